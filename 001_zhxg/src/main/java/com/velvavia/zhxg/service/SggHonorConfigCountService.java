/*
 * Stores one marker row per counted audit, identified by tableId and tableType and tagged with an
 * honor config and an organ. The rows can be totalled per config and organ. addCount writes a row
 * without checking for an existing one, so callers use isCounted beforehand to avoid counting the
 * same audit twice. removeCount takes a marker away when an audit no longer counts.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.SggHonorConfigCountMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfigCount;

import org.springframework.stereotype.Service;

@Service
public class SggHonorConfigCountService extends ServiceImpl<SggHonorConfigCountMapper, SggHonorConfigCount> {

    /**
     * 根据honorConfigId和organNo查询已计数数量（未删除）
     */
    public long getCountByConfigAndOrgan(String honorConfigId, String organNo) {
        // Counts only non-deleted rows for the exact config and organ pair.
        return count(new LambdaQueryWrapper<SggHonorConfigCount>()
                .eq(SggHonorConfigCount::getHonorConfigId, honorConfigId)
                .eq(SggHonorConfigCount::getOrganNo, organNo)
                .eq(SggHonorConfigCount::getIsDeleted, 0));
    }

    /**
     * 根据tableId和tableType查询计数记录
     */
    public SggHonorConfigCount getByTableIdAndType(String tableId, Integer tableType) {
        // LIMIT 1 keeps getOne from failing when several rows match; the row returned is then
        // unspecified, and null means none exists.
        return getOne(new LambdaQueryWrapper<SggHonorConfigCount>()
                .eq(SggHonorConfigCount::getTableId, tableId)
                .eq(SggHonorConfigCount::getTableType, tableType)
                .eq(SggHonorConfigCount::getIsDeleted, 0)
                .last("LIMIT 1"));
    }

    /**
     * 添加计数记录
     */
    public void addCount(String honorConfigId, String organNo, String tableId, Integer tableType) {
        SggHonorConfigCount count = new SggHonorConfigCount();
        count.setHonorConfigId(honorConfigId);
        count.setOrganNo(organNo);
        count.setTableId(tableId);
        count.setTableType(tableType);
        // isDeleted is not set here and no duplicate check is made.
        save(count);
    }

    /**
     * 移除计数记录
     */
    public void removeCount(String tableId, Integer tableType) {
        // Only one matching row is removed per call, even if several exist.
        SggHonorConfigCount count = getByTableIdAndType(tableId, tableType);
        if (count != null) {
            removeById(count.getId());
        }
    }

    /**
     * 判断审核是否已计数
     */
    public boolean isCounted(String tableId, Integer tableType) {
        // True as soon as at least one non-deleted row exists for the pair.
        return count(new LambdaQueryWrapper<SggHonorConfigCount>()
                .eq(SggHonorConfigCount::getTableId, tableId)
                .eq(SggHonorConfigCount::getTableType, tableType)
                .eq(SggHonorConfigCount::getIsDeleted, 0)) > 0;
    }
}
