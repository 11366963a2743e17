package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.exceptions.ValidateException;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.DigestUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.core.pojos.dao.CoreLogProcess;
import com.velvavia.core.service.CoreLogService;
import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.zhxg.mapper.CoreUserCadreMapper;
import com.velvavia.zhxg.mapper.CoreUserCompetitionInfoMapper;
import com.velvavia.zhxg.mapper.CoreUserFamilyInformationMapper;
import com.velvavia.zhxg.mapper.CoreUserGreenChannelMapper;
import com.velvavia.zhxg.mapper.CoreUserInnovateAchievementMapper;
import com.velvavia.zhxg.mapper.CoreUserPunishMapper;
import com.velvavia.zhxg.pojos.dao.CoreUser;
import com.velvavia.zhxg.pojos.dao.CoreUserCadre;
import com.velvavia.zhxg.pojos.dao.CoreUserCompetitionInfo;
import com.velvavia.zhxg.pojos.dao.CoreUserFamilyInformation;
import com.velvavia.zhxg.pojos.dao.CoreUserGreenChannel;
import com.velvavia.zhxg.pojos.dao.CoreUserInnovateAchievement;
import com.velvavia.zhxg.pojos.dao.CoreUserPunish;
import com.velvavia.zhxg.pojos.dto.templateVo.CadreVo;
import com.velvavia.zhxg.pojos.dto.templateVo.CompetitionVO;
import com.velvavia.zhxg.pojos.dto.templateVo.FamilyVo;
import com.velvavia.zhxg.pojos.dto.templateVo.GreenChannelVo;
import com.velvavia.zhxg.pojos.dto.templateVo.InnovateVo;
import com.velvavia.zhxg.pojos.dto.templateVo.PunishVo;
import com.velvavia.zhxg.utils.excel.ExcelUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.stereotype.Service;

@SuppressWarnings("ALL")
@Service
public class ImportService {
    @Resource
    CoreUserService coreUserService;
    @Resource
    CoreLogService coreLogService;
    @Resource
    CoreUserInnovateAchievementService coreUserInnovateAchievementService;
    @Resource
    CoreUserPunishService coreUserPunishService;
    @Resource
    CoreUserFamilyInformationService coreUserFamilyInformationService;
    @Resource
    CoreUserCadreService coreUserCadreService;
    @Resource
    CoreUserCompetitionInfoService coreUserCompetitionInfoService;
    @Resource
    CoreUserGreenChannelService coreUserGreenChannelService;

    /**
     * 异步导入创新成果
     * @param path
     * @return
     */
    public String importInnovate(String path) {
        //读取Excel模板数据
        List<InnovateVo> importExcel = ExcelUtils.importExcel(path, 1, 1, InnovateVo.class);
        //获取用户列表
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        //key为no
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        // Rows with an empty student number or name are dropped here and never reach the fail
        // file. distinct() relies on the row class's equals, so only rows equal in every compared
        // field collapse into one.
        List<InnovateVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        // Shared across every call to accept, so the fail file built by getFailFile holds the
        // failed rows of all batches together.
        List<InnovateVo> failList = new ArrayList<>();
        // Shared across batches and cleared after each save, so each call to accept persists only
        // its own rows.
        List<CoreUserInnovateAchievement> successList = new ArrayList<>();
        //获取当前学工模块创新成果记录表的数据
        List<CoreUserInnovateAchievement> list = coreUserInnovateAchievementService.list(new QueryWrapper<CoreUserInnovateAchievement>().eq("is_deleted", 0));
        //key为创新成果记录的Id
        Map<String, CoreUserInnovateAchievement> byId = CollUtil.fieldValueMap(list, "id");
        // accept may be called several times, once per batch of the filtered rows. Its return
        // value is the number of rows saved in that batch.
        CoreLogProcess process = coreLogService.addProcess("导入创新成果信息", collect, new ProcessImportConsumer<InnovateVo>() {
            @Override
            public int accept(List<InnovateVo> innovates) {
                for (InnovateVo vo : innovates) {
                    //移除特殊字符，回车，空格等
                    removeSymbol(vo);
                    // Only ValidateException marks a row as failed. Any other exception thrown
                    // here leaves the loop and the batch is not saved.
                    try {
                        //判断Excel表中该行是否为空，排除 userName 和 userNo 两个字段，其余字段只要有一个有值即视为有数据
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        //判断这个列的人是否在CoreUser表中有没有
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        // The lookup matches the number exactly as it stands after removeSymbol.
                        // Numbers missing from jobIdGetUser's result fail here.
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        //校验学号与姓名是否对应
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        //对vo数据生成唯一标识
                        String id = encryption(vo);
                        // Because the id is a digest of the row content, an unchanged row imported
                        // again finds its earlier record here and is rejected as a duplicate.
                        CoreUserInnovateAchievement one = byId.get(id);
                        //判断当前的vo数据在CoreUserInnovateAchievement表的是否存在，避免重复插入
                        if (ObjectUtil.isNull(one)) {
                            // The record's id is the content digest rather than a generated key.
                            // Changing the row class's fields or its toString changes the ids of
                            // future imports.
                            CoreUserInnovateAchievement coreUserInnovateAchievement = BeanUtil.copyProperties(vo, CoreUserInnovateAchievement.class);
                            coreUserInnovateAchievement.setIsDeleted(0);
                            coreUserInnovateAchievement.setId(id);
                            successList.add(coreUserInnovateAchievement);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        // The failure reason is written onto the row itself so that it appears in
                        // the exported fail file.
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                // The count is read before the clear below, which would otherwise reset it to
                // zero.
                int i = successList.size();
                ((CoreUserInnovateAchievementMapper) coreUserInnovateAchievementService.getBaseMapper()).saveBatchInnovate(successList);
                // Without this clear, the next batch would save this batch's rows a second time.
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                // This is built from failList after all batches have run. It is empty when no row
                // failed.
                return ExcelUtils.exportList(failList, InnovateVo.class, "", "", "");
            }
        });
        return process.getId();
    }

    /**
     * 异步导入竞赛情况
     * @param path
     * @return
     */
    public String importCategory(String path) {
        List<CompetitionVO> importExcel = ExcelUtils.importExcel(path, 1, 1, CompetitionVO.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<CompetitionVO> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<CompetitionVO> failList = new ArrayList<>();
        List<CoreUserCompetitionInfo> successList = new ArrayList<>();
        List<CoreUserCompetitionInfo> list = coreUserCompetitionInfoService.list(new QueryWrapper<CoreUserCompetitionInfo>().eq("is_deleted", 0));
        Map<String, CoreUserCompetitionInfo> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入竞赛情况信息", collect, new ProcessImportConsumer<CompetitionVO>() {
            @Override
            public int accept(List<CompetitionVO> innovates) {
                for (CompetitionVO vo : innovates) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserCompetitionInfo one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserCompetitionInfo coreUserInnovateAchievement = BeanUtil.copyProperties(vo, CoreUserCompetitionInfo.class);
                            coreUserInnovateAchievement.setIsDeleted(0);
                            coreUserInnovateAchievement.setId(id);
                            // A missing group flag is stored as "1". Only null gets this default,
                            // so an empty string is copied through unchanged.
                            coreUserInnovateAchievement.setIsGroups(vo.getIsGroup() == null ? "1" : vo.getIsGroup());
                            successList.add(coreUserInnovateAchievement);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                ((CoreUserCompetitionInfoMapper) coreUserCompetitionInfoService.getBaseMapper()).saveBatchCategory(successList);
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, CompetitionVO.class, "", "", "");
            }
        });
        return process.getId();
    }

    /**
     * 异步导入处分记录
     * @param path
     * @return
     */
    public String importPunish(String path) {
        List<PunishVo> importExcel = ExcelUtils.importExcel(path, 1, 1, PunishVo.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<PunishVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<PunishVo> failList = new ArrayList<>();
        List<CoreUserPunish> successList = new ArrayList<>();
        List<CoreUserPunish> list = coreUserPunishService.list(new QueryWrapper<CoreUserPunish>().eq("is_deleted", 0));
        Map<String, CoreUserPunish> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入处分信息", collect, new ProcessImportConsumer<PunishVo>() {
            @Override
            public int accept(List<PunishVo> punishVos) {
                for (PunishVo vo : punishVos) {
                    removeSymbol(vo);
                    try {
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserPunish one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserPunish coreUserPunish = BeanUtil.copyProperties(vo, CoreUserPunish.class);
                            coreUserPunish.setIsDeleted(0);
                            coreUserPunish.setId(id);
                            successList.add(coreUserPunish);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                ((CoreUserPunishMapper) coreUserPunishService.getBaseMapper()).saveBatchPunish(successList);
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                // The export is the same as for the other imports: failed rows with their reason,
                // across all batches.
                return ExcelUtils.exportList(failList, PunishVo.class, "", "", "");
            }
        });
        return process.getId();
    }

    /**
     * 异步导入绿色通道
     * @param path
     * @return
     */
    public String importLstd(String path) {
        List<GreenChannelVo> importExcel = ExcelUtils.importExcel(path, 1, 1, GreenChannelVo.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<GreenChannelVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<GreenChannelVo> failList = new ArrayList<>();
        List<CoreUserGreenChannel> successList = new ArrayList<>();
        List<CoreUserGreenChannel> list = coreUserGreenChannelService.list(new QueryWrapper<CoreUserGreenChannel>().eq("is_deleted", 0));
        Map<String, CoreUserGreenChannel> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入绿色通道记录", collect, new ProcessImportConsumer<GreenChannelVo>() {
            @Override
            public int accept(List<GreenChannelVo> punishVos) {
                for (GreenChannelVo vo : punishVos) {
                    removeSymbol(vo);
                    try {
                        // This import has no all-empty-row check. A row with only a number and a
                        // name passes on to the user lookup.
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserGreenChannel one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserGreenChannel coreUserPunish = BeanUtil.copyProperties(vo, CoreUserGreenChannel.class);
                            coreUserPunish.setIsDeleted(0);
                            coreUserPunish.setId(id);
                            // Green channel and family records also store the matched user's id.
                            // The other imports rely on the fields copied from the row.
                            coreUserPunish.setUserId(coreUser.getId());
                            successList.add(coreUserPunish);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                ((CoreUserGreenChannelMapper) coreUserGreenChannelService.getBaseMapper()).saveBatchLstd(successList);
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, GreenChannelVo.class, "", "", "");
            }
        });
        return process.getId();
    }

    /**
     * 根据对象内容生成MD5，作为记录的唯一标识
     * @param object
     * @return
     */
    public String encryption(Object object) {
        // The digest is taken over the object's toString output. Two rows get the same id exactly
        // when their string forms are equal. Any field shown in toString, including the fail
        // message, affects the id, so the id must be computed before setFail.
        return DigestUtil.md5Hex(String.valueOf(object));
    }

    /**
     * 批量导入家庭信息
     * @param path
     * @return
     */
    public String importFamily(String path) {
        List<FamilyVo> importExcel = ExcelUtils.importExcel(path, 1, 1, FamilyVo.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<FamilyVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<FamilyVo> failList = new ArrayList<>();
        List<CoreUserFamilyInformation> successList = new ArrayList<>();
        List<CoreUserFamilyInformation> list = coreUserFamilyInformationService.list(new QueryWrapper<CoreUserFamilyInformation>().eq("is_deleted", 0));
        Map<String, CoreUserFamilyInformation> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入家庭信息", collect, new ProcessImportConsumer<FamilyVo>() {
            @Override
            public int accept(List<FamilyVo> punishVos) {
                for (FamilyVo vo : punishVos) {
                    removeSymbol(vo);
                    try {
                        // Family rows require a relative's name, a relationship and a phone number
                        // instead of the generic all-empty check. Each missing field is reported
                        // with its own reason.
                        Validator.validateNotEmpty(vo.getName(), "未填写亲属姓名");
                        Validator.validateNotEmpty(vo.getRelationship(), "未填写关系");
                        Validator.validateNotEmpty(vo.getPhone(), "未填写手机号");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        // The name in the sheet must equal the stored user's name exactly. Only
                        // the sheet value has passed through removeSymbol.
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserFamilyInformation one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserFamilyInformation coreUserPunish = BeanUtil.copyProperties(vo, CoreUserFamilyInformation.class);
                            coreUserPunish.setIsDeleted(0);
                            coreUserPunish.setId(id);
                            // The user id comes from the user matched by student number, not from
                            // the sheet.
                            coreUserPunish.setUserId(coreUser.getId());
                            successList.add(coreUserPunish);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                ((CoreUserFamilyInformationMapper) coreUserFamilyInformationService.getBaseMapper()).saveBatchFamily(successList);
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, FamilyVo.class, "", "", "");
            }
        });
        return process.getId();
    }

    /**
     * 批量导入学生干部信息
     * @param path
     * @return
     */
    public String importCadre(String path) {
        List<CadreVo> importExcel = ExcelUtils.importExcel(path, 1, 1, CadreVo.class);
        List<CoreUser> coreUsers = coreUserService.jobIdGetUser();
        Map<String, CoreUser> byNo = CollUtil.fieldValueMap(coreUsers, "no");
        List<CadreVo> collect = importExcel.stream().distinct().filter(obj -> StrUtil.isNotEmpty(obj.getUserNo()) && StrUtil.isNotEmpty(obj.getUserName())).collect(Collectors.toList());
        List<CadreVo> failList = new ArrayList<>();
        List<CoreUserCadre> successList = new ArrayList<>();
        List<CoreUserCadre> list = coreUserCadreService.list(new QueryWrapper<CoreUserCadre>().eq("is_deleted", 0));
        Map<String, CoreUserCadre> byId = CollUtil.fieldValueMap(list, "id");
        CoreLogProcess process = coreLogService.addProcess("导入学生干部信息", collect, new ProcessImportConsumer<CadreVo>() {
            @Override
            public int accept(List<CadreVo> punishVos) {
                for (CadreVo vo : punishVos) {
                    removeSymbol(vo);
                    try {
                        // As with the other imports, a row whose fields other than userName and
                        // userNo are all empty fails with "没有数据".
                        Validator.validateFalse(BeanUtil.isEmpty(vo, "userName", "userNo"), "没有数据");
                        CoreUser coreUser = byNo.get(vo.getUserNo());
                        Validator.validateNotNull(coreUser, "学号不存在或填写错误或者不是所属学生");
                        Validator.validateEqual(coreUser.getName(), vo.getUserName(), "学号与姓名不符");
                        String id = encryption(vo);
                        CoreUserCadre one = byId.get(id);
                        if (ObjectUtil.isNull(one)) {
                            CoreUserCadre coreUserPunish = BeanUtil.copyProperties(vo, CoreUserCadre.class);
                            coreUserPunish.setIsDeleted(0);
                            coreUserPunish.setId(id);
                            successList.add(coreUserPunish);
                        } else {
                            throw new ValidateException("有相同的数据");
                        }
                    } catch (ValidateException v) {
                        vo.setFail(v.getMessage());
                        failList.add(vo);
                    }
                }
                int i = successList.size();
                ((CoreUserCadreMapper) coreUserCadreService.getBaseMapper()).saveBatchCadre(successList);
                successList.clear();
                return i;
            }

            @Override
            public String getFailFile() {
                return ExcelUtils.exportList(failList, CadreVo.class, "", "", "");
            }
        });
        return process.getId();
    }
}
