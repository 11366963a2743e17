package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreJobUser2;
import com.velvavia.zhxg.pojos.vo.approval.AuditorInfoVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 职务级别 Mapper 接口
 * </p>
 */
public interface CoreJobUser2Mapper extends BaseMapper<CoreJobUser2> {


    /**
     *通过关键字搜索审批人
     * @param tableName 表名
     * @param keyWord 搜索关键字
     * @return List<AuditorInfoVo>   审批人列表
     */
    List<AuditorInfoVo> selectAuditorByKeyword(@Param("tableName") String tableName,@Param("keyword") String keyWord);
}
