/*
 * Builds the personal-information display groups for a user. onDeal runs every injected
 * XxzxDataHandler in ascending getSort order, and each handler fetches its record through the
 * service getters here. checkRemoveColumn then pairs that record with the column configuration
 * stored for a job, keyed by the handler's table name. It fills each configured column's value
 * from the record's field of the same name. A group that fails any check comes back as null rather
 * than raising an error.
 */
package com.velvavia.zhxg.byscx.services.xxzx;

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
import com.velvavia.core.mapper.CoreJobUserMapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreJobUser;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.byscx.pojos.dao.CoreUserinfoJob;
import com.velvavia.zhxg.byscx.services.CoreUserCommunicationService;
import com.velvavia.zhxg.byscx.services.CoreUserEnrolInformationService;
import com.velvavia.zhxg.byscx.services.CoreUserFamilyInformationService;
import com.velvavia.zhxg.byscx.services.CoreUserInfoService;
import com.velvavia.zhxg.byscx.services.CoreUserRegistrationInfoService;
import com.velvavia.zhxg.byscx.services.CoreUserService;
import com.velvavia.zhxg.byscx.services.CoreUserStudentService;
import com.velvavia.zhxg.byscx.services.CoreUserinfoJobService;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserInfoDealService {
    /**
     * Spring injects every bean that implements XxzxDataHandler, so adding a handler bean adds a
     * group to onDeal's output.
     */
    @Autowired
    List<XxzxDataHandler> dataHandlerList;


    @Resource
    CoreUserService coreUserService;

    @Resource
    CoreUserinfoJobService coreUserinfoJobService;

    @Resource
    CoreUserStudentService coreUserStudentService;

    @Resource
    CoreUserInfoService coreUserInfoService;

    @Resource
    CoreJobUserMapper coreJobUserMapper;

    @Resource
    CoreUserCommunicationService  coreUserCommunicationService;

    @Resource
    CoreUserEnrolInformationService coreUserEnrolInformationService;

    @Resource
    GlobalConfig globalConfig;

    @Resource
    CoreUserRegistrationInfoService coreUserRegistrationInfoService;

    @Resource
    CoreUserFamilyInformationService coreUserFamilyInformationService;

    /**
     * These getters are the only way the handlers reach the services, since each handler receives
     * this service as a parameter.
     */
    public CoreUserService getCoreUserService(){
        return this.coreUserService;
    }

    public CoreUserinfoJobService getCoreUserinfoJobService(){
        return this.coreUserinfoJobService;
    }

    public CoreUserStudentService getCoreUserStudentService(){
        return this.coreUserStudentService;
    }
    public CoreUserInfoService getCoreUserinfoService(){
        return this.coreUserInfoService;
    }
    public CoreUserCommunicationService getCoreUserCommunicationService(){return  this.coreUserCommunicationService;}
    public CoreUserEnrolInformationService getCoreUserEnrolInformationService(){return  this.coreUserEnrolInformationService;}

    public GlobalConfig getglobalConfig() { return this.globalConfig;}

    public CoreUserRegistrationInfoService getCoreUserRegistrationInfoService(){
        return this.coreUserRegistrationInfoService;
    }

    public CoreUserInfoService getCoreUserInfoService(){
        return this.coreUserInfoService;
    }

    public CoreUserFamilyInformationService getcoreUserFamilyInformationService(){
        return this.coreUserFamilyInformationService;
    }


    /**
     * The returned list has one entry per handler in sort order, and an entry is null when its
     * group was dropped or failed.
     */
    public List<JSONObject> onDeal(RedisUser user,String jobId  ){
        List<JSONObject> dataHandlerJSONObjectList = new ArrayList<>();
        dataHandlerList.stream().sorted(Comparator.comparingInt(XxzxDataHandler::getSort)).forEach((it) -> {
           Object o =   it.onDeal(user,this);
            // type is always false here, so each handler's result is bound as a single record.
            JSONObject jsonObject =checkRemoveColumn(o,it.getTableName(),jobId,false,user,it.getSort());
            dataHandlerJSONObjectList.add(jsonObject);
        });
        return  dataHandlerJSONObjectList;
    }

    /**
     * Builds the display group for tableName from the first job in the comma-separated jobId list
     * that has a config row. type false binds o as one record; true binds it as a list of records.
     * Any failure in a check or lookup is logged and returns null.
     */
    public JSONObject  checkRemoveColumn(Object o,String tableName,String jobId, Boolean type ,RedisUser redisUser,Integer sort){
        try {
            // For any jobId other than "owner", the token user must hold at least one undeleted
            // job, or the group is dropped.
            if (!StrUtil.equals(jobId,"owner")) {
                List<CoreJobUser> coreJobUsers = coreJobUserMapper.selectList(new QueryWrapper<CoreJobUser>()
                        .eq("is_deleted", 0)
                        .eq("user_id", TsTokenConfig.get().getId()));
                ArrayList<String> jobIdList = CollUtil.distinct(CollUtil.map(coreJobUsers, CoreJobUser::getJobId, true));
                // The Validator calls throw when their check fails, and the catch block turns that
                // into a null group.
                Validator.validateFalse(CollUtil.isEmpty(jobIdList), "", new Object[0]);
            }
            CoreUserinfoJob coreUserinfoJob =null;
            // Job ids are tried in order and the first with an undeleted config row wins; for
            // "a,b", b is used only if a has none.
            for (String jobIdTemp : StrUtil.split(jobId, ",")) {
                coreUserinfoJob = coreUserinfoJobService.getOne(new LambdaQueryWrapper<CoreUserinfoJob>()
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(CoreUserinfoJob::getJobId, jobIdTemp)
                        .last("limit 1"));
                if(coreUserinfoJob!=null){
                    break;
                }
            }
            Validator.validateNotNull(coreUserinfoJob, "", new Object[0]);
            assert coreUserinfoJob != null;
            // ext JSON holds a list of group definitions, and the one whose trimmed groupTable
            // equals tableName is used.
            List<JSONObject> json = JSONUtil.toList(coreUserinfoJob.getExtJson(), JSONObject.class);
            JSONObject jsonItem = CollUtil.findOne(json, it -> StrUtil.equals(it.getStr("groupTable").trim(), tableName));
            Validator.validateNotNull(jsonItem, "", new Object[0]);
            // Both the shared sort and the binding mode are written onto the group, so callers can
            // order the groups and tell them apart.
            jsonItem.set("sort",sort);
            jsonItem.set("type", type);
            Validator.validateFalse(StrUtil.isEmpty(jsonItem.getStr("column")), "", new Object[0]);
            List<JSONObject> allColumn = JSONUtil.toList(jsonItem.getStr("column"), JSONObject.class);
            // Null isShow values are dropped and the rest are compared as text.
            List<String> isShowList = CollUtil.map(allColumn, e1 -> e1.getStr("isShow"), true);
            // 没有显示列且存在隐藏列时不返回该分组
            if (CollUtil.contains(isShowList, "1") || !CollUtil.contains(isShowList, "0") && !CollUtil.contains(isShowList, 0)) {
                // The added columns come from createJson, so they are hidden and uneditable.
                // CoreUserInfo gets avatar, and every other table gets number and name.
                allColumn.add(this.createJson("id", "id", ""));
                allColumn.add(this.createJson("用户id", "userId", redisUser.getId()));
                if(!StrUtil.equals(tableName,"CoreUserInfo")){
                    allColumn.add(this.createJson("学号", "userNo", redisUser.getNo()));
                    allColumn.add(this.createJson("姓名", "userName", redisUser.getName()));
                }
                if(StrUtil.equals(tableName,"CoreUserInfo")){
                    allColumn.add(this.createJson("头像", "avatar", redisUser.getAvatar()));
                }
                if (!type) {
                    // With no record, the group is returned before column is replaced, so it still
                    // holds the config text without the added columns.
                    if (null == o) {
                        return jsonItem;
                    }
                    JSONObject resultJson = JSONUtil.parseObj(o);
                    // These values are copied from the token user into the record, so the appended
                    // userId, userNo and userName columns get them through the field lookup below.
                    resultJson.set("userId", redisUser.getId());
                    resultJson.set("userNo", redisUser.getNo());
                    resultJson.set("userName", redisUser.getName());
                    Validator.validateNotNull(resultJson, "", new Object[0]);
                    // A column whose field is absent from the record gets a null value. The
                    // appended id column takes the record's own id.
                    allColumn.forEach((column) -> {
                        column.set("value", resultJson.getStr(column.getStr("field")));
                    });
                    jsonItem.set("column", allColumn);
                    return jsonItem;
                } else {
                    List<JSONObject> resultJsonList = JSONUtil.toList(JSONUtil.parseArray(o), JSONObject.class);
                    Validator.validateNotNull(resultJsonList, "", new Object[0]);
                    ArrayList<JSONArray> dataList = new ArrayList<>();

                    for (JSONObject jsonObject : resultJsonList) {
                        // Each record gets its own copy of the column list, so setting values for
                        // one row leaves the other rows unchanged.
                        List<JSONObject> objectColumn = BeanUtil.copyToList(allColumn, JSONObject.class);
                        objectColumn.forEach((column) -> {
                            column.set("value", jsonObject.getStr(column.getStr("field")));
                        });
                        dataList.add(JSONUtil.parseArray(objectColumn));
                    }

                    // An empty record list still yields one row of column definitions carrying the
                    // preset values.
                    if (CollUtil.isEmpty(dataList)) {
                        dataList.add(JSONUtil.parseArray(allColumn));
                    }
                    jsonItem.set("column", dataList);
                    return jsonItem;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // The validation failures above carry an empty message, so they are not logged. Every
            // exception yields null.
            if (StrUtil.isNotEmpty(e.getMessage())) {
                LogFactory.get().info(e);
            }
            return null;
        }
    }

    /**
     * Builds a hidden, non-editable column with a preset value. The caller appends it to the
     * configured columns.
     */
    private JSONObject createJson(String name, String field, String value) {
        JSONObject json = new JSONObject();
        json.set("name", name);
        json.set("field", field);
        json.set("isShow", 0);
        json.set("type", "uneditable");
        json.set("isEdit", 0);
        json.set("value", value);
        return json;
    }
}
