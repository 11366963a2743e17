/*
 * Stores and exports each user's campus award application, one record per user and year.
 * campusBonusEdit validates the input, uses getUserBonus to refuse a second record for the same
 * year, then inserts or updates. campusBonusInfo and exportCampus both build a CampusBonusInfoVo
 * by copying the user profile from userService first and the stored record on top. campusList
 * passes a paged query to the mapper using the table aliases sctb, su and sy. exportCampus renders
 * one document per id, downloads each into a fresh folder, zips the folder and returns the zip's
 * path.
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
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.mapper.SgCampusTenBonusMapper;
import com.velvavia.zhxg.pojos.dao.SgCampusTenBonus;
import com.velvavia.zhxg.pojos.dao.SgYear;
import com.velvavia.zhxg.pojos.dto.campus.CampusBonusEditDTO;
import com.velvavia.zhxg.pojos.dto.campus.CampusListDTO;
import com.velvavia.zhxg.pojos.vo.campus.CampusBonusInfoVo;
import com.velvavia.zhxg.pojos.vo.campus.CampusListVo;
import com.velvavia.zhxg.util.TemplateUtil;

import java.io.File;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 十佳大学生申请
 */
@Service
public class SgCampusTenBonusService extends ServiceImpl<SgCampusTenBonusMapper, SgCampusTenBonus> {

    @Resource
    SgUserService userService;

    @Resource
    SgYearService yearService;

    @Resource
    GlobalConfig globalConfig;

    /**
     * 编辑申请信息
     */
    @Transactional
    public void campusBonusEdit(CampusBonusEditDTO dto, String userId) {
        // The request is rejected only when all three text fields are empty; filling any one of
        // them is enough.
        Validator.validateFalse(StrUtil.isEmpty(dto.getAchievement()) && StrUtil.isEmpty(dto.getWorkExperience()) && StrUtil.isEmpty(dto.getSpecificStory()), "请填写内容");
        SgCampusTenBonus userBonus = getUserBonus(userId, dto.getYearId());
        if (userBonus != null) {
            // A new record (empty id) is refused if the user already has one for that year; an
            // edit that carries an id passes this check.
            Validator.validateFalse(StrUtil.equals(userBonus.getYearId(), dto.getYearId()) && StrUtil.isEmpty(dto.getId()), "重复添加");
        }
        SgCampusTenBonus studentBonus = BeanUtil.copyProperties(dto, SgCampusTenBonus.class);
        // On insert, user and year are set from the arguments, so the record is tied to the
        // caller's userId.
        if (StrUtil.isEmpty(dto.getId())) {
            studentBonus.setYearId(dto.getYearId());
            studentBonus.setUserId(userId);
        } else {
            SgCampusTenBonus existing = getById(dto.getId());
            // On edit, an id whose stored record belongs to another user is rejected before
            // anything is written.
            Validator.validateFalse(existing != null && !StrUtil.equals(existing.getUserId(), userId), "编号有误");
        }
        // MyBatis-Plus inserts when the id is empty or no row has it, otherwise it updates by id.
        saveOrUpdate(studentBonus);
    }

    /**
     * 获取用户申请信息
     */
    public SgCampusTenBonus getUserBonus(String userId, String yearId) {
        // Deleted rows are skipped, and the year filter is added only for a non-empty yearId, so
        // an empty yearId returns the user's first record of any year. The "limit 1" keeps getOne
        // from failing when several rows match.
        return getOne(new LambdaQueryWrapper<SgCampusTenBonus>()
                .eq(SgCampusTenBonus::getIsDeleted, 0)
                .eq(StrUtil.isNotEmpty(yearId), SgCampusTenBonus::getYearId, yearId)
                .eq(SgCampusTenBonus::getUserId, userId)
                .last("limit 1")
        );
    }

    /**
     * 申请信息
     */
    public CampusBonusInfoVo campusBonusInfo(TokenBean bean, String id) {
        // The profile is copied first and the record is copied over it at the later copy, so
        // properties with the same name take the record's values.
        CampusBonusInfoVo properties = BeanUtil.copyProperties(userService.getUser(bean.getExtra(), null, false), CampusBonusInfoVo.class);
        SgCampusTenBonus bonus = getById(id);
        if (bonus != null) {
            SgYear year = yearService.getById(bonus.getYearId());
            properties.setYear(year == null ? "" : year.getYear());
            BeanUtil.copyProperties(bonus, properties);
        }
        // If no record has this id, only the profile fields are returned.
        return properties;
    }

    /**
     * 获取列表
     */
    public Page<CampusListVo> campusList(CampusListDTO dto) {
        // The string columns must match the aliases in the mapper's campusList SQL. Grouping by
        // sctb.id keeps one row per application even if the joins repeat it.
        QueryWrapper<SgCampusTenBonus> wrapper = new QueryWrapper<SgCampusTenBonus>()
                .eq(StrUtil.isNotEmpty(dto.getYearId()), "sctb.year_id", dto.getYearId())
                .eq("sctb.is_deleted", 0)
                .groupBy("sctb.id");
        dto.likeColumns(wrapper, "su.name", "sy.year");
        return getBaseMapper().campusList(dto.pageObj(), wrapper);
    }

    /**
     * 导出十佳学生
     */
    public String exportCampus(String ids) {
        // The snowflake id names both the temporary folder and the final zip, so separate exports
        // do not share files.
        String fileName = IdUtil.getSnowflakeNextIdStr();
        File file = FileUtil.file(FileUploadPath.folder(fileName).getAbsolutePath());
        // Ids are comma-separated, and any unknown id aborts the whole export with the validator's
        // exception.
        for (String id : StrUtil.split(ids, ",")) {
            SgCampusTenBonus bonus = getById(id);
            Validator.validateNotNull(bonus, "编号有误");
            // The profile is looked up by the record's owner, not by the caller.
            CampusBonusInfoVo campus = BeanUtil.copyProperties(userService.getUser(null, bonus.getUserId(), false), CampusBonusInfoVo.class);
            SgYear year = yearService.getById(bonus.getYearId());
            String yearName = year == null ? "" : year.getYear();
            campus.setYear(yearName);
            BeanUtil.copyProperties(bonus, campus);
            if (StrUtil.isNotEmpty(campus.getEnrollmentTime())) {
                // Normalises the enrollment time to a date only, e.g. "2020-09-01 08:00:00"
                // becomes "2020-09-01".
                campus.setEnrollmentTime(DateUtil.formatDate(DateUtil.parse(campus.getEnrollmentTime())));
            }
            // With year text Y and student name N, the file is named "Y年十佳大学生申请表_N.docx".
            String path = TemplateUtil.createTemplate(BeanUtil.beanToMap(campus), "campus", StrUtil.format("{}年{}_{}.docx", yearName, "十佳大学生申请表", campus.getName()));
            if (StrUtil.isEmpty(path)) {
                // A single failed template ends the export with null.
                return null;
            }
            HttpUtil.downloadFile(globalConfig.buildPath(path), file);
        }
        List<File> files = FileUtil.loopFiles(file);
        // Null is returned when nothing was downloaded, e.g. when ids is empty.
        if (CollUtil.isEmpty(files)) return null;
        // Hutool writes the archive next to the folder as the folder's name plus ".zip", which is
        // the name the return line resolves. Only then is the folder deleted.
        ZipUtil.zip(file);
        if (FileUtil.exist(file)) {
            FileUtil.del(file);
        }
        return FileUploadPath.file(fileName + ".zip").getHttpPath();
    }
}
