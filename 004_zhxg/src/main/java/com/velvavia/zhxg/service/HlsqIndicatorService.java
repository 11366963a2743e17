/*
 * Loads assessment indicators, optionally limited to one level, sorted by sort ascending, and
 * assembles them in memory into a tree linked by parentId. buildTree picks the top nodes, either
 * those under the requested parent or those with no parent. buildChildTree then attaches
 * descendants recursively, scanning the whole loaded list again for each node. edit inserts when
 * the id is blank and updates otherwise, and getDetail returns null when the id finds no row.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.HlsqIndicatorMapper;
import com.velvavia.zhxg.pojos.dao.HlsqIndicator;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorEditDTO;
import com.velvavia.zhxg.pojos.dto.hlsq.HlsqIndicatorListDTO;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorDetailVo;
import com.velvavia.zhxg.pojos.vo.hlsq.HlsqIndicatorListVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 活力社区考核指标服务类
 */
@Service
public class HlsqIndicatorService extends ServiceImpl<HlsqIndicatorMapper, HlsqIndicator> {

    /**
     * 查询考核指标列表（树形结构）
     *
     * @param dto 查询参数
     * @return 树形结构列表
     */
    public List<HlsqIndicatorListVo> getList(HlsqIndicatorListDTO dto) {
        // 构建查询条件
        QueryWrapper<HlsqIndicator> queryWrapper = new QueryWrapper<>();
        
        // 层级查询
        if (dto.getLevel() != null) {
            // The level filter narrows the rows before the tree is built, so a node whose parent
            // was filtered out cannot appear under it. When no parentId is given, such a node is
            // shown only if its own parentId is blank.
            queryWrapper.eq("level", dto.getLevel());
        }
        
        // 按sort升序排列
        queryWrapper.orderByAsc("sort");
        
        // 查询所有数据
        List<HlsqIndicator> allIndicators = this.list(queryWrapper);
        
        // 构建树形结构
        return buildTree(allIndicators, StrUtil.isNotBlank(dto.getParentId()) ? dto.getParentId() : null);
    }

    /**
     * 编辑或新增考核指标
     *
     * @param dto 编辑参数
     */
    public void edit(HlsqIndicatorEditDTO dto) {
        // 转换为实体
        HlsqIndicator indicator = new HlsqIndicator();
        // A blank id means insert; otherwise updateById writes the copied fields to the row with
        // that id.
        BeanUtil.copyProperties(dto, indicator);
        
        // 判断是新增还是修改
        if (StrUtil.isNotBlank(dto.getId())) {
            // 修改
            this.updateById(indicator);
        } else {
            // 新增
            this.save(indicator);
        }
    }

    /**
     * 获取考核指标详情
     *
     * @param id 数据主键
     * @return 考核指标详情
     */
    public HlsqIndicatorDetailVo getDetail(String id) {
        // getById yields null for an unknown id, and that null is passed to the caller instead of
        // an empty view object.
        HlsqIndicator indicator = this.getById(id);
        if (indicator == null) {
            return null;
        }
        
        HlsqIndicatorDetailVo vo = new HlsqIndicatorDetailVo();
        BeanUtil.copyProperties(indicator, vo);
        
        return vo;
    }

    /**
     * 构建树形结构
     *
     * @param allIndicators 所有数据
     * @param parentId 父级ID
     * @return 树形结构列表
     */
    private List<HlsqIndicatorListVo> buildTree(List<HlsqIndicator> allIndicators, String parentId) {
        // An empty query result gives an empty, mutable list rather than null.
        if (CollUtil.isEmpty(allIndicators)) {
            return new ArrayList<>();
        }
        
        List<HlsqIndicatorListVo> result = new ArrayList<>();
        
        // 找到所有父级ID匹配的节点
        for (HlsqIndicator indicator : allIndicators) {
            // With parentId "A", rows whose parentId is "A" become top nodes; with null or empty,
            // rows whose parentId is null or "" do. getList passes null for a blank DTO value, so
            // that case falls into the second branch.
            boolean isRoot = parentId != null && !parentId.isEmpty() ? 
                    parentId.equals(indicator.getParentId()) : 
                    (indicator.getParentId() == null || indicator.getParentId().isEmpty());
            
            if (isRoot) {
                HlsqIndicatorListVo vo = new HlsqIndicatorListVo();
                BeanUtil.copyProperties(indicator, vo);
                
                // 递归构建子节点
                List<HlsqIndicatorListVo> children = buildChildTree(indicator.getId(), allIndicators);
                // child is set only for nodes that have children, so leaves keep the view object's
                // default value.
                if (CollUtil.isNotEmpty(children)) {
                    vo.setChild(children);
                }
                
                result.add(vo);
            }
        }
        
        return result;
    }

    /**
     * 递归构建子树
     *
     * @param currentId 当前节点ID
     * @param allIndicators 所有数据
     * @return 子树列表
     */
    private List<HlsqIndicatorListVo> buildChildTree(String currentId, List<HlsqIndicator> allIndicators) {
        // Each call scans every loaded row, so building the tree costs a full pass per node, and
        // children keep the sort order of the query.
        List<HlsqIndicatorListVo> children = new ArrayList<>();
        
        for (HlsqIndicator indicator : allIndicators) {
            // Only direct children match here; deeper levels come from the recursive call, which
            // adds one stack frame per tree level.
            if (currentId.equals(indicator.getParentId())) {
                HlsqIndicatorListVo vo = new HlsqIndicatorListVo();
                BeanUtil.copyProperties(indicator, vo);
                
                // 递归构建孙子节点
                List<HlsqIndicatorListVo> subChildren = buildChildTree(indicator.getId(), allIndicators);
                if (CollUtil.isNotEmpty(subChildren)) {
                    vo.setChild(subChildren);
                }
                
                children.add(vo);
            }
        }
        
        return children;
    }
}
