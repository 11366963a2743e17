/*
 * Stores students' scholarship applications, each tied to a user, a type and an academic year, and
 * renders them as spreadsheet forms. studentBonusEdit saves the application row first and then
 * replaces its course rows, which point back to it through prizeId. The info and export paths
 * start from the profile given by SgUserService, overlay the application's fields and the year
 * name from SgYearService, and then attach the live course rows. An export fills one template per
 * application, downloads each result into a new folder and zips that folder.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.http.HttpUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.mapper.SgStudentBonusMapper;
import com.velvavia.zhxg.pojos.dao.SgStudentBonus;
import com.velvavia.zhxg.pojos.dao.SgStudentBonusCourse;
import com.velvavia.zhxg.pojos.dao.SgYear;
import com.velvavia.zhxg.pojos.dto.student.StudentBonusEditDTO;
import com.velvavia.zhxg.pojos.dto.student.StudentBonusListDTO;
import com.velvavia.zhxg.pojos.vo.student.StudentBonusInfoVo;
import com.velvavia.zhxg.pojos.vo.student.StudentListVo;
import com.velvavia.zhxg.util.TemplateUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 【个人中心】学生- 学金服务类
 */
@Service
public class SgStudentBonusService extends ServiceImpl<SgStudentBonusMapper, SgStudentBonus> {

    @Resource
    SgUserService userService;
    @Resource
    SgYearService yearService;

    @Resource
    GlobalConfig globalConfig;
    @Resource
    SgStudentBonusCourseService studentBonusCourseService;

    @Transactional
    public void studentBonusEdit(StudentBonusEditDTO dto, String userId) {
        // Looks for a live row with the same user, type and year; null means this would be the
        // user's first such row.
        SgStudentBonus bonus = getUserBonus(userId, dto.getType(), dto.getYearId());
        // Only the user's live row of this type in the requested year is looked up, so a second new
        // row for that year is refused.
        if (bonus != null) {//一个人的学生学金数据一个模板但有两项，一项是大学学金一项是优秀学生
            //如果前端没有传递id，却能查出这个人的对应学年的对应项的学金那么就是重复添加
            Validator.validateFalse(StrUtil.equals(bonus.getYearId(), dto.getYearId()) && StrUtil.isEmpty(dto.getId()), "重复添加");
        }
        // When an id is sent, the stored row must belong to the caller, so one user cannot
        // overwrite another user's application.
        if (StrUtil.isNotEmpty(dto.getId())) {//修改时只能修改本人的学金数据
            SgStudentBonus existing = getById(dto.getId());
            Validator.validateFalse(existing != null && !StrUtil.equals(existing.getUserId(), userId), "编号有误");
        }
        SgStudentBonus studentBonus = BeanUtil.copyProperties(dto, SgStudentBonus.class);
        // Only a new row is stamped here with the caller as owner and the requested year.
        if (StrUtil.isEmpty(dto.getId())) {//如果前端没传id就设置发起人的id以及学年id
            studentBonus.setYearId(dto.getYearId());
            studentBonus.setUserId(userId);
        }
        // Runs before the course step because an insert fills studentBonus's id, which each course
        // row stores as prizeId.
        saveOrUpdate(studentBonus);
        // A null or empty course list leaves the stored courses untouched; a non-empty one
        // replaces them.
        if (CollUtil.isNotEmpty(dto.getCourseList())) {
            // Soft-deletes the caller's live courses for this application, so that after the loop
            // only the submitted list is live.
            studentBonusCourseService.update(new LambdaUpdateWrapper<SgStudentBonusCourse>()
                    .eq(SgStudentBonusCourse::getIsDeleted, 0)
                    .set(SgStudentBonusCourse::getIsDeleted, 1)
                    .eq(SgStudentBonusCourse::getUserId, userId)
                    .eq(SgStudentBonusCourse::getPrizeId, studentBonus.getId()));
            dto.getCourseList().forEach(e -> {
                SgStudentBonusCourse copied = BeanUtil.copyProperties(e, SgStudentBonusCourse.class);
                copied.setUserId(userId);
                copied.setPrizeId(studentBonus.getId());
                studentBonusCourseService.save(copied);
            });
        }
    }

    /**
     * Returns the user's live row of that type in that year.
     */
    public SgStudentBonus getUserBonus(String userId, Integer type, String yearId) {
        return getOne(new LambdaQueryWrapper<SgStudentBonus>()
                .eq(SgStudentBonus::getIsDeleted, 0)
                .eq(SgStudentBonus::getType, type)
                .eq(SgStudentBonus::getUserId, userId)
                .eq(SgStudentBonus::getYearId, yearId)
                .last("limit 1"));
    }

    /**
     * The token's extra value is passed to getUser as the user number; the application's fields
     * and year name are overlaid only when the row exists and its owner equals the token's id.
     */
    public StudentBonusInfoVo studentBonusInfo(TokenBean bean, String id) {
        StudentBonusInfoVo properties = BeanUtil.copyProperties(userService.getUser(bean.getExtra(), null, false), StudentBonusInfoVo.class);
        SgStudentBonus bonus = getById(id);
        if (bonus != null && StrUtil.equals(bonus.getUserId(), String.valueOf(bean.getId()))) {
            BeanUtil.copyProperties(bonus, properties);
            SgYear year = yearService.getById(bonus.getYearId());
            properties.setYear(year == null ? "" : year.getYear());
        }
        // Courses are filtered by the token's user id as well, so asking for another user's
        // application yields an empty list.
        properties.setCourseList(studentBonusCourseService.list(new LambdaQueryWrapper<SgStudentBonusCourse>()
                .eq(SgStudentBonusCourse::getIsDeleted, 0)
                .eq(SgStudentBonusCourse::getUserId, bean.getId())
                .eq(SgStudentBonusCourse::getPrizeId, id)));
        return properties;
    }

    /**
     * The year and type filters apply only when given, and the ssb, su and sy aliases must match
     * the tables in the mapper's studentList query.
     */
    public Page<StudentListVo> studentList(StudentBonusListDTO dto) {
        QueryWrapper<SgStudentBonus> wrapper = new QueryWrapper<SgStudentBonus>()
                .eq(StrUtil.isNotEmpty(dto.getYearId()), "ssb.year_id", dto.getYearId())
                .eq(dto.getType() != null, "ssb.type", dto.getType())
                .eq("ssb.is_deleted", 0)
                .groupBy("ssb.id");
        dto.likeColumns(wrapper, "su.name", "sy.year");
        return baseMapper.studentList(dto.pageObj(), wrapper);
    }

    public String exportStudent(String ids) {
        // The snowflake id names both the working folder and the final zip, so separate exports do
        // not share files.
        String fileName = IdUtil.getSnowflakeNextIdStr();
        File file = FileUtil.file(FileUploadPath.folder(fileName).getAbsolutePath());
        // Any id without a row aborts the whole export through the validator's exception.
        for (String id : StrUtil.split(ids, ",")) {
            SgStudentBonus bonus = getById(id);
            Validator.validateNotNull(bonus, "编号有误");
            StudentBonusInfoVo student = BeanUtil.copyProperties(userService.getUser(null, bonus.getUserId(), false), StudentBonusInfoVo.class);
            BeanUtil.copyProperties(bonus, student);
            SgYear year = yearService.getById(bonus.getYearId());
            String yearName = year == null ? "" : year.getYear();
            student.setYear(yearName);
            student.setCourseList(studentBonusCourseService.list(new LambdaQueryWrapper<SgStudentBonusCourse>()
                    .eq(SgStudentBonusCourse::getIsDeleted, 0)
                    .eq(SgStudentBonusCourse::getUserId, bonus.getUserId())
                    .eq(SgStudentBonusCourse::getPrizeId, id)));
            // Reduces the enrollment time to the yyyy-MM-dd date form before it reaches the
            // template.
            if (StrUtil.isNotEmpty(student.getEnrollmentTime())) {
                student.setEnrollmentTime(DateUtil.formatDate(DateUtil.parse(student.getEnrollmentTime())));
            }
            Map<String, Object> map = BeanUtil.beanToMap(student);
            // Course rows go in under the keys map0, map1 and so on, and the slots from the list
            // size up to map15 get empty courses: with 3 courses, map0 to map2 hold data and map3
            // to map15 are blank; with 16 or more, nothing is padded.
            if (CollUtil.isNotEmpty(student.getCourseList())) {
                int size = student.getCourseList().size();
                for (int i = 0; i < size; i++) {
                    map.put("map" + i, student.getCourseList().get(i));
                }
                for (int i = 15; i >= size; i--) {
                    map.put("map" + i, new SgStudentBonusCourse());
                }
            }
            // Type "1" picks the first label and file title; any other value, null included, picks
            // the second, and the template name is student_ plus the type.
            map.put("typeName", StrUtil.equals(student.getType(), "1") ? "大学单项奖学金" : "优秀学生一二等奖学金");
            map.put("species", student.getSpecies());
            String path = TemplateUtil.createTemplate(map, "student_" + student.getType(), StrUtil.format("{}年{}_{}.xlsx", yearName, StrUtil.equals(student.getType(), "1") ? "大学单项奖学金申请表" : "优秀学生一二等奖学金申请表", student.getName()));
            // An empty template path ends the export with null before any later ids are processed.
            if (StrUtil.isEmpty(path)) {
                return null;
            } else {
                // Fetches the rendered sheet, through the address built by GlobalConfig, into the
                // working folder.
                HttpUtil.downloadFile(this.globalConfig.buildPath(path), file);
            }
        }
        // With no downloaded files nothing is zipped and null is returned.
        List<File> files = FileUtil.loopFiles(file);
        if (CollUtil.isEmpty(files)) {
            return null;
        } else {
            // The returned path expects the zip to carry the folder's name plus .zip, and the
            // folder is removed once it is zipped.
            ZipUtil.zip(file);
            if (FileUtil.exist(file)) {
                FileUtil.del(file);
            }
            return FileUploadPath.file(fileName + ".zip").getHttpPath();
        }
    }
}
