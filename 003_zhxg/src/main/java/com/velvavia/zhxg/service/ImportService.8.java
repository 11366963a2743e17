package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.zhxg.mapper.CoreUserAchievementArchivesMapper;
import com.velvavia.zhxg.mapper.CoreUserCommunicationMapper;
import com.velvavia.zhxg.mapper.CoreUserEnrolInformationMapper;
import com.velvavia.zhxg.mapper.CoreUserInfoMapper;
import com.velvavia.zhxg.mapper.CoreUserRegistrationInfoMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserAchievementArchives;
import com.velvavia.zhxg.pojos.dao.CoreUserCommunication;
import com.velvavia.zhxg.pojos.dao.CoreUserEnrolInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserOldData;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;
import com.velvavia.zhxg.pojos.dto.templateVo.AchievementVo;
import com.velvavia.zhxg.pojos.dto.templateVo.CommunicationVo;
import com.velvavia.zhxg.pojos.dto.templateVo.EnrolVo;
import com.velvavia.zhxg.pojos.dto.templateVo.RegistrationVo;
import com.velvavia.zhxg.pojos.dto.templateVo.UserInfoVo;
import com.velvavia.zhxg.utils.excel.ExcelUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.stereotype.Service;

/**
 * Excel import routines for enrolment, communication, basic user information,
 * registration and achievement records, each running through a background
 * import process.
 */
@Service
public class ImportService {
	@Resource
    CoreUserService coreUserService;
	@Resource
	CoreEnumService coreEnumService;
	@Resource
	CoreLogService coreLogService;
	@Resource
	CoreUserEnrolInformationService coreUserEnrolInformationService;
	@Resource
	CoreUserInfoService coreUserInfoService;
	@Resource
	CoreUserCommunicationService coreUserCommunicationService;
	@Resource
	CoreUserRegistrationInfoService coreUserRegistrationInfoService;
	@Resource
	CoreUserAchievementArchivesService coreUserAchievementArchivesService;
	@Resource
	CoreUserOldDataService coreUserOldDataService;

    
    /**
     * Imports enrolment rows from the Excel file at path and returns the id of the background
     * process, which callers use to follow progress. userId is stored as the operator on each
     * old-data snapshot.
     */
    public String importEnrol(String path, String userId){
    	List<EnrolVo> importExcel = ExcelUtils.importExcel(path, 1, 1, EnrolVo.class);
    	// Only users returned by jobIdGetUser can be imported. Any row whose number is not in this
    	// set fails with the "not existing or not own student" message.
    	List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
    	// The map is keyed by user number. If two users share a number, only one of them stays in
    	// the map.
    	Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
    	Set<String> UserNo = byNo.keySet();
    	List<CoreUserEnrolInformation> list = coreUserEnrolInformationService.list(new QueryWrapper<CoreUserEnrolInformation>()
    			.eq("is_deleted", 0).in("user_no", UserNo));
    	Map<String, CoreUserEnrolInformation> oldData = CollUtil.fieldValueMap(list, "userNo");
    	// distinct() depends on EnrolVo equality, so only fully identical rows are merged. Rows
    	// with an empty number or name are dropped here and do not appear in the fail file either.
    	List<EnrolVo> collect = importExcel.stream().distinct().filter(obj->StrUtil.isNotEmpty(obj.getUserNo()) 
    			&& StrUtil.isNotEmpty(obj.getUserName()))
    			.collect(Collectors.toList());
    			
    	
    	// These lists are created once and shared by every batch that accept receives. failList
    	// keeps growing, so the fail file covers the whole import.
    	List<EnrolVo> failList = new ArrayList<>();
    	List<CoreUserEnrolInformation> successList = new ArrayList<>();
    	List<CoreUserOldData> addOldDataList = new ArrayList<>();
    	CoreLogProcess process = coreLogService.addProcess("导入入学信息", collect, new ProcessImportConsumer<EnrolVo>(){
    		@Override
        	public int accept(List<EnrolVo> list) {
        		for(EnrolVo vo:list) {
        			removeSymbol(vo);
        			try {
        				String[] excludeFields = {"userName", "userNo"};
                        // A row that has only a name and a number, with every other field empty,
                        // is rejected as having no data.
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
        				CoreUser coreUser = byNo.get(vo.getUserNo());
        				Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
						// The name must equal the stored name exactly, so any spelling or spacing
						// difference fails the row.
						Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
						
						 CoreUserEnrolInformation coreUserEnrolInformation = null;
						 coreUserEnrolInformation = BeanUtil.copyProperties(vo, CoreUserEnrolInformation.class);
						 coreUserEnrolInformation.setIsDeleted(0);
						 coreUserEnrolInformation.setUserId(coreUser.getId());
						 successList.add(coreUserEnrolInformation);
						
						// A snapshot is added for every valid row, even when oldData has no entry
						// for that number.
						CoreUserOldData coreUserOldData = new CoreUserOldData();
						coreUserOldData.setUserNo(vo.getUserNo());
						coreUserOldData.setTableName("core_user_enrol_information");
						coreUserOldData.setData(JSONUtil.toJsonStr(oldData.get(vo.getUserNo())));
						coreUserOldData.setOperatorId(userId);
						addOldDataList.add(coreUserOldData);
        			}catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    } 	
        		}
        		// The count is taken before the lists are cleared below, because the value
        		// returned is the number saved in this batch.
        		int i = successList.size(); 
        		coreUserEnrolInformationService.getBaseMapper().saveBatchEnrol(successList);
        		coreUserOldDataService.saveBatch(addOldDataList);
        		coreUserRegistrationInfoService.getBaseMapper().sync();
        		// Clearing after the save stops the next batch from saving these rows a second
        		// time.
        		addOldDataList.clear();
        		successList.clear();
        		return i;
        	}
        	
        	@Override
        	public String getFailFile() {
        		return ExcelUtils.exportList(failList, EnrolVo.class, "", "", "");
        	}
        		
    	});

        return process.getId();
    	
    }

    /**
     * Same flow as importEnrol, but existing records are matched by user id rather than by user
     * number.
     */
    public String importCommunication(String path, String userId){
        List<CommunicationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, CommunicationVo.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        // Keyed by user number, which is what the row lookup below uses.
        Map<Object, CoreUser> coreUserMap = CollUtil.fieldValueMap(coreUsers, "no");
        List<String> collect1 = coreUsers.stream().map(DaoBase::getId).collect(Collectors.toList());
        List<CommunicationVo> collect = importExcel.stream()
                .distinct()
                .filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName()))
                .collect(Collectors.toList());
        // Only non-deleted communication records of the users in scope are loaded. These become
        // the old-data snapshots.
        List<CoreUserCommunication> list = coreUserCommunicationService.list(new QueryWrapper<CoreUserCommunication>()
                .eq("is_deleted", 0).in("user_id", collect1));
        Map<String, CoreUserCommunication> oldData = CollUtil.fieldValueMap(list, "userId");
        List<CommunicationVo> failList = new ArrayList<>();
        List<CoreUserCommunication> successList = new ArrayList<>();
        List<CoreUserOldData> addOldDataList = new ArrayList<>();
        CoreLogProcess process = coreLogService.addProcess("导入通讯信息", collect, new ProcessImportConsumer<CommunicationVo>(){
            @Override
            public int accept(List<CommunicationVo> list) {
                for(CommunicationVo vo:list) {
                    removeSymbol(vo);
                    try {
                        String[] excludeFields = {"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
                        CoreUser coreUser = coreUserMap.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

                        CoreUserCommunication coreUserCommunication = null;
                        coreUserCommunication = BeanUtil.copyProperties(vo, CoreUserCommunication.class);
                        coreUserCommunication.setIsDeleted(0);
                        coreUserCommunication.setUserId(coreUser.getId());
                        successList.add(coreUserCommunication);
                        CoreUserCommunication oldUserCom = oldData.get(coreUser.getId());
                        // A snapshot is written only when the user already has a record, so a
                        // first-time import leaves no history.
                        if (ObjectUtil.isNotEmpty(oldUserCom)) {
                            CoreUserOldData coreUserOldData = new CoreUserOldData();
                            coreUserOldData.setUserNo(vo.getUserNo());
                            coreUserOldData.setTableName("core_user_communication");
                            coreUserOldData.setData(JSONUtil.toJsonStr(oldData.get(coreUser.getId())));
                            coreUserOldData.setOperatorId(userId);
                            addOldDataList.add(coreUserOldData);
                        }
                    }catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                // The size is read before clearing, because the shared list is reused by the next
                // batch.
                int i = successList.size();
                coreUserCommunicationService.getBaseMapper().saveBatchCommunication(successList);
                coreUserOldDataService.saveBatch(addOldDataList);
                coreUserRegistrationInfoService.getBaseMapper().sync();
                addOldDataList.clear();
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, CommunicationVo.class, "", "", "");
            }

        });

        return process.getId();

    }
    
    /**
     * Unlike the other imports, rows are not de-duplicated or filtered for missing number or name.
     * Such rows reach the validation steps and land in the fail file.
     */
    public String importUserBaseInfo(String path, String userId){
        List<UserInfoVo> collect = ExcelUtils.importExcel(path, 1, 1, UserInfoVo.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        //已经存在的基础数据
        List<CoreUserInfo> coreUserInfoList = coreUserInfoService.list(new QueryWrapper<CoreUserInfo>()
                .in("user_id", coreUsers.stream().map(DaoBase::getId).collect(Collectors.toList())).eq("is_deleted", 0));
        Map<String, CoreUserInfo> userInfoMap = CollUtil.fieldValueMap(coreUserInfoList, "userId");
        //获取证件类型 手动改值
        List<CoreConfigEnum> certList = coreEnumService.list(new QueryWrapper<CoreConfigEnum>()
                .eq("is_deleted", 0).eq("type", "document_status"));
        Map<String, CoreConfigEnum> certMap = CollUtil.fieldValueMap(certList, "name");

        // failList lives on the consumer, so it gathers failures from all batches. The success and
        // snapshot lists are local to each accept call and need no clearing.
        CoreLogProcess process = coreLogService.addProcess("导入学生基本信息", collect, new ProcessImportConsumer<UserInfoVo>(){
            List<UserInfoVo> failList = new ArrayList<>();
            @Override
            public int accept(List<UserInfoVo> list) {
                //成功数据
                List<CoreUserInfo> successList = new ArrayList<>();
                List<CoreUserOldData> addOldDataList = new ArrayList<>();
                for(UserInfoVo vo:list){
                    // dealData runs before validation, so the checks see the values it produces.
                    vo.dealData();
                    try {
                        String[] excludeFields = {"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        CoreConfigEnum certEnum = certMap.get(vo.getCertificateType());
                        // An unknown certificate type is kept exactly as typed in the sheet.
                        if(certEnum != null){
                            vo.setCertificateType(certEnum.getExt());
                        }
                        CoreUserInfo coreUserInfo = userInfoMap.get(coreUser.getId());
                        // The JSON is taken before the copy below, because the copy changes the
                        // very object held in userInfoMap. Taking it afterwards would record the
                        // new values instead of the old ones.
                        String oldData = JSONUtil.toJsonStr(coreUserInfo);
                        if(coreUserInfo == null){
                            coreUserInfo = new CoreUserInfo();
                        }
                        // 使用BeanUtil.copyProperties方法将vo中的属性复制到coreUserInfo对象中
                        BeanUtil.copyProperties(vo, coreUserInfo, CopyOptions.create().setIgnoreNullValue(true));
                        coreUserInfo.setIsDeleted(0);
                        coreUserInfo.setIsEffective(Convert.toInt(vo.getIsEffective()));
                        coreUserInfo.setUserId(coreUser.getId());
                        successList.add(coreUserInfo);
                        //记录旧数据
                        if(ObjectUtil.isNotEmpty(oldData)){
                            CoreUserOldData coreUserOldData = new CoreUserOldData();
                            coreUserOldData.setUserNo(vo.getUserNo());
                            coreUserOldData.setTableName("core_user_info");
                            coreUserOldData.setData(oldData);
                            coreUserOldData.setOperatorId(userId);
                            addOldDataList.add(coreUserOldData);
                        }
                    }catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                coreUserInfoService.getBaseMapper().saveBatchUserInfo(successList);
                coreUserOldDataService.saveBatch(addOldDataList);
                return successList.size();
            }

            @Override
            public String getFailFile() {
                // Registration sync runs once, when the fail file is requested, rather than after
                // each batch as in the other imports.
                coreUserRegistrationInfoService.getBaseMapper().sync();
                return ExcelUtils.exportList(failList, UserInfoVo.class, "", "", "");
            }
        });
        return process.getId();
    }
    
    /**
     * Imports registration rows. The snapshot source loaded below is the enrolment table, keyed by
     * user number.
     */
    public String importRegistration(String path, String userId){
    	List<RegistrationVo> importExcel = ExcelUtils.importExcel(path, 1, 1, RegistrationVo.class);
    	List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
    	Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
    	List<RegistrationVo> collect = importExcel.stream().distinct().filter(obj->StrUtil.isNotEmpty(obj.getUserNo()) 
    			&& StrUtil.isNotEmpty(obj.getUserName()))
    			.collect(Collectors.toList());

    	Set<String> UserNo = byNo.keySet();
    	List<CoreUserEnrolInformation> list = coreUserEnrolInformationService.list(new QueryWrapper<CoreUserEnrolInformation>()
    			.eq("is_deleted", 0).in("user_no", UserNo));
    	Map<String, CoreUserEnrolInformation> oldData = CollUtil.fieldValueMap(list, "userNo");
    	
    	List<RegistrationVo> failList = new ArrayList<>();
    	List<CoreUserRegistrationInfo> successList = new ArrayList<>();
    	List<CoreUserOldData> addOldDataList = new ArrayList<>();
    	CoreLogProcess process = coreLogService.addProcess("导入学生学籍信息", collect, new ProcessImportConsumer<RegistrationVo>(){
    		@Override
        	public int accept(List<RegistrationVo> list) {
        		for(RegistrationVo vo:list) {
        			removeSymbol(vo);
        			try {
        				String[] excludeFields = {"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
        				CoreUser coreUser = byNo.get(vo.getUserNo());
        				Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
						Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
						 CoreUserRegistrationInfo coreUserRegistrationInfo = null;
						 coreUserRegistrationInfo = BeanUtil.copyProperties(vo, CoreUserRegistrationInfo.class);
						 coreUserRegistrationInfo.setIsDeleted(0);
						 // An empty isRegister cell defaults to 1. Any other value is converted to
						 // an int.
						 coreUserRegistrationInfo.setIsRegister(vo.getIsRegister() == null ? 1 : Convert.toInt(vo.getIsRegister()));
						 successList.add(coreUserRegistrationInfo);
						
						CoreUserOldData coreUserOldData = new CoreUserOldData();
						coreUserOldData.setUserNo(vo.getUserNo());
						coreUserOldData.setTableName("core_user_registration_info");
						coreUserOldData.setData(JSONUtil.toJsonStr(oldData.get(vo.getUserNo())));
						coreUserOldData.setOperatorId(userId);
						addOldDataList.add(coreUserOldData);
        			}catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    } 	
        		}
        		// The count is captured before clearing, because the shared lists carry over
        		// between batches.
        		int i = successList.size(); 
				coreUserRegistrationInfoService.getBaseMapper().saveBatch(successList);
				// sync runs after this batch is saved, so it sees the new rows. The snapshots are
				// saved after it.
				coreUserRegistrationInfoService.getBaseMapper().sync();
        		coreUserOldDataService.saveBatch(addOldDataList);
        		addOldDataList.clear();
        		successList.clear();
        		return i;	
        	}
        	
        	@Override
        	public String getFailFile() {
        		return ExcelUtils.exportList(failList, RegistrationVo.class, "", "", "");
        	}
        		
    	});
        return process.getId();
    	
    }
    
    /**
     * Imports achievement records. Unlike the other imports, no operator id or old-data snapshot
     * is recorded.
     */
    public String importAchievement(String path){
    	List<AchievementVo> importExcel = ExcelUtils.importExcel(path, 1, 1, AchievementVo.class);
    	List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
    	Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
    	List<AchievementVo> collect = importExcel.stream().distinct().filter(obj->StrUtil.isNotEmpty(obj.getUserNo()) 
    			&& StrUtil.isNotEmpty(obj.getUserName()))
    			.collect(Collectors.toList());
    	
    	List<AchievementVo> failList = new ArrayList<>();
    	List<CoreUserAchievementArchives> successList = new ArrayList<>();
    	
    	
    	// All non-deleted achievement records are loaded, without limiting them to the users in
    	// scope, because the id below is derived from the row content, not from the user.
    	List<CoreUserAchievementArchives> list = coreUserAchievementArchivesService
				.list(new QueryWrapper<CoreUserAchievementArchives>()
    			.eq("is_deleted", 0));
		Map<String, CoreUserAchievementArchives> byId = CollUtil.fieldValueMap(list, "id");

    	CoreLogProcess process = coreLogService.addProcess("导入学生成果档案", collect, new ProcessImportConsumer<AchievementVo>(){
    		@Override
        	public int accept(List<AchievementVo> list) {
        		for(AchievementVo vo:list) {
        			removeSymbol(vo);
        			try {
        				String[] excludeFields = {"userName", "userNo"};
                        Validator.validateFalse(BeanUtil.isEmpty(vo, excludeFields), "没有数据");
        				CoreUser coreUser = byNo.get(vo.getUserNo());
        				Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
						Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");

						// The record id is derived from the row, so the same content always maps
						// to the same id. That is what makes the duplicate check by id work.
						String id = encryption(vo);
						CoreUserAchievementArchives one = byId.get(id);

						// Existing records are never overwritten. A matching id fails the row with
						// "same data exists".
						if(ObjectUtil.isNull(one)){
							CoreUserAchievementArchives coreUserRegistrationInfo = null;
							coreUserRegistrationInfo = BeanUtil.copyProperties(vo, CoreUserAchievementArchives.class);
							coreUserRegistrationInfo.setId(id);
							coreUserRegistrationInfo.setIsDeleted(0);
							coreUserRegistrationInfo.setUserId(coreUser.getId());
							successList.add(coreUserRegistrationInfo);
						}else {
							throw new ValidateException("有相同的数据");
						}
        			}catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    } 	
        		}
        		// The size is read before the shared list is cleared for the next batch.
        		int i = successList.size(); 
        		coreUserAchievementArchivesService.getBaseMapper().saveBatch(successList);
        		successList.clear();
        		return i;	
        	}
        	
        	@Override
        	public String getFailFile() {
        		return ExcelUtils.exportList(failList, AchievementVo.class, "", "", "");
        	}
        		
    	});
        return process.getId();
    	
    }
	
	
}
