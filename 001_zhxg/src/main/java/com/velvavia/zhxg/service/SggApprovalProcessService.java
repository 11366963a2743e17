/*
 * Pages approval processes and saves them, keeping each table type bound to at most one
 * non-deleted process: before a save that carries a type, the type is cleared from every other
 * live process that holds it.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggApprovalProcessMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggApprovalProcess;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalProcessEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.ApprovalProcessPageDTO;

import org.springframework.stereotype.Service;

@Service
public class SggApprovalProcessService extends ServiceImpl<SggApprovalProcessMapper, SggApprovalProcess> {

    public Page<SggApprovalProcess> approvalProcessPage(ApprovalProcessPageDTO dto) {
        // The filter comes from likeColumns over the DTO and the name column, is limited to rows
        // with isDeleted 0, and puts the highest id first.
        LambdaQueryWrapper<SggApprovalProcess> wrapper = new TLambdaQueryWrapper<SggApprovalProcess>()
                .likeColumns(dto, SggApprovalProcess::getName)
                .eq(SggApprovalProcess::getIsDeleted, 0)
                .orderByDesc(SggApprovalProcess::getId);

        return page(dto.pageObj(), wrapper);
    }

    public void approvalProcessEdit(ApprovalProcessEditDTO dto) {
        // 一个类型只能有一个审核流程
        if (dto.getTableType() != null) {
            // Example: saving process 7 with type 3 sets the type of every other live process of
            // type 3 to null, and the ne condition below keeps row 7 untouched; for a new process
            // with no id, every match is cleared.
            LambdaUpdateWrapper<SggApprovalProcess> uw = new LambdaUpdateWrapper<SggApprovalProcess>()
                    .set(SggApprovalProcess::getTableType, null)
                    .eq(SggApprovalProcess::getTableType, dto.getTableType())
                    .eq(SggApprovalProcess::getIsDeleted, 0);
            if (dto.getId() != null) {
                uw.ne(SggApprovalProcess::getId, dto.getId());
            }
            baseMapper.update(null, uw);
        }

        SggApprovalProcess entity = new SggApprovalProcess();
        BeanUtil.copyProperties(dto, entity);
        saveOrUpdate(entity);
    }

}
