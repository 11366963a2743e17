/*
 * Maintains honor rule records: upserts a rule, pages rules and assembles a rule's full condition
 * tree. The detail method loads conditions level by level through the condition service. Root
 * conditions are found by ruleId and deeper levels by parentId, one query per level. It then links
 * the conditions into nested VOs in memory.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.SggHonorConfigRuleMapper;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfigCondition;
import com.velvavia.zhxg.pojos.dao.sgg.SggHonorConfigRule;
import com.velvavia.zhxg.pojos.dto.approval.ConfigRuleEditDTO;
import com.velvavia.zhxg.pojos.dto.approval.ConfigRulePageDTO;
import com.velvavia.zhxg.pojos.vo.approval.ConfigConditionVo;
import com.velvavia.zhxg.pojos.vo.approval.ConfigRuleDetailVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SggHonorConfigRuleService extends ServiceImpl<SggHonorConfigRuleMapper, SggHonorConfigRule> {
    @Resource
    private SggHonorConfigConditionService conditionService;

    /**
     * 荣誉管理-荣誉配置规则保存或新增
     */
    public void honorConfigRuleEdit(ConfigRuleEditDTO dto) {
        SggHonorConfigRule rule = new SggHonorConfigRule();
        BeanUtil.copyProperties(dto, rule);
        // Only the rule row is written; its conditions are saved separately through
        // SggHonorConfigConditionService.honorConfigConditionEdit.
        saveOrUpdate(rule);
    }

    /**
     * 荣誉管理-荣誉规则配置分页
     */
    public Page<SggHonorConfigRule> honorConfigRulePage(ConfigRulePageDTO dto) {
        // Deleted rules are excluded, isOpen filters only when given, and rows are sorted by sort
        // ascending.
        LambdaQueryWrapper<SggHonorConfigRule> wrapper = new TLambdaQueryWrapper<SggHonorConfigRule>()
                .likeColumns(dto, SggHonorConfigRule::getName)
                .eq(dto.getIsOpen() != null, SggHonorConfigRule::getIsOpen, dto.getIsOpen())
                .eq(DaoBase::getIsDeleted, 0)
                .orderByAsc(SggHonorConfigRule::getSort);
        return page(dto.pageObj(), wrapper);
    }

    /**
     * 荣誉管理-荣誉规则配置信息
     */
    public ConfigRuleDetailVo honorConfigRuleInfo(IdDTO dto) {
        SggHonorConfigRule rule = getById(dto.getId());
        if (rule == null) {
            // A missing rule yields null instead of an exception.
            return null;
        }
        ConfigRuleDetailVo vo = new ConfigRuleDetailVo();
        BeanUtil.copyProperties(rule, vo);
        // 查询规则关联的所有条件
        List<SggHonorConfigCondition> roots = conditionService.lambdaQuery()
                .eq(SggHonorConfigCondition::getRuleId, dto.getId())
                .eq(DaoBase::getIsDeleted, 0)
                .orderByAsc(SggHonorConfigCondition::getGroupNo)
                .orderByAsc(SggHonorConfigCondition::getSort)
                .list();
        // 递归查询所有后代条件（不限层级）
        List<SggHonorConfigCondition> allConditions = new ArrayList<>(roots);
        // Breadth-first descent: each loop fetches all children of the previous level with one IN
        // query. E.g. root A, child B and grandchild C take three loop queries, the last returning
        // nothing and ending the loop.
        List<String> parentIds = roots.stream().map(SggHonorConfigCondition::getId).collect(Collectors.toList());
        while (!parentIds.isEmpty()) {
            List<SggHonorConfigCondition> children = conditionService.lambdaQuery()
                    .in(SggHonorConfigCondition::getParentId, parentIds)
                    .eq(DaoBase::getIsDeleted, 0)
                    .orderByAsc(SggHonorConfigCondition::getSort)
                    .list();
            if (children.isEmpty()) {
                break;
            }
            allConditions.addAll(children);
            parentIds = children.stream().map(SggHonorConfigCondition::getId).collect(Collectors.toList());
        }
        // 构建树形结构（不限层级）
        if (!allConditions.isEmpty()) {
            List<ConfigConditionVo> allVos = allConditions.stream()
                    .map(c -> BeanUtil.copyProperties(c, ConfigConditionVo.class))
                    .collect(Collectors.toList());
            // 按parentId分组，使用空字符串代替null
            Map<String, List<ConfigConditionVo>> parentIdMap = allVos.stream()
                    .collect(Collectors.groupingBy(c -> c.getParentId() == null ? "" : c.getParentId()));
            // 设置childCondition
            for (ConfigConditionVo conditionVo : allVos) {
                // Nodes without children get null, not an empty list.
                List<ConfigConditionVo> children = parentIdMap.get(conditionVo.getId());
                conditionVo.setChildCondition(children);
            }
            // 只返回根节点（parentId为空或null）
            vo.setConditions(parentIdMap.getOrDefault("", new ArrayList<>()));
        }
        return vo;
    }
}
