/*
 * Exports chosen user-info groups for a filtered set of students to an Excel file, run as a logged
 * process. The caller's filter fetches the students, and a JSON list of groups and columns drives
 * both a two-level header and the cell values. Each student's rows are loaded per group by table
 * name, then turned into display text by compare. The rows are laid side by side, so a student
 * takes as many lines as its largest group has rows. The process consumer appends to shared header
 * and data lists, and its file callback writes them to a workbook.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.TypeReference;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.write.style.column.LongestMatchColumnWidthStyleStrategy;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.mapper.CoreConfigEnumMapper;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.controller.PcIndexController;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dto.BaseObject;
import com.velvavia.zhxg.pojos.dto.ExportDTO;
import com.velvavia.zhxg.pojos.vo.app.NameVo;
import com.velvavia.zhxg.pojos.vo.manager.CoreUserInfoVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserInfoFieldColumnVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserInfoFieldVo;
import com.velvavia.zhxg.pojos.vo.manager.xshx.StudentsFdyVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class ExportService {
    @Resource
    BaseObjectService baseObjectService;
    @Resource
    CoreConfigEnumMapper coreConfigEnumMapper;
    /**
     * Injected lazily, like the two user services below; its student list query supplies the
     * students to export.
     */
    @Resource
    @Lazy
    PcIndexController pcIndexController;
    @Resource
    CoreLogService coreLogService;
    @Resource
    @Lazy
    CoreUserService coreUserService;
    @Resource
    @Lazy
    CoreUserStudentService coreUserStudentService;

    /**
     * Returns the id of the logged process, not the file; the file path comes from the process's
     * getFailFile callback.
     */
    public String export(ExportDTO dto) {
        // Page size -1 and type 1 are written onto the caller's filter before it is passed to the
        // list query.
        dto.getRes().setPageSize(-1L);
        dto.getRes().setType(1);
        List<CoreUserInfoVo> users = pcIndexController.xshxList(dto.getRes()).getData();
        JSONObject object = JSONUtil.parseObj(dto);
        // The DTO is turned into JSON so its json property can be read as the list of chosen
        // groups, each holding its chosen columns.
        List<UserInfoFieldVo> voList = JSONUtil.toBean(StrUtil.toString(object.get("json")),new TypeReference<List<UserInfoFieldVo>>(){}.getType(),false);
        // Each header entry is a two-level title: the group name above the column name.
        List<List<String>> head = new ArrayList<>();
        for (UserInfoFieldVo tt : voList) {
            String bigTitle = tt.getGroup();
            List<UserInfoFieldColumnVo> column = tt.getColumn();
            // For groups whose table name contains Vo, student number and name are put in front.
            // Reversing, appending name then number, and reversing back yields [学号, 姓名, original
            // columns...]. CollUtil.reverse works in place on the group's own column list, so the
            // data loop below, which reads tt.getColumn(), sees the same two columns and stays
            // aligned with the header.
            if (StrUtil.contains(tt.getGroupTable(),"Vo")){
                List<UserInfoFieldColumnVo> reverse = CollUtil.reverse(column);
                UserInfoFieldColumnVo columnName = new UserInfoFieldColumnVo();
                columnName.setName("姓名");
                columnName.setField("userName");
                columnName.setIsShow("0");
                columnName.setIsEdit("0");
                columnName.setSort(0);
                columnName.setType("uneditable");
                columnName.setIsDatabase(1);
                reverse.add(columnName);
                UserInfoFieldColumnVo columnNo = new UserInfoFieldColumnVo();
                columnNo.setName("学号");
                columnNo.setField("userNo");
                columnNo.setIsShow("0");
                columnNo.setIsEdit("0");
                columnNo.setSort(0);
                columnNo.setType("uneditable");
                columnNo.setIsDatabase(1);
                reverse.add(columnNo);
                column = CollUtil.reverse(reverse);
            }
            for (UserInfoFieldColumnVo sen : column) {
                List<String> secondHead = new ArrayList<>(Arrays.asList(bigTitle, sen.getName()));
                head.add(secondHead);
            }
        }
        // Captured by the consumer and shared by every call to accept, so all batches add lines to
        // one sheet.
        List<List<String>> dataList = new ArrayList<>();
        CoreLogProcess coreLogProcess = coreLogService.addProcess("导出数据", users, new ProcessImportConsumer<CoreUserInfoVo>() {

            @Override
            public int accept(List<CoreUserInfoVo> list) {
                for (CoreUserInfoVo it : list) {
                    Map<String, List<HashMap<String, String>>> recordMap = new HashMap<>();

                    // The largest row count across this student's groups, which sets how many
                    // lines the student takes.
                    int max = 0;
                    for (UserInfoFieldVo tt : voList) {
                        List<HashMap<String, String>> noList = new ArrayList<>();
                        try {
                            Class<?> name;
                            // Vo groups other than UserLeaderVo map to classes in the xshx vo
                            // package, and all other groups map to dao entities. A class that
                            // cannot be found raises ClassNotFoundException, which is rethrown
                            // below.
                            if (StrUtil.contains(tt.getGroupTable(), "Vo") && !StrUtil.contains(tt.getGroupTable(), "UserLeaderVo")) {
                                name = Class.forName("com.velvavia.zhxg.pojos.vo.manager.xshx." + tt.getGroupTable());
                            } else if (StrUtil.contains(tt.getGroupTable(), "UserLeaderVo")) {
                                name = null;
                            } else {
                                name = Class.forName("com.velvavia.zhxg.pojos.dao." + tt.getGroupTable());
                            }
                            String tableName = null;
                            if (name != null) {
                                // The table name to query comes from the class's TableName
                                // annotation.
                                TableName annotation = name.getAnnotation(TableName.class);
                                tableName = annotation.value();
                            } else {
                                // UserLeaderVo has no class. The query below is skipped for this
                                // group, and its values are filled in by compare.
                                tableName = "UserLeadersVo";
                            }
                            BaseObject baseObject = new BaseObject();
                            baseObject.setTableName(tableName);
                            baseObject.setColsValue("is_deleted", "0");
                            // These tables link rows to a student by user_no, and all others by
                            // user_id. Every query also requires is_deleted to be 0.
                            List<String> fields = CollUtil.newArrayList("CoreUserBorrowingRecords", "CoreUserCadre", "CoreUserCategory", "CoreUserCompetitionInfo", "CoreUserInnovateAchievement", "CoreUserPunish", "CoreUserRegistrationInfo", "CoreUserResultsLstd", "CoreUserScholarship", "CoreUserStipend");
                            if (CollUtil.contains(fields, tt.getGroupTable())) {
                                baseObject.setColsValue("user_no", it.getNo());
                            } else {
                                baseObject.setColsValue("user_id", it.getId());
                            }
                            if (!StrUtil.contains(tt.getGroupTable(), "UserLeaderVo")) {
                                noList = baseObjectService.querySelect(baseObject.getTableName(), baseObject.GetColsValue());
                                for (HashMap<String, String> map : noList) {
                                    // For personal-info rows, campus and status values come from
                                    // the student list entry rather than from the table.
                                    if (StrUtil.equals(tt.getGroupTable(), "CoreUserInfo")) {
                                        map.put("campusName", it.getCampusName());
                                        map.put("dynamic", it.getDynamic());
                                    }
                                }
                            }
                            // With no rows, a single row holding only name and number keeps the
                            // student present in this group. UserLeaderVo always takes this path,
                            // because its list is never queried.
                            if (CollUtil.isEmpty(noList)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("userName", it.getName());
                                map.put("userNo", it.getNo());
                                noList.add(map);
                            }
                            // The name always comes from the student, while the number is filled
                            // in only when the row lacks it. compare then rewrites codes in the
                            // row into display text in place.
                            for (HashMap<String, String> map : noList) {
                                map.put("userName", it.getName());
                                if (StrUtil.isEmpty(map.get("userNo"))) {
                                    map.put("userNo", it.getNo());
                                }
                                compare(tt, map,it);
                            }
                        } catch (ClassNotFoundException e) {
                            // Rethrown unchecked, so one missing class aborts the whole batch.
                            throw new RuntimeException(e);
                        }
                        max = Math.max(max, noList.size());
                        // Keyed by group table, so two entries with the same table would overwrite
                        // each other's rows.
                        recordMap.put(tt.getGroupTable(), noList);
                    }
                    // Line i takes the i-th row of every group, and CollUtil.get gives null past
                    // the end, leaving that group's cells blank. For example, three scholarship
                    // rows and one personal-info row give three lines, with personal-info cells
                    // filled only on the first.
                    for (int i = 0; i < max; i++) {
                        List<String> data = new ArrayList<>();
                        for (UserInfoFieldVo tt : voList) {
                            List<HashMap<String, String>> records = recordMap.get(tt.getGroupTable());
                            HashMap<String, String> t = CollUtil.get(records, i);
                            for (UserInfoFieldColumnVo sen : tt.getColumn()) {
                                if (t != null) {
                                    // Cells are looked up by the column's field name in the row
                                    // map.
                                    data.add(t.get(sen.getField()));
                                } else {
                                    data.add("");
                                }
                            }
                        }
                        dataList.add(data);
                    }
                }
                // Reports the whole batch as processed.
                return list.size();
            }

            @Override
            public String getFailFile() {
                // Removing the separators from the current date-time string leaves a digits-only
                // stamp for the file name.
                String str = Convert.toStr(DateUtil.date());
                String replace = str.replace("-", "").replace(" ", "").replace(":", "");
                FileUploadPath exportFile = FileUploadPath.file("学生数据_" + replace + ".xlsx");
                // Writes everything collected in dataList so far under the header built in export,
                // fitting column widths to the longest content.
                EasyExcel.write(exportFile.getAbsolutePath())
                        .head(head)
                        .sheet("1")
                        //默认自适应列宽
                        .registerWriteHandler(new LongestMatchColumnWidthStyleStrategy())
                        .doWrite(dataList);
                // Hands the web path of the written file back to the process.
                return exportFile.getHttpPath();
            }

        });
        return coreLogProcess.getId();
    }

    /**
     * 转换数据
     */
    public void compare(UserInfoFieldVo userInfoFieldVo, HashMap<String, String> map,CoreUserInfoVo userInfoVo) {
        // Runs once for every row. It loads all non-deleted enum entries and keys them as
        // type_ext, e.g. competition_status_2, for use by replace.
        List<CoreConfigEnum> coreConfigEnums = coreConfigEnumMapper.selectList(new QueryWrapper<CoreConfigEnum>().eq("is_deleted", 0));
        Map<String, CoreConfigEnum> typeList = CollUtil.toMap(coreConfigEnums, new HashMap<>(), e -> StrUtil.format("{}_{}", e.getType(), e.getExt()));
        // The chosen columns, keyed by field name; several cases fill a value only when its column
        // was chosen.
        Map<Object, UserInfoFieldColumnVo> field = CollUtil.fieldValueMap(userInfoFieldVo.getColumn(), "field");
        // Looks up the student's non-frozen staff links for the listed enum types. The result,
        // keyed by userNo, is used only by the UserLeaderVo case.
        QueryWrapper<CoreUserStudent> wrapper = new QueryWrapper<>();
        wrapper.eq("cus.is_deleted", 0);
        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("cus.is_freeze", 0);
        wrapper.eq("cus.user_id",userInfoVo.getId());
        wrapper.in("cu.enum_type", CollUtil.newArrayList(1,2,5,16));
        List<StudentsFdyVo> students = coreUserStudentService.getBaseMapper().fdyInfo(wrapper);
        Map<Object, StudentsFdyVo> studentsFdyVoMap = CollUtil.fieldValueMap(students, "userNo");
        switch (userInfoFieldVo.getGroupTable()) {
            case "CoreUserCompetitionInfo": //获奖情况
                //获奖类型
                if (StrUtil.equals(StrUtil.toString(map.get("isGroups")), "0")) {
                    map.replace("isGroups", "团体");
                } else if (StrUtil.equals(StrUtil.toString(map.get("isGroups")), "1")) {
                    map.replace("isGroups", "个人");
                }
                //获奖等级
                String level = map.get("type");
                // The award level code is swapped for its competition_status enum name, or kept
                // when no entry matches.
                String competitionStatus = replace(level, "competition_status", typeList);
                map.replace("type", competitionStatus);
                break;
            case "CoreUserRegistrationInfo"://学籍信息
                // Academic values come from the student list entry, and only for columns the user
                // chose.
                if (ObjectUtil.isNotEmpty(field.get("departName"))) {
                    map.put("departName", userInfoVo.getDepartmentName());
                }
                if (ObjectUtil.isNotEmpty(field.get("grade"))) {
                    map.put("grade", userInfoVo.getGrade());
                }
                if (ObjectUtil.isNotEmpty(field.get("majorName"))) {
                    map.put("majorName", userInfoVo.getMajorName());
                }
                if (ObjectUtil.isNotEmpty(field.get("className"))) {
                    map.put("className", userInfoVo.getClassName());
                }

                if (ObjectUtil.isNotEmpty(field.get("studentType"))) {
                    map.put("studentType", userInfoVo.getTypeName());
                }

                if (ObjectUtil.isNotEmpty(field.get("teacher"))) {
                    // Counselors are joined as name(number) separated by a full-width comma. When
                    // none are found, the row keeps its own teacher value.
                    List<NameVo> nameVoList=coreUserService.getCoreUserLeaderService().getBaseMapper().getCounselor(userInfoVo.getId());
                    if (CollUtil.isNotEmpty(nameVoList)){
                        List<String> fdyList = new ArrayList<>();
                        nameVoList.forEach(e -> {
                            fdyList.add(StrUtil.format("{}({})",e.getName(),e.getNo()));
                        });
                        map.put("teacher",CollUtil.join(fdyList,"，"));
                    }
                }
                if (ObjectUtil.isNotEmpty(field.get("isSchool"))) {
                    // Yes only when the student's enumType is exactly 1.
                    map.put("isSchool", (StrUtil.equals(userInfoVo.getEnumType(), "1") ? "是" : "否"));
                }
                //是否注册
                if (StrUtil.equals(StrUtil.toString(map.get("isRegister")), "0")) {
                    map.replace("isRegister", "否");
                } else if (StrUtil.equals(StrUtil.toString(map.get("isRegister")), "1")) {
                    map.replace("isRegister", "是");
                }

                break;
            case "CoreUserInfo"://个人信息
                //是否生效
                if (StrUtil.equals(StrUtil.toString(map.get("isEffective")), "0")) {
                    map.replace("isEffective", "否");
                } else if (StrUtil.equals(StrUtil.toString(map.get("isEffective")), "1")) {
                    map.replace("isEffective", "是");
                }

                String certificateTypeId = Convert.toStr(map.get("certificateType"));
                String documentStatus = replace(certificateTypeId, "document_status", typeList);
                // put rather than replace: the key is written even if the row lacked it, holding
                // either the enum name or the original code.
                map.put("certificateType", documentStatus);

                break;
            case "StatusListVo":
                if (ObjectUtil.isNotEmpty(field.get("dynamic"))) {
                    map.put("dynamic", userInfoVo.getDynamic());
                }
                break;
            case "UserLeaderVo"://辅导员信息
                // Skipped when the student has no linked staff.
                if (ObjectUtil.isNotEmpty(studentsFdyVoMap)) {
                    StudentsFdyVo fdyVo = studentsFdyVoMap.get(map.get("userNo"));
                    // Each staff string is split on @. The second part, followed by the first in
                    // parentheses, forms the name entry; the third part is the phone and the
                    // fourth the work value. For example, a@b@c@d gives b(a), c and d.
                    List<String> bzrInfo = StrUtil.split(fdyVo.getBzr(),"@");
                    List<String> dutyInfo = StrUtil.split(fdyVo.getFdyDuty(),"@");
                    List<String> gradeInfo = StrUtil.split(fdyVo.getFdyGrade(),"@");
                    List<String> jxInfo = StrUtil.split(fdyVo.getFdyJx(),"@");
                    if (CollUtil.isNotEmpty(bzrInfo)){
                        map.put("bzr",bzrInfo.get(1)+"("+bzrInfo.get(0)+")");
                        map.put("bzrWork",bzrInfo.get(3));
                        map.put("bzrPhone",bzrInfo.get(2));
                    }
                    if (CollUtil.isNotEmpty(gradeInfo)){
                        map.put("gradeFdy",gradeInfo.get(1)+"("+gradeInfo.get(0)+")");
                        map.put("gradeFdyWork",gradeInfo.get(3));
                        map.put("gradeFdyPhone",gradeInfo.get(2));
                    }
                    if (CollUtil.isNotEmpty(dutyInfo)){
                        map.put("teacher",dutyInfo.get(1)+"("+dutyInfo.get(0)+")");
                        map.put("teacherFdyWork",dutyInfo.get(3));
                        map.put("teacherFdyPhone",dutyInfo.get(2));
                    }
                    if (CollUtil.isNotEmpty(jxInfo)){
                        map.put("jxFdy",jxInfo.get(1)+"("+jxInfo.get(0)+")");
                        map.put("jxFdyWork",jxInfo.get(3));
                        map.put("jxFdyPhone",jxInfo.get(2));
                    }
                }
                break;
            default:
        }
    }

    public String replace(String extId, String enumType, Map<String, CoreConfigEnum> typeList) {
        // Looks up enumType_extId, e.g. document_status with 3 gives document_status_3. Codes with
        // no configured entry are returned as they came in.
        CoreConfigEnum anEnum = typeList.get(StrUtil.format("{}_{}", enumType, extId));
        //如果没有配置
        if (anEnum == null) {
            return extId;
        }
        return anEnum.getName();
    }

}
