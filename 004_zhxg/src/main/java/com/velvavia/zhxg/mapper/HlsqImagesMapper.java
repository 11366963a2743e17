package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.HlsqImages;

/**
 * <p>
 * 和乐社区-图片 Mapper 接口
 * </p>
 */
public interface HlsqImagesMapper extends BaseMapper<HlsqImages> {

}
