/*
 * Replaces the stored condition tree of honor rules with a submitted tree. It first collects the
 * rule ids and every id and parentId in the submitted nodes. It then removes existing rows whose
 * ruleId or parentId matches any of them, and afterwards saves every node recursively from the
 * top. The delete must come before the saves, or freshly saved children would match the parentId
 * condition and be removed. Nesting in the DTO, not its parentId field, decides each saved node's
 * parent.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.SggHonorConfigConditionMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfigCondition;
import com.velvavia.zhxg.pojos.dto.approval.ConfigConditionEditDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SggHonorConfigConditionService extends ServiceImpl<SggHonorConfigConditionMapper, SggHonorConfigCondition> {

    /**
     * 荣誉管理-荣誉规则配置条件保存（递归处理多层树形结构）
     */
    public void honorConfigConditionEdit(List<ConfigConditionEditDTO> dtoList) {
        // A null or empty list leaves existing conditions untouched.
        if (dtoList == null || dtoList.isEmpty()) {
            return;
        }
        // 1.收集所有ruleId
        List<String> ruleIds = dtoList.stream()
                .map(ConfigConditionEditDTO::getRuleId)
                .filter(id -> id != null && !id.isEmpty())
                .distinct()
                .collect(Collectors.toList());
        // 2.递归收集所有层级的parentId
        List<String> parentIds = new ArrayList<>();
        // The list may contain duplicates; they only repeat values inside the IN clause.
        collectParentIdsRecursively(dtoList, parentIds);
        // 3.按ruleId和parentId删除数据
        LambdaQueryWrapper<SggHonorConfigCondition> wrapper = new LambdaQueryWrapper<>();
        boolean hasRuleIds = !ruleIds.isEmpty();
        boolean hasParentIds = !parentIds.isEmpty();
        // With no rule ids and no parent ids the delete is skipped, since an empty wrapper would
        // put no condition on it.
        if (hasRuleIds || hasParentIds) {
            // and(...) groups the two IN tests in parentheses, giving (rule_id IN ... OR parent_id
            // IN ...).
            wrapper.and(w -> {
                if (hasRuleIds) {
                    w.in(SggHonorConfigCondition::getRuleId, ruleIds);
                }
                if (hasParentIds) {
                    if (hasRuleIds) {
                        w.or();
                    }
                    w.in(SggHonorConfigCondition::getParentId, parentIds);
                }
            });
            remove(wrapper);
        }
        // 4.保存新数据（递归处理所有层级）
        for (ConfigConditionEditDTO dto : dtoList) {
            // Top-level items are saved with a null parentId whatever parentId they carry.
            saveConditionRecursively(dto, null);
        }
    }

    /**
     * 递归收集所有层级的parentId
     */
    private void collectParentIdsRecursively(List<ConfigConditionEditDTO> dtoList, List<String> parentIds) {
        // Each item's own id and its children's parentIds are collected; parentIds on top-level
        // items are ignored.
        if (dtoList == null) {
            return;
        }
        for (ConfigConditionEditDTO dto : dtoList) {
            // The item's own id is collected too, so its old children are removed even when none are sent.
            if (dto.getId() != null && !dto.getId().isEmpty()) {
                parentIds.add(dto.getId());
            }
            List<ConfigConditionEditDTO> children = dto.getChildCondition();
            if (children != null && !children.isEmpty()) {
                for (ConfigConditionEditDTO child : children) {
                    // A child's declared parentId is collected in addition to its actual parent's
                    // id, so rows under a parent it names are cleared too.
                    if (child.getParentId() != null && !child.getParentId().isEmpty()) {
                        parentIds.add(child.getParentId());
                    }
                    if (child.getId() != null && !child.getId().isEmpty()) {
                        parentIds.add(child.getId());
                    }
                    // 递归收集子节点的parentId
                    collectParentIdsRecursively(child.getChildCondition(), parentIds);
                }
            }
        }
    }

    /**
     * 递归保存条件数据
     */
    private void saveConditionRecursively(ConfigConditionEditDTO dto, String parentId) {
        SggHonorConfigCondition condition = new SggHonorConfigCondition();
        BeanUtil.copyProperties(dto, condition);
        // The parentId copied from the DTO is overwritten, so the saved tree follows the nesting.
        condition.setParentId(parentId);
        // Rows without an id are inserted and the generated id is written back to the entity,
        // which the recursive call below passes to the children.
        saveOrUpdate(condition);
        // 处理子条件
        List<ConfigConditionEditDTO> childList = dto.getChildCondition();
        if (childList != null && !childList.isEmpty()) {
            for (ConfigConditionEditDTO childDto : childList) {
                // Children are saved after their parent so the parent's id is known when they are
                // written.
                saveConditionRecursively(childDto, condition.getId());
            }
        }
    }
}
