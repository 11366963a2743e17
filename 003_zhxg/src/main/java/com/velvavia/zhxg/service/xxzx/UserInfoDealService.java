/*
 * Builds a user's profile view as a list of JSON sections. onDeal runs each injected
 * XxzxDataHandler in ascending getSort order. Each handler loads its data through the services
 * this class exposes. checkRemoveColumn then merges that data into the section config stored as
 * extJson on a CoreUserinfoJob row matched by jobId. A section whose build throws inside
 * checkRemoveColumn, or whose columns are all hidden, appears as null in the returned list.
 */
package com.velvavia.zhxg.service.xxzx;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.LogFactory;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.pojos.dao.CoreUserinfoJob;
import com.velvavia.zhxg.service.CoreUserService;
import com.velvavia.zhxg.service.CoreUserStudentService;
import com.velvavia.zhxg.service.CoreUserinfoJobService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserInfoDealService {

	@Autowired
	List<XxzxDataHandler> dataHandlerList ;

	@Resource
	CoreUserService coreUserService;

	@Resource
	CoreUserinfoJobService coreUserinfoJobService;

	@Resource
	CoreUserStudentService coreUserStudentService;


	/**
	 * These getters give handlers access to the services, so a handler needs no injection of its
	 * own.
	 */
	public CoreUserService getCoreUserService() {
		return coreUserService;
	}

	public CoreUserinfoJobService getCoreUserinfoJobService(){
		return coreUserinfoJobService;
	}

	public CoreUserStudentService getCoreUserStudentService() {
		return coreUserStudentService;
	}

	public List<JSONObject> onDeal(RedisUser user, String jobId) {
		List<JSONObject> list = new ArrayList<>();
		// Handler exceptions are not caught here and abort the whole call, unlike failures inside
		// checkRemoveColumn. Multiple is passed as false, so each section is built in
		// single-record form.
		dataHandlerList.stream().sorted(Comparator.comparingInt(XxzxDataHandler::getSort)).forEach(it ->{
			Object o = it.onDeal(user, this);
			list.add(checkRemoveColumn(o, it.getTableName(), jobId, false, user, it.getSort()));
		});
		return list;
	}

	/**
	 * Returns the config entry for table, with sort and type set and its column list filled from
	 * data. It returns null when a validation fails, when a lookup throws, or when the columns are
	 * hidden.
	 */
	public JSONObject checkRemoveColumn(Object data, String table, String jobId, Boolean multiple, RedisUser user, Integer sort) {
		try {
			// For any jobId except "owner", the token user needs at least one non-deleted job
			// link. Otherwise validateFalse throws, the catch below returns null, and jobList
			// serves no other purpose.
			if(!StrUtil.equals(jobId, "owner")){
				List<CoreJobUser> jobUsers = coreUserService.getCoreJobUserMapper().selectList(new QueryWrapper<CoreJobUser>().eq("is_deleted", 0)
						.eq("user_id", TsTokenConfig.get().getId()));
				ArrayList<String> jobList = CollUtil.distinct(CollUtil.map(jobUsers, CoreJobUser::getJobId, true));
				Validator.validateFalse(CollUtil.isEmpty(jobList),"",new Object[0]);
			}
			CoreUserinfoJob job = null;

			// jobId may be comma-separated, and the first id with a non-deleted config row wins.
			// For example, with "a,b" where only b has a row, b's config is used.
			for (String s : StrUtil.split(jobId, ",")) {
				job = coreUserinfoJobService.getOne(new LambdaQueryWrapper<CoreUserinfoJob>()
						.eq(DaoBase::getIsDeleted, 0)
						.eq(CoreUserinfoJob::getJobId, s).last("limit 1"));
				if(job != null){
					break;
				}
			}
			// With no matching row this throws, and the catch turns the section into null. The
			// assert only takes effect when assertions are enabled.
			Validator.validateNotNull(job, "", new Object[0]);
			assert job != null;

			// extJson holds a JSON array of section entries, and each entry names its groupTable
			// and a column list stored as a string.
			List<JSONObject> array = JSONUtil.toList(job.getExtJson(), JSONObject.class);

			JSONObject obj = CollUtil.findOne(array, (e) -> StrUtil.equals(e.getStr("groupTable").trim(), table));
			Validator.validateNotNull(obj, "", new Object[0]);
			obj.set("sort", sort);
			obj.set("type", multiple);
			Validator.validateFalse(StrUtil.isEmpty(obj.getStr("column")), "", new Object[0]);
			List<JSONObject> objects = JSONUtil.toList(obj.getStr("column"), JSONObject.class);

			List<String> isShowList = CollUtil.map(objects, (e) -> e.getStr("isShow"), true);
			// A section is hidden when no column has isShow "1" but some column has "0". For
			// example, ["0","0"] returns null, ["0","1"] goes on, and an empty column list also
			// goes on.
			if(!CollUtil.contains(isShowList, "1") && (CollUtil.contains(isShowList, "0") ||
					CollUtil.contains(isShowList, 0))){
				return null;
			}

			//视图强行加入id
			{
				// The added columns are built by createJson, so they are hidden and uneditable. In
				// the single-record branch their preset values are overwritten by the lookup by
				// field.
				objects.add(createJson("id", "id", ""));
			}
			//视图强行加入用户id
			{
				objects.add(createJson("用户id", "userId", user.getId()));
			}
			//视图强行加入学号，姓名前置
			if(!StrUtil.equals(table, "CoreUserInfo")){
				// Only sections other than CoreUserInfo get the number and name columns;
				// CoreUserInfo gets an avatar column instead.
				objects.add(createJson("学号", "userNo", user.getNo()));
				objects.add(createJson("姓名", "userName", user.getName()));
			}
			//视图强行加入头像
			{

				if (StrUtil.equals(table, "CoreUserInfo")) {
					objects.add(createJson("头像", "avatar", user.getAvatar()));
				}
			}

			//不是多列
			if(multiple == false){
				//如果值为空
				if(null == data){
					// The returned entry still carries its original column string, because the
					// added columns live only in the local objects list.
					return obj;
				}
				// parseObj turns the handler's bean or map into JSON. The user id, number and name
				// are then written in, so the added user columns find values.
				JSONObject classJson = JSONUtil.parseObj(data);
				//添加用户信息
				classJson.set("userId", user.getId());
				classJson.set("userNo", user.getNo());
				classJson.set("userName", user.getName());
				Validator.validateNotNull(classJson, "", new Object[0]);

				// Each column takes the data value under its field name, or null if that key is
				// absent; for example, a column with field "phone" reads classJson's "phone".
				objects.forEach(object -> object.set("value", classJson.getStr(object.getStr("field"))));

				obj.set("column", objects);
			}else{
				// In the list form each element is one row, and copyToList gives each row its own
				// copies of the columns so values do not overwrite one another. Unlike the single
				// form, user fields are not injected into the elements.
				List<JSONObject> classJson = JSONUtil.toList(JSONUtil.parseArray(data), JSONObject.class);
				Validator.validateNotNull(classJson, "", new Object[0]);
				List<JSONArray> objectList  = new ArrayList<>();

				for (JSONObject jsonObject : classJson) {
					List<JSONObject> jsonObjects1 = BeanUtil.copyToList(objects, JSONObject.class);

					jsonObjects1.forEach(object -> object.set("value", jsonObject.getStr(object.getStr("field"))));
					objectList.add(JSONUtil.parseArray(jsonObjects1));
				}
				// Empty list data still yields one row of unfilled columns, so the section keeps
				// its layout.
				if(CollUtil.isEmpty(objectList)){
					objectList.add(JSONUtil.parseArray(objects));
				}
				obj.set("column", objectList);
			}
			return obj;
		}catch (Exception e) {
			// Exceptions with an empty message are not logged, but null is returned in either
			// case.
			if (StrUtil.isNotEmpty(e.getMessage())) {
				LogFactory.get().info(e);
			}
			return null;
		}
	}
	/**
	 * Builds a synthetic column with isShow 0, isEdit 0 and type "uneditable" around a given field
	 * and preset value.
	 */
	private JSONObject createJson(String columnName, String column, String value){
		JSONObject object = new JSONObject();
		object.set("name", columnName);
		object.set("field", column);
		object.set("isShow", 0);
		object.set("type", "uneditable");
		object.set("isEdit", 0);
		object.set("value", value);
		return object;
	}
}
