/*
 * Handles national and government scholarship applications, one per user, type and year. Each
 * application's prize records are kept through SgGovernmentBonusPrizeRecordService, and their
 * prizeId holds the application's id. governmentBonusEdit saves the application and then replaces
 * its prize records in one transaction. governmentBonusInfo and exportGovernment merge the user
 * profile, the application and its records into one view. exportGovernment also adds a configured
 * title, renders a template chosen by type and zips the documents.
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
import com.velvavia.core.mapper.CoreConfigSystemMapper;
import com.velvavia.core.pojos.dao.CoreConfigSystem;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.mapper.SgGovernmentBonusMapper;
import com.velvavia.zhxg.pojos.dao.SgGovernmentBonus;
import com.velvavia.zhxg.pojos.dao.SgGovernmentBonusPrizeRecord;
import com.velvavia.zhxg.pojos.dao.SgYear;
import com.velvavia.zhxg.pojos.dto.government.GovernmentBonusEditDTO;
import com.velvavia.zhxg.pojos.dto.government.GovernmentListDTO;
import com.velvavia.zhxg.pojos.vo.government.GovernmentBonusInfoVo;
import com.velvavia.zhxg.pojos.vo.government.GovernmentListVo;
import com.velvavia.zhxg.util.TemplateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 国家、政府奖学金申请
 *
 */
@Service
public class SgGovernmentBonusService extends ServiceImpl<SgGovernmentBonusMapper, SgGovernmentBonus> {

    @Resource
    SgUserService userService;

    @Resource
    SgYearService yearService;

    @Resource
    SgGovernmentBonusPrizeRecordService governmentBonusPrizeRecordService;

    @Resource
    CoreConfigSystemMapper coreConfigSystemMapper;

    @Resource
    GlobalConfig globalConfig;

    /**
     * 编辑申请信息
     *
     */
    @Transactional
    public void governmentBonusEdit(GovernmentBonusEditDTO dto, String userId) {
        // The duplicate check is scoped by type as well as year, so one user can hold one
        // application of each type per year. Unlike the campus version, a null yearId is still
        // compared.
        SgGovernmentBonus userBonus = getUserBonus(userId, dto.getType(), dto.getYearId());
        if (userBonus != null) {
            Validator.validateFalse(StrUtil.equals(userBonus.getYearId(), dto.getYearId()) && StrUtil.isEmpty(dto.getId()), "重复添加");
        }

        if (StrUtil.isNotEmpty(dto.getId())) {
            SgGovernmentBonus exist = getById(dto.getId());
            // An id whose stored record belongs to another user is rejected before anything is
            // written.
            Validator.validateFalse(exist != null && !StrUtil.equals(exist.getUserId(), userId), "编号有误");
        }

        SgGovernmentBonus copyProperties = BeanUtil.copyProperties(dto, SgGovernmentBonus.class);
        if (StrUtil.isEmpty(dto.getId())) {
            copyProperties.setYearId(dto.getYearId());
            copyProperties.setUserId(userId);
        }
        // After the insert or update, the entity carries its id, which the prize records below use
        // as prizeId.
        saveOrUpdate(copyProperties);

        // Prize records change only when a non-empty list is sent; a null or empty list leaves the
        // existing records as they are.
        if (CollUtil.isNotEmpty(dto.getPrizeRecord())) {
            // Soft-deletes the user's current records for this application, then saves the
            // submitted ones, so the live set equals the new list. If a later save throws,
            // @Transactional rolls back these writes together with the application.
            governmentBonusPrizeRecordService.update(new LambdaUpdateWrapper<SgGovernmentBonusPrizeRecord>()
                    .eq(SgGovernmentBonusPrizeRecord::getIsDeleted, 0)
                    .set(SgGovernmentBonusPrizeRecord::getIsDeleted, 1)
                    .eq(SgGovernmentBonusPrizeRecord::getUserId, userId)
                    .eq(SgGovernmentBonusPrizeRecord::getPrizeId, copyProperties.getId()));

            dto.getPrizeRecord().forEach(gov -> {
                // prizeId and userId are always overwritten, whatever the DTO carried.
                SgGovernmentBonusPrizeRecord record = BeanUtil.copyProperties(gov, SgGovernmentBonusPrizeRecord.class);
                record.setPrizeId(copyProperties.getId());
                record.setUserId(userId);
                governmentBonusPrizeRecordService.save(record);
            });
        }
    }

    /**
     * 获取用户申请信息
     */
    public SgGovernmentBonus getUserBonus(String userId, Integer type, String yearId) {
        return getOne(new LambdaQueryWrapper<SgGovernmentBonus>()
                .eq(SgGovernmentBonus::getIsDeleted, 0)
                .eq(SgGovernmentBonus::getType, type)
                .eq(SgGovernmentBonus::getUserId, userId)
                .eq(SgGovernmentBonus::getYearId, yearId)
                .last("limit 1"));
    }

    /**
     * 申请信息
     *
     */
    public GovernmentBonusInfoVo governmentBonusInfo(TokenBean bean, String id) {
        // The profile is copied first and the record is copied over it, so properties with the
        // same name take the record's values.
        GovernmentBonusInfoVo properties = BeanUtil.copyProperties(userService.getUser(bean.getExtra(), null, false), GovernmentBonusInfoVo.class);
        SgGovernmentBonus bonus = getById(id);
        if (bonus != null) {
            SgYear year = yearService.getById(bonus.getYearId());
            properties.setYear(year == null ? "" : year.getYear());
            BeanUtil.copyProperties(bonus, properties);
        }

        // Records are filtered by the token's id as user and by the view's id after the overlay.
        List<GovernmentBonusEditDTO.PrizeRecord> record = governmentBonusPrizeRecordService.getPrizeRecord(bean.getId(), properties.getId());

        // The view always gets a list, empty when there are no records, so the page never receives
        // null.
        properties.setPrizeRecord(CollUtil.isNotEmpty(record) ? record : new ArrayList<>());
        return properties;
    }

    /**
     * 获取国家、政府奖学金申请列表
     */
    public Page<GovernmentListVo> governmentList(GovernmentListDTO dto) {
        // The year and type filters are added only when given. Grouping by sgb.id keeps one row
        // per application against the mapper's joins.
        QueryWrapper<SgGovernmentBonus> wrapper = new QueryWrapper<SgGovernmentBonus>()
                .eq(StrUtil.isNotEmpty(dto.getYearId()), "sgb.year_id", dto.getYearId())
                .eq(dto.getType() != null, "sgb.type", dto.getType())
                .eq("sgb.is_deleted", 0)
                .groupBy("sgb.id");
        dto.likeColumns(wrapper, "su.name", "sy.year");
        return getBaseMapper().governmentList(dto.pageObj(), wrapper);
    }

    /**
     * 导出
     *
     */
    public String exportGovernment(String ids) {
        String fileName = IdUtil.getSnowflakeNextIdStr();
        File file = FileUtil.file(FileUploadPath.folder(fileName).getAbsolutePath());
        // Ids are comma-separated, and any unknown id aborts the whole export.
        for (String id : StrUtil.split(ids, ",")) {
            SgGovernmentBonus bonus = getById(id);
            Validator.validateNotNull(bonus, "编号有误");
            GovernmentBonusInfoVo government = BeanUtil.copyProperties(userService.getUser(null, bonus.getUserId(), false), GovernmentBonusInfoVo.class);
            SgYear year = yearService.getById(bonus.getYearId());
            String yearName = year == null ? "" : year.getYear();
            government.setYear(yearName);
            BeanUtil.copyProperties(bonus, government);
            // Prizes are read for the record's owner, so the document shows the applicant's
            // records rather than the caller's.
            List<GovernmentBonusEditDTO.PrizeRecord> record = governmentBonusPrizeRecordService.getPrizeRecord(bonus.getUserId(), government.getId());
            government.setPrizeRecord(CollUtil.isNotEmpty(record) ? record : new ArrayList<>());
            if (StrUtil.isNotEmpty(government.getEnrollmentTime())) {
                government.setEnrollmentTime(DateUtil.formatDate(DateUtil.parse(government.getEnrollmentTime())));
            }
            Map<String, Object> map = BeanUtil.beanToMap(government);
            String campus = "excel_word_campus_title";
            // The title is read from system config on each loop pass and placed in the template
            // map as "campus"; a missing entry becomes an empty string.
            CoreConfigSystem word = coreConfigSystemMapper.selectOne(new LambdaQueryWrapper<CoreConfigSystem>()
                    .eq(CoreConfigSystem::getIsDeleted, 0)
                    .eq(CoreConfigSystem::getConfigKey, campus)
                    .last("limit 1"));
            map.put("campus", word == null ? "" : word.getConfigVal());
            // The type picks both the template and the title, e.g. type "1" uses template
            // "government_1" and the name "Y年国家奖学金申请表_N.docx". Any other type gets the 政府奖学金申请表
            // title.
            String path = TemplateUtil.createTemplate(map, "government_" + government.getType(),
                    StrUtil.format("{}年{}_{}.docx", yearName, StrUtil.equals(government.getType(), "1") ? "国家奖学金申请表" : "政府奖学金申请表", government.getName()));
            // A single failed template ends the export with null.
            if (StrUtil.isEmpty(path)) {
                return null;
            }
            HttpUtil.downloadFile(globalConfig.buildPath(path), file);
        }
        List<File> files = FileUtil.loopFiles(file);
        // Null is returned when nothing was downloaded, e.g. when ids is empty.
        if (CollUtil.isEmpty(files)) return null;
        // Hutool writes the archive next to the folder as the folder's name plus ".zip", which the
        // returned path resolves. Only then is the folder deleted.
        ZipUtil.zip(file);
        if (FileUtil.exist(file)) {
            FileUtil.del(file);
        }
        return FileUploadPath.file(fileName + ".zip").getHttpPath();
    }
}
