package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreNotice;

/**
 * <p>
 * 通知、公告表 Mapper 接口
 * </p>
 *
 */
public interface CoreNoticeMapper extends BaseMapper<CoreNotice> {

}
