/*
 * Serves admin endpoints over one configuration record per job id, whose extJson column stores a
 * JSON array of field groups and their columns. Edit reuses the list lookup, merges each submitted
 * group with that group's current field definitions, and saves the record with saveOrUpdate.
 * extJson is rebuilt wholly from the request, so any group the request omits is dropped from the
 * stored array.
 */
package com.velvavia.zhxg.controller.manager.recent;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.annotation.operation.OperationLog;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.pojos.dao.CoreUserinfoField;
import com.velvavia.zhxg.pojos.dao.CoreUserinfoJob;
import com.velvavia.zhxg.pojos.dto.manager.user.UserInfoJobDTO;
import com.velvavia.zhxg.service.CoreUserinfoFieldService;
import com.velvavia.zhxg.service.CoreUserinfoJobService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 个人信息职务配置 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/manager/userinfo-job")
public class ManagerUserInfoJobController {

    @Resource CoreUserinfoJobService coreUserinfoJobService;

    @Resource CoreUserinfoFieldService coreUserinfoFieldService;

    /**
     * 职务查询
     * @param dto
     * @return
     */
    @GetMapping("/list")
    public ApiResp<CoreUserinfoJob> jobList(@Valid IdDTO dto){
        LambdaQueryWrapper<CoreUserinfoJob> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DaoBase::getIsDeleted,0);
        // Appending "limit 1" keeps getOne to a single row even if a job has duplicate rows; the
        // returned data is null when no non-deleted row matches.
        wrapper.eq(CoreUserinfoJob::getJobId,dto.getId()).last("limit 1");
        return ApiResp.respOK(coreUserinfoJobService.getOne(wrapper));
    }

    /**
     * 编辑
     * @param dto
     * @return
     */
    @PostMapping("/edit")
    @OperationLog(title = "用户职位信息", subject = "用户信息职位编辑")
    public ApiResp<String> fieldUpdate(@Valid @RequestBody UserInfoJobDTO dto){
        IdDTO idDTO = new IdDTO();
        idDTO.setId(dto.getJobId());

        // Reuses the list endpoint's lookup; when it finds nothing, a new record carrying only the
        // job id is built for saving.
        CoreUserinfoJob data = jobList(idDTO).getData();
        if(data == null){
            data = new CoreUserinfoJob();
            data.setJobId(dto.getJobId());
        }
        List<UserInfoJobDTO.ExtJson> newExtJson = new ArrayList<>();

        // A null or empty group list skips the merge, so extJson is saved as the empty JSON array
        // "[]".
        if(CollUtil.isNotEmpty(dto.getExtJson())){
            for (UserInfoJobDTO.ExtJson extJson : dto.getExtJson()) {
                List<CoreUserinfoField> list = coreUserinfoFieldService.list(
                        new QueryWrapper<CoreUserinfoField>()
                                .eq("group_table", extJson.getGroupTable())
                                .eq("is_deleted", 0)
                                .orderByAsc("sort")
                );
                // Keys the definitions by their field value; if two share a field, the later one
                // in sort order wins.
                Map<String, CoreUserinfoField> fieldMap = CollUtil.fieldValueMap(list, "field");

                // The CoreUserInfo group always offers userNo (sort 1) and userName (sort 2) as
                // uneditable columns, replacing any stored definitions under those keys.
                if (StrUtil.equals(extJson.getGroupTable(),"CoreUserInfo")){
                    CoreUserinfoField userName = new CoreUserinfoField();
                    userName.setName("姓名");
                    userName.setField("userName");
                    userName.setType("uneditable");
                    userName.setSort(2);
                    userName.setIsDatabase(1);
                    fieldMap.put("userName",userName);

                    CoreUserinfoField userNo = new CoreUserinfoField();
                    userNo.setName("学号");
                    userNo.setField("userNo");
                    userNo.setType("uneditable");
                    userNo.setSort(1);
                    userNo.setIsDatabase(1);
                    fieldMap.put("userNo",userNo);
                }

                List<UserInfoJobDTO.ExtJson.ColumnList> newColumnList = new ArrayList<>();
                // Keeps a submitted column only while its field is still defined, taking name and
                // sort from the definition and every other attribute from the request. Removing
                // the matched key drops later copies of a repeated field and leaves fieldMap
                // holding only the definitions the request never mentioned.
                for (UserInfoJobDTO.ExtJson.ColumnList column : extJson.getColumn()) {
                    CoreUserinfoField field = fieldMap.get(column.getField());
                    if(field == null){
                        continue;
                    }
                    column.setSort(field.getSort());
                    column.setName(field.getName());
                    fieldMap.remove(column.getField());
                    newColumnList.add(column);
                }

                // Each unmentioned definition becomes a new column built wholly from the
                // definition, so fields added to the group appear in the saved configuration.
                for (String field : fieldMap.keySet()) {
                    CoreUserinfoField userinfoField = fieldMap.get(field);

                    UserInfoJobDTO.ExtJson.ColumnList tmpColumn = new UserInfoJobDTO.ExtJson.ColumnList();
                    tmpColumn.setName(userinfoField.getName());
                    tmpColumn.setField(userinfoField.getField());
                    tmpColumn.setSort(userinfoField.getSort());
                    tmpColumn.setSourceEnum(userinfoField.getSourceEnum());
                    tmpColumn.setType(userinfoField.getType());

                    newColumnList.add(tmpColumn);
                }
                // Example for CoreUserInfo with a stored phone field at sort 5 and submitted
                // columns [userName, oldField]: oldField is dropped, userNo and phone are
                // appended, and sorting gives userNo(1), userName(2), phone(5).
                extJson.setColumn(CollUtil.sort(newColumnList, Comparator.comparingInt(UserInfoJobDTO.ExtJson.ColumnList::getSort)));

                newExtJson.add(extJson);
            }
        }
        // Groups are ordered by the sort value each carried in the request, and the serialized
        // list replaces the stored extJson string.
        data.setExtJson(JSONUtil.toJsonStr(CollUtil.sort(newExtJson, Comparator.comparingInt(UserInfoJobDTO.ExtJson::getSort))));

        coreUserinfoJobService.saveOrUpdate(data);
        return ApiResp.respOK("");
    }

}
