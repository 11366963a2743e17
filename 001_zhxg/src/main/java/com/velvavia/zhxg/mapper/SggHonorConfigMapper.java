package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfig;
import com.velvavia.zhxg.pojos.vo.approval.HonorConfigDetailVo;

/**
 * <p>
 * 荣誉/评比配置表 Mapper 接口
 * </p>
 */
public interface SggHonorConfigMapper extends BaseMapper<SggHonorConfig> {
    /**
     * 查询评比配置详情
     * @param idDTO 配置id
     * @return HonorConfigDetailVo 评比配置详情
     */
    HonorConfigDetailVo honorConfigInfo(IdDTO idDTO);
}
