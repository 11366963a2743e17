/*
 * Pages student dynamic operation records, filtered by optional student number and day range,
 * through the mapper's own query, grouped by dateTime and user.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreUserDynamicOperationMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserDynamicOperation;
import com.velvavia.zhxg.pojos.dto.dynamic.UserDynamicListDto;
import com.velvavia.zhxg.pojos.vo.app.UserDynamicOperationListVo;

import org.springframework.stereotype.Service;

/**
*
* <p>
* 学生动态操作记录 服务实现类
* </p>
*
*/
@Service
public class CoreUserDynamicOperationService extends ServiceImpl<CoreUserDynamicOperationMapper, CoreUserDynamicOperation> {

    public Page<UserDynamicOperationListVo> dynamicOperationList(UserDynamicListDto dto) {
        //`cu`.`no`  需要加条件
        QueryWrapper<CoreUserDynamicOperation> wrapper = new QueryWrapper<>();
        // An empty number adds no condition; the cu and op prefixes only resolve in a query that
        // defines those aliases.
        wrapper.eq(StrUtil.isNotEmpty(dto.getNo()),"cu.no",dto.getNo());
        if (StrUtil.isNotEmpty(dto.getStartTime())){
            // Parsed with seconds, then widened to the whole day, so a start at 15:30 matches from
            // 00:00:00 and an end matches until 23:59:59.
            wrapper.ge("op.create_time", DateUtil.beginOfDay(DateUtil.parse(dto.getStartTime(),"yyyy-MM-dd HH:mm:ss")));
        }
        if (StrUtil.isNotEmpty(dto.getEndTime())){
            wrapper.le("op.create_time", DateUtil.endOfDay(DateUtil.parse(dto.getEndTime(),"yyyy-MM-dd HH:mm:ss")));
        }
        wrapper.eq("op.is_deleted",0);
        // last appends raw SQL after the WHERE conditions.
        wrapper.last("group by dateTime, op.user_id order by dateTime desc");
        return baseMapper.dynamicOperationList(dto.pageObj(),wrapper);
    }
}
