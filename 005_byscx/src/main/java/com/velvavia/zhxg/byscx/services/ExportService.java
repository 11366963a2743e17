/*
 * Builds an Excel export of student data whose sheet layout comes from a JSON field configuration
 * carried in the request. export fetches the full student list from PcIndexController, turns each
 * configured group into two-level headers (group title over column name), and hands the students
 * to CoreLogService as a tracked process. The process consumer queries each group's table per
 * student, relabels coded values in compare using the enum lookup in replace, and appends rows to
 * a list shared with getFailFile, which writes that list under the header to an xlsx file and
 * returns its URL. Header and rows line up only because both walk the same groups and columns in
 * the same order.
 */
package com.velvavia.zhxg.byscx.services;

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
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.byscx.controller.PcIndexController;
import com.velvavia.zhxg.pojos.dao.CoreUserStudent;
import com.velvavia.zhxg.pojos.dto.BaseObject;
import com.velvavia.zhxg.byscx.pojos.dto.ExportDTO;
import com.velvavia.zhxg.byscx.pojos.vo.CoreUserInfoVo;
import com.velvavia.zhxg.pojos.vo.app.NameVo;
import com.velvavia.zhxg.byscx.pojos.vo.StudentsFdyVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserInfoFieldColumnVo;
import com.velvavia.zhxg.pojos.vo.manager.user.UserInfoFieldVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 数据导出
 **/

@Service
public class ExportService {


    /**
     * Registers the student list as a tracked process; export returns the id of the process record
     * it hands back.
     */
    @Resource
    CoreLogService coreLogService;

    /**
     * Source of the student list; the data of its xshxList result is read as CoreUserInfoVo
     * entries.
     */
    @Resource
    PcIndexController pcIndexController;

    /**
     * Runs the per-group row queries by table name and column filter, returning each row as a
     * string map.
     */
    @Resource
    BaseObjectService baseObjectService;

    /**
     * Read in compare to turn stored enum ids into their names.
     */
    @Resource
    CoreConfigEnumMapper coreConfigEnumMapper;

    /**
     * Its mapper's fdyInfo supplies the counselor and class-teacher details used by the
     * UserLeaderVo group.
     */
    @Resource
    CoreUserStudentService coreUserStudentService;

    /**
     * Its mapper's getCounselor fills the teacher column of the registration group.
     */
    @Resource
    CoreUserLeaderService coreUserLeaderService;

    /**
     * Injected lazily; supplies the host and context path that prefix the download link.
     */
    @Resource
    @Lazy
    GlobalConfig globalConfig;


    /**
     * Returns the id of the export process; the workbook itself is written by the registered
     * consumer's getFailFile, not by this method.
     */
    public String export(ExportDTO dto) {
        // The caller's request object is modified here, page size -1 and type 1, before it is
        // reused for the list call.
        dto.getRes().setPageSize(-1L);
        dto.getRes().setType(1);
        List<CoreUserInfoVo> users = (List) pcIndexController.xshxList(dto.getRes()).getData();
        //解析导出配置项
        JSONObject object = JSONUtil.parseObj(dto);
        // The configuration is the dto's json property: a list of groups, each with a title, a
        // groupTable naming a table class or view object, and its ordered columns.
        List<UserInfoFieldVo> voList=JSONUtil.toBean(StrUtil.toString(object.get("json")),new TypeReference<List<UserInfoFieldVo>>(){}.getType(),false);

        // One header entry per exported column, each holding the group title above the column
        // name.
        List<List<String>> head = new ArrayList<>();
        for (UserInfoFieldVo userInfoFieldVo : voList) {

            String bigTitle = userInfoFieldVo.getGroup();
            List<UserInfoFieldColumnVo> column = userInfoFieldVo.getColumn();
            // Groups whose groupTable contains Vo, UserLeaderVo included, get student number and
            // name put in front. Reversing, appending name then number, and reversing back gives
            // that order: columns [A, B] become [B, A, 姓名, 学号], then [学号, 姓名, A, B].
            // CollUtil.reverse works in place, so the group's own column list gains both columns
            // too, which the row loop below relies on to match the header.
            if (StrUtil.contains(userInfoFieldVo.getGroupTable(), "Vo")) {
                List<UserInfoFieldColumnVo> reverse = CollUtil.reverse(column);
                UserInfoFieldColumnVo fieldColumnVo1 = new UserInfoFieldColumnVo();
                fieldColumnVo1.setName("姓名");
                fieldColumnVo1.setField("userName");
                fieldColumnVo1.setIsShow("0");
                fieldColumnVo1.setIsEdit("0");
                fieldColumnVo1.setSort(0);
                fieldColumnVo1.setType("uneditable");
                fieldColumnVo1.setIsDatabase(1);
                reverse.add(fieldColumnVo1);
                UserInfoFieldColumnVo fieldColumnVo = new UserInfoFieldColumnVo();
                fieldColumnVo.setName("学号");
                fieldColumnVo.setField("userNo");
                fieldColumnVo.setIsShow("0");
                fieldColumnVo.setIsEdit("0");
                fieldColumnVo.setSort(0);
                fieldColumnVo.setType("uneditable");
                fieldColumnVo.setIsDatabase(1);
                reverse.add(fieldColumnVo);
                column = CollUtil.reverse(reverse);
            }
            for (UserInfoFieldColumnVo userInfoFieldColumnVo : column) {
                List<String> secondHead = new ArrayList<>(Arrays.asList(bigTitle, userInfoFieldColumnVo.getName()));
                head.add(secondHead);
            }
        }

        // Rows for the sheet, filled batch by batch in accept and written out by getFailFile; both
        // lists are shared with the anonymous consumer.
        List<List<String>> dataList = new ArrayList<>();

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导出数据", users, new ProcessImportConsumer<CoreUserInfoVo>() {
            @Override
            public int accept(List<CoreUserInfoVo> list) {
                for (CoreUserInfoVo it : list) {
                    Map<String, List<HashMap<String, String>>> recordMap = new HashMap<>();
                    // Largest record count among this student's groups, which sets how many sheet
                    // lines the student takes.
                    int max = 0;
                    for (UserInfoFieldVo userInfoFieldVo : voList) {
                        List<HashMap<String, String>> noList = new ArrayList<>();
                        try {
                            Class<?> name;
                            // Picks the class whose TableName gives the table: view objects load
                            // from the xshx package, UserLeaderVo gets no class, anything else
                            // goes through CoreUserService.daoClass.
                            if (StrUtil.contains(userInfoFieldVo.getGroupTable(), "Vo") && !StrUtil.contains(userInfoFieldVo.getGroupTable(), "UserLeaderVo")) {
                                name = Class.forName("com.velvavia.zhxg.pojos.vo.manager.xshx." + userInfoFieldVo.getGroupTable());
                            } else if (StrUtil.contains(userInfoFieldVo.getGroupTable(), "UserLeaderVo")) {
                                name = null;
                            } else {
                                name = CoreUserService.daoClass(userInfoFieldVo.getGroupTable());
                            }
                            String tableName = null;
                            if (name != null) {
                                TableName annotation = name.getAnnotation(TableName.class);
                                tableName = annotation.value();
                            } else {
                                // UserLeaderVo has no table; this name only fills the filter
                                // object, since the query below is skipped for that group.
                                tableName = "UserLeadersVo";
                            }
                            BaseObject baseObject = new BaseObject();
                            baseObject.setTableName(tableName);
                            baseObject.setColsValue("is_deleted", "0");


                            // Tables in this list link to the student by user_no; every other
                            // table is filtered by user_id.
                            List<String> fields = CollUtil.newArrayList("CoreUserBorrowingRecords", "CoreUserCadre", "CoreUserCategory", "CoreUserCompetitionInfo",
                                    "CoreUserInnovateAchievement", "CoreUserPunish", "CoreUserRegistrationInfo", "CoreUserResultsLstd",
                                    "CoreUserScholarship", "CoreUserStipend", "CoreUserTxth");

                            //如果是这些表表的查询条件为user_no
                            if (CollUtil.contains(fields, userInfoFieldVo.getGroupTable())) {
                                baseObject.setColsValue("user_no", it.getNo());
                            } else {
                                baseObject.setColsValue("user_id", it.getId());
                            }

                            if (!StrUtil.contains(userInfoFieldVo.getGroupTable(), "UserLeaderVo")) {
                                // Column values are later read from these maps by each column's
                                // field name.
                                noList = baseObjectService.querySelect(baseObject.getTableName(), baseObject.GetColsValue());
                                for (HashMap<String, String> hashMap : noList) {
                                    // CoreUserInfo rows also get campus and dynamic values from
                                    // the student list entry.
                                    if (StrUtil.equals(userInfoFieldVo.getGroupTable(), "CoreUserInfo")) {
                                        hashMap.put("campusName", it.getCampusName());
                                        hashMap.put("dynamic", it.getDynamic());
                                    }
                                }
                            }

                            // A group with no rows still yields one map holding just the student's
                            // identity fields, so each student gets at least one line;
                            // UserLeaderVo always lands here and compare then adds its teacher
                            // fields to this map.
                            if (CollUtil.isEmpty(noList)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("userName", it.getName());
                                map.put("userNo", it.getNo());
                                map.put("campusName", it.getCampusName());
                                map.put("dynamic", it.getDynamic());
                                noList.add(map);
                            }

                            for (HashMap<String, String> map : noList) {
                                // The name always comes from the student list; the number only
                                // where the table row lacks one.
                                map.put("userName", it.getName());
                                if (StrUtil.isEmpty(map.get("userNo"))) {
                                    map.put("userNo", it.getNo());
                                }
                                compare(userInfoFieldVo, map, it);
                            }
                        } catch (ClassNotFoundException e) {
                            // An unknown view class stops the batch with an unchecked exception.
                            throw new RuntimeException(e);
                        }
                        // Example: two scholarship rows and one info row give max 2.
                        max = Math.max(max, noList.size());
                        recordMap.put(userInfoFieldVo.getGroupTable(), noList);
                    }
                    // On line i each group supplies its i-th record, or blanks for every column
                    // when it has fewer; with the example above, the second line leaves the info
                    // group's cells empty.
                    for (int i = 0; i < max; i++) {
                        List<String> data = new ArrayList<>();

                        for (UserInfoFieldVo userInfoFieldVo : voList) {

                            List<HashMap<String, String>> records = recordMap.get(userInfoFieldVo.getGroupTable());

                            HashMap<String, String> t = CollUtil.get(records, i);

                            for (UserInfoFieldColumnVo columnVo : userInfoFieldVo.getColumn()) {
                                if (t != null) {
                                    data.add(t.get(columnVo.getField()));
                                } else {
                                    data.add("");
                                }

                            }
                        }
                        dataList.add(data);
                    }
                }
                // Reports every student in the batch as processed.
                return list.size();
            }

            @Override
            public String getFailFile() {
                // The current date-time text with dashes, spaces and colons stripped leaves only
                // digits, time-stamping the file name to the second.
                String dateStr = Convert.toStr(DateUtil.date());
                String replace = dateStr.replace("-", "").replace(" ", "").replace(":", "");
                FileUploadPath exportFile = FileUploadPath.file("学生数据_" + replace + ".xlsx");
                // Column widths follow the longest cell in each column.
                EasyExcel.write(exportFile.getAbsolutePath()).head(head).sheet("1").registerWriteHandler(new LongestMatchColumnWidthStyleStrategy()).doWrite(dataList);
                String httpPath = exportFile.getHttpPath();
                // The link is host, then context path, then the file's HTTP path.
                return StrUtil.format("{}{}" + httpPath, globalConfig.getHost(), globalConfig.getContextPath());
            }


        });

        return coreLogProcess.getId();

    }


    /**
     * Rewrites one record map in place for display: fills selected columns from the student list
     * entry, turns 0/1 flags into labels and swaps enum ids for names. Both lookup queries below
     * run on each call, so once per record.
     */
    public void compare(UserInfoFieldVo userInfoFieldVo, HashMap<String, String> map, CoreUserInfoVo userInfoVo) {
        //参选评奖表 isGroups  {"0": " 团体", "1": " 个人",}   是否团体（0：团体，1：个人）
        //参选评奖表 type
        //个人信息表 isEffective
        //个人信息表 certificateType
        List<CoreConfigEnum> coreConfigEnums = coreConfigEnumMapper.selectList(new QueryWrapper<CoreConfigEnum>().eq("is_deleted", 0));
        // Keys are type_ext, for example competition_status_3, matching the key built in replace.
        Map<String, CoreConfigEnum> typeList = CollUtil.toMap(coreConfigEnums, new HashMap<String, CoreConfigEnum>(), enumItem -> StrUtil.format("{}_{}", enumItem.getType(), enumItem.getExt()));

        // Columns keyed by field name; a non-empty entry means the group exports that column.
        Map<Object, UserInfoFieldColumnVo> field = CollUtil.fieldValueMap(userInfoFieldVo.getColumn(), "field");
        //辅导员和班主任
        QueryWrapper<CoreUserStudent> wrapper = new QueryWrapper<>();
        wrapper.eq("cus.is_deleted", 0);
        wrapper.eq("cu.is_deleted", 0);
        wrapper.eq("cus.is_freeze", 0);
        wrapper.eq("cus.user_id", userInfoVo.getId());
        wrapper.in("cu.enum_type", CollUtil.newArrayList(1, 2, 5, 16));
        List<StudentsFdyVo> studentsFdyVos = coreUserStudentService.getBaseMapper().fdyInfo(wrapper);
        // Keyed by userNo and read only by the UserLeaderVo case.
        Map<Object, StudentsFdyVo> studentsFdyVoMap = CollUtil.fieldValueMap(studentsFdyVos, "userNo");
        switch (userInfoFieldVo.getGroupTable()) {
            case "CoreUserRegistrationInfo":
                // Registration columns come from the student list entry, each set only when the
                // group selects it.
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
                    // Each counselor is written as name(number), joined with a full-width comma;
                    // with none found the column keeps its stored value.
                    List<NameVo> nameVoList = coreUserLeaderService.getBaseMapper().getCounselor(userInfoVo.getId());
                    if (CollUtil.isNotEmpty(nameVoList)) {
                        ArrayList<String> fdyList = new ArrayList<>();
                        nameVoList.forEach(e -> {
                            fdyList.add(StrUtil.format("{}({})", e.getName(), e.getNo()));
                        });
                        map.put("teacher", CollUtil.join(fdyList, "，"));
                    }
                }
                if (ObjectUtil.isNotEmpty(field.get("isSchool"))) {
                    // Marked in school only when the student's enumType is 1.
                    map.put("isSchool", StrUtil.equals(userInfoVo.getEnumType(), "1") ? "是" : "否");
                }


                // Only the codes 0 and 1 are relabeled; any other value is kept as stored.
                if (StrUtil.equals(StrUtil.toString(map.get("isRegister")), "0")) {
                    map.replace("isRegister", "否");
                } else if (StrUtil.equals(StrUtil.toString(map.get("isRegister")), "1")) {
                    map.replace("isRegister", "是");
                }

                break;

            case "CoreUserCompetitionInfo":
                // Code 0 becomes team and 1 becomes individual.
                if (StrUtil.equals(StrUtil.toString(map.get("isGroups")), "0")) {
                    map.replace("isGroups", "团体");
                } else if (StrUtil.equals(StrUtil.toString(map.get("isGroups")), "1")) {
                    map.replace("isGroups", "个人");
                }

                // The stored type id becomes its competition_status name, or stays the id when no
                // enum matches.
                String typeId = map.get("type");
                String competitionStatus = replace(typeId, "competition_status", typeList);
                map.replace("type", competitionStatus);
                break;

            case "CoreUserInfo":
                if (StrUtil.equals(StrUtil.toString(map.get("isEffective")), "0")) {
                    map.replace("isEffective", "否");
                } else if (StrUtil.equals(StrUtil.toString(map.get("isEffective")), "1")) {
                    map.replace("isEffective", "是");
                }

                String certificateTypeId = Convert.toStr(map.get("certificateType"));
                String documentStatus = replace(certificateTypeId, "document_status", typeList);
                // Unlike the replace calls above, put adds the key even when the row had no
                // certificate type.
                map.put("certificateType", documentStatus);
                break;
            case "StatusListVo":
                if (ObjectUtil.isNotEmpty(field.get("dynamic"))) {
                    map.put("dynamic", userInfoVo.getDynamic());
                }
                break;
            case "UserLeaderVo":
                // Finds the student's counselor record by the number in the map. Each info string
                // splits on @ into number, name, phone and work, giving name(number) plus phone
                // and work columns for the bzr, grade, duty and jx entries.
                if (ObjectUtil.isNotEmpty(studentsFdyVoMap)) {
                    StudentsFdyVo fdyVo = studentsFdyVoMap.get(map.get("userNo"));
                    List<String> bzrInfo = StrUtil.split(fdyVo.getBzr(), "@");
                    List<String> dutyInfo = StrUtil.split(fdyVo.getFdyDuty(), "@");
                    List<String> gradeInfo = StrUtil.split(fdyVo.getFdyGrade(), "@");
                    List<String> jxInfo = StrUtil.split(fdyVo.getFdyJx(), "@");
                    if (CollUtil.isNotEmpty(bzrInfo)) {
                        map.put("bzr", bzrInfo.get(1) + "(" + bzrInfo.get(0) + ")");
                        map.put("bzrWork", bzrInfo.get(3));
                        map.put("bzrPhone", bzrInfo.get(2));
                    }
                    if (CollUtil.isNotEmpty(gradeInfo)) {
                        map.put("gradeFdy", gradeInfo.get(1) + "(" + gradeInfo.get(0) + ")");
                        map.put("gradeFdyWork", gradeInfo.get(3));
                        map.put("gradeFdyPhone", gradeInfo.get(2));
                    }
                    if (CollUtil.isNotEmpty(dutyInfo)) {
                        map.put("teacher", dutyInfo.get(1) + "(" + dutyInfo.get(0) + ")");
                        map.put("teacherFdyWork", dutyInfo.get(3));
                        map.put("teacherFdyPhone", dutyInfo.get(2));
                    }
                    if (CollUtil.isNotEmpty(jxInfo)) {
                        map.put("jxFdy", jxInfo.get(1) + "(" + jxInfo.get(0) + ")");
                        map.put("jxFdyWork", jxInfo.get(3));
                        map.put("jxFdyPhone", jxInfo.get(2));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up enumType_extId and returns that enum's name. Example: competition_status with id 2
     * looks up competition_status_2, returning its name, or 2 unchanged when the key is absent.
     */
    public String replace(String extId, String enumType, Map<String, CoreConfigEnum> typeList) {
        CoreConfigEnum anEnum = typeList.get(StrUtil.format("{}_{}", enumType, extId));
        if (anEnum == null) {
            return extId;
        }
        return anEnum.getName();
    }

}
