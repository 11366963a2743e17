package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.SgUser;
import com.velvavia.zhxg.pojos.dto.user.ExportCollegeResultVo;
import com.velvavia.zhxg.pojos.vo.BonusListVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户 Mapper 接口
 * </p>
 */
public interface SgUserMapper extends BaseMapper<SgUser> {

    /**
     * 学生优秀学生表彰的成绩
     * @param userId 学生id
     * @return List<BonusListVo> 优秀学生表彰成绩集合
     */
    List<BonusListVo>bonusList(@Param("userId") String userId);

    /**
     * 导出手工审批，政府表彰，学生表彰，暑期实践 数据集合
     * @param yearId 届别id
     */
    List<ExportCollegeResultVo> exportCollegeResult(@Param("yearId") String yearId);
}
