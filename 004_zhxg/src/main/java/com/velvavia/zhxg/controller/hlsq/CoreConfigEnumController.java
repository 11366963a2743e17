/*
 * Manages a tree of configurable enum rows stored through CoreConfigEnumMapper, where a row's ext
 * holds the type of its parent and a row with empty ext is a root. list loads every non-deleted
 * row, optionally narrows it to name matches plus their descendants and ancestors, and rebuilds
 * the tree in memory. edit checks type uniqueness, parent existence and cycles before inserting or
 * updating, and moves children along when a type is renamed. delete gathers each requested id with
 * its descendants and removes them in one batch. Parent and child are linked by comparing a
 * child's ext with a parent's type, not by id.
 */
package com.velvavia.zhxg.controller.hlsq;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.web.mapper.CoreConfigEnumMapper;
import com.velvavia.web.pojos.dao.CoreConfigEnum;
import com.velvavia.zhxg.pojos.dto.IdsDTO;
import com.velvavia.zhxg.pojos.dto.configEnum.CoreConfigEnumEditDTO;
import com.velvavia.zhxg.pojos.dto.configEnum.CoreConfigEnumListDTO;
import com.velvavia.zhxg.pojos.vo.configEnum.CoreConfigEnumParentVo;
import com.velvavia.zhxg.pojos.vo.configEnum.CoreConfigEnumVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName: CoreConfigEnumController
 * @Description: 可配置枚举
 */
@RestController
@RequestMapping("/hlsq/enum")
public class CoreConfigEnumController {

    @Resource
    private CoreConfigEnumMapper coreConfigEnumMapper;

    /**
     * @Description: 枚举列表（父子结构，不分页）
     */
    @GetMapping("/list")
    public ApiResp<List<CoreConfigEnumParentVo>> list(CoreConfigEnumListDTO dto) {
        // The whole non-deleted table is loaded once, ordered by sort ascending; all later
        // filtering and tree building work on this list, so children come out in sort order too.
        LambdaQueryWrapper<CoreConfigEnum> fullWrapper = new LambdaQueryWrapper<>();
        fullWrapper.eq(DaoBase::getIsDeleted, 0);
        fullWrapper.orderByAsc(CoreConfigEnum::getSort);
        List<CoreConfigEnum> allList = coreConfigEnumMapper.selectList(fullWrapper);

        // With no name filter every node is treated as relevant; a filter matching nothing leaves
        // the set empty, so a miss returns no nodes.
        Set<String> matchedNodeIds = new HashSet<>();
        // Matching is a case-sensitive substring test on name; rows with a null name never match.
        if (StringUtils.hasText(dto.getName())) {
            matchedNodeIds = allList.stream()
                    .filter(node -> node.getName() != null && node.getName().contains(dto.getName()))
                    .map(DaoBase::getId)
                    .collect(Collectors.toSet());
        }

        Set<String> relevantNodeIds = new HashSet<>();
        if (!StringUtils.hasText(dto.getName())) {
            for (CoreConfigEnum node : allList) {
                relevantNodeIds.add(node.getId());
            }
        } else {
            // Descendants must be gathered before ancestors: collectRelevantNodeIds stops at a
            // node already in the set, so if matched B's ancestor pass first added its parent A
            // and A also matched, the descendant pass for A would return at once and drop A's
            // other children.
            for (String matchedId : matchedNodeIds) {
                allList.stream()
                        .filter(node -> node.getId().equals(matchedId))
                        .findFirst()
                        .ifPresent(matchedNode -> collectRelevantNodeIds(allList, matchedNode, relevantNodeIds));
            }
            for (String matchedId : matchedNodeIds) {
                allList.stream()
                        .filter(node -> node.getId().equals(matchedId))
                        .findFirst()
                        .ifPresent(matchedNode -> collectAncestorIds(allList, matchedNode, relevantNodeIds));
            }
        }

        // Only rows with empty ext can be roots, so a matched row whose ancestor chain ends at a
        // parent type with no row is collected but never shown.
        List<CoreConfigEnum> rootList = allList.stream()
                .filter(node -> !StringUtils.hasText(node.getExt()) && relevantNodeIds.contains(node.getId()))
                .collect(Collectors.toList());

        List<CoreConfigEnumParentVo> result = buildTreeFromRootsFilteredById(allList, rootList, relevantNodeIds);
        // The second argument is the number of top-level roots, not of all nodes in the tree.
        return ApiResp.respOK(result, rootList.size());
    }

    /**
     * @Description: 新增或编辑枚举
     */
    @PostMapping("/edit")
    public ApiResp<String> edit(@RequestBody CoreConfigEnumEditDTO dto) {
        // oldType is read before any change, so the checks and the later child re-pointing see the
        // stored type; it stays null for inserts and for ids with no row.
        String oldType = null;
        if (StringUtils.hasText(dto.getId())) {
            CoreConfigEnum oldEntity = coreConfigEnumMapper.selectById(dto.getId());
            if (oldEntity != null) {
                oldType = oldEntity.getType();
            }
        }

        // A row without a type cannot have children, since children point at a parent's type. So a
        // typeless new row must be a child of an existing type, and an existing row may drop its
        // type only if no live row names its old type as ext.
        if (!StringUtils.hasText(dto.getType())) {
            if (!StringUtils.hasText(dto.getId())) {
                if (!StringUtils.hasText(dto.getExt())) {
                    return ApiResp.respCust(400, "新增时如果类型为空，必须指定父节点");
                }

                LambdaQueryWrapper<CoreConfigEnum> parentCheckWrapper = new LambdaQueryWrapper<>();
                parentCheckWrapper.eq(CoreConfigEnum::getType, dto.getExt())
                        .eq(DaoBase::getIsDeleted, 0);
                Long parentCount = coreConfigEnumMapper.selectCount(parentCheckWrapper);
                if (parentCount == 0) {
                    return ApiResp.respCust(400, "父节点不存在");
                }
            } else if (StringUtils.hasText(oldType)) {
                LambdaQueryWrapper<CoreConfigEnum> childCheckWrapper = new LambdaQueryWrapper<>();
                childCheckWrapper.eq(CoreConfigEnum::getExt, oldType)
                        .eq(DaoBase::getIsDeleted, 0);
                Long childCount = coreConfigEnumMapper.selectCount(childCheckWrapper);
                if (childCount > 0) {
                    return ApiResp.respCust(400, "该节点存在子节点，不能将类型设置为空");
                }
            }
        } else {
            // Non-empty types must be unique among live rows; when editing, the row itself is
            // excluded so that saving it with its type unchanged passes.
            LambdaQueryWrapper<CoreConfigEnum> checkWrapper = new LambdaQueryWrapper<>();
            checkWrapper.eq(CoreConfigEnum::getType, dto.getType())
                    .eq(DaoBase::getIsDeleted, 0);
            if (StringUtils.hasText(dto.getId())) {
                checkWrapper.ne(DaoBase::getId, dto.getId());
            }
            Long count = coreConfigEnumMapper.selectCount(checkWrapper);
            if (count > 0) {
                return ApiResp.respCust(400, "类型已存在，请勿重复添加");
            }
        }

        if (StringUtils.hasText(dto.getExt()) && StringUtils.hasText(dto.getId())) {
            // ext holds a parent type, so it is compared with the node's new and old type.
            if (dto.getExt().equals(dto.getType()) || dto.getExt().equals(oldType)) {
                return ApiResp.respCust(400, "父节点不能是自己");
            }

            LambdaQueryWrapper<CoreConfigEnum> parentCheckWrapper = new LambdaQueryWrapper<>();
            parentCheckWrapper.eq(CoreConfigEnum::getType, dto.getExt())
                    .eq(DaoBase::getIsDeleted, 0);
            Long parentCount = coreConfigEnumMapper.selectCount(parentCheckWrapper);
            if (parentCount == 0) {
                return ApiResp.respCust(400, "父节点不存在");
            }

            // wouldCreateCycle rereads the table, so it sees the stored links, not the ones this
            // request is about to write.
            if (wouldCreateCycle(dto.getId(), dto.getExt())) {
                return ApiResp.respCust(400, "不能将父节点设置为自己的子节点，会造成循环引用");
            }
        }

        CoreConfigEnum entity = new CoreConfigEnum();
        if (StringUtils.hasText(dto.getId())) {
            entity.setId(dto.getId());
        }
        // Properties are copied by matching name, so a null DTO field also becomes null on the
        // entity.
        BeanUtils.copyProperties(dto, entity);

        if (StringUtils.hasText(dto.getId())) {
            coreConfigEnumMapper.updateById(entity);

            // On a rename, every row whose ext held the old type is pointed at the new one,
            // keeping children attached. Example: renaming type "size" to "dim" turns each child's
            // ext "size" into "dim". Passing null as the entity makes the update apply only the
            // set clause.
            if (StringUtils.hasText(oldType) && StringUtils.hasText(dto.getType()) && !oldType.equals(dto.getType())) {
                UpdateWrapper<CoreConfigEnum> updateWrapper = new UpdateWrapper<>();
                updateWrapper.eq("ext", oldType)
                        .set("ext", dto.getType());
                coreConfigEnumMapper.update(null, updateWrapper);
            }
        } else {
            coreConfigEnumMapper.insert(entity);
        }
        return ApiResp.respOK("操作成功");
    }

    @GetMapping("/detail")
    public ApiResp<CoreConfigEnumVo> detail(String id) {
        // When no row has the id, a 404 is sent through ApiResp instead of an empty object.
        CoreConfigEnum entity = coreConfigEnumMapper.selectById(id);
        if (entity == null) {
            return ApiResp.respCust(404, "枚举不存在");
        }
        CoreConfigEnumVo vo = new CoreConfigEnumVo();
        BeanUtils.copyProperties(entity, vo);
        return ApiResp.respOK(vo);
    }


    /**
     * Each requested id is expanded to its whole subtree from one snapshot of live rows, and all
     * ids go to a single deleteBatchIds call; the shared list keeps overlapping subtrees from
     * being listed twice.
     */
    @PostMapping("/delete")
    public ApiResp<String> delete(@RequestBody IdsDTO dto) {
        List<String> ids = dto.getIds();

        LambdaQueryWrapper<CoreConfigEnum> allWrapper = new LambdaQueryWrapper<>();
        allWrapper.eq(DaoBase::getIsDeleted, 0);
        List<CoreConfigEnum> allList = coreConfigEnumMapper.selectList(allWrapper);

        List<String> allDeleteIds = new java.util.ArrayList<>();
        for (String id : ids) {
            collectAllChildrenIds(allList, id, allDeleteIds);
        }
        if (!allDeleteIds.isEmpty()) {
            coreConfigEnumMapper.deleteBatchIds(allDeleteIds);
        }
        return ApiResp.respOK("删除成功");
    }

    /**
     * Returns the direct children of one type, that is, live rows whose ext equals it;
     * grandchildren are not included and no order is applied.
     */
    @GetMapping("/listByType")
    public ApiResp<List<CoreConfigEnum>> listByType(String type) {
        List<CoreConfigEnum> list = coreConfigEnumMapper.selectList(new LambdaQueryWrapper<CoreConfigEnum>()
                .eq(CoreConfigEnum::getExt, type)
                .eq(DaoBase::getIsDeleted, 0));
        return ApiResp.respOK(list);
    }

    /**
     * Depth-first: adds the node, then recurses into each row whose ext equals the node's type.
     * The set check on entry also ends any loop in the data, and a node with an empty type adds
     * only itself.
     */
    private void collectRelevantNodeIds(List<CoreConfigEnum> allList, CoreConfigEnum node, Set<String> relevantNodeIds) {
        if (node == null || relevantNodeIds.contains(node.getId())) {
            return;
        }
        relevantNodeIds.add(node.getId());

        for (CoreConfigEnum item : allList) {
            if (StringUtils.hasText(node.getType()) && node.getType().equals(item.getExt())
                    && !relevantNodeIds.contains(item.getId())) {
                collectRelevantNodeIds(allList, item, relevantNodeIds);
            }
        }
    }

    /**
     * Walks upward one parent at a time by finding the first row whose type equals the current
     * ext. It stops at a root, at a parent type with no row, or at an ancestor already in the set;
     * the last case also ends any cycle.
     */
    private void collectAncestorIds(List<CoreConfigEnum> allList, CoreConfigEnum node, Set<String> relevantNodeIds) {
        CoreConfigEnum current = node;
        while (current != null && StringUtils.hasText(current.getExt())) {
            String ext = current.getExt();
            current = allList.stream()
                    .filter(n -> ext.equals(n.getType()))
                    .findFirst()
                    .orElse(null);
            if (current != null && !relevantNodeIds.add(current.getId())) {
                break;
            }
        }
    }

    /**
     * Builds one VO per root and fills its children recursively by the root's type;
     * relevantNodeIds decides which descendants appear.
     */
    private List<CoreConfigEnumParentVo> buildTreeFromRootsFilteredById(List<CoreConfigEnum> allList, List<CoreConfigEnum> rootList, Set<String> relevantNodeIds) {
        List<CoreConfigEnumParentVo> tree = new java.util.ArrayList<>();
        for (CoreConfigEnum root : rootList) {
            CoreConfigEnumParentVo vo = new CoreConfigEnumParentVo();
            BeanUtils.copyProperties(root, vo);
            List<CoreConfigEnumParentVo> children = buildChildrenFilteredById(allList, root.getType(), relevantNodeIds);
            vo.setChildren(children);
            tree.add(vo);
        }
        return tree;
    }

    /**
     * Children are rows whose ext equals parentType, kept only if relevant, in allList order,
     * which is sort ascending; an empty parentType yields no children, ending the recursion at
     * typeless rows.
     */
    private List<CoreConfigEnumParentVo> buildChildrenFilteredById(List<CoreConfigEnum> allList, String parentType, Set<String> relevantNodeIds) {
        List<CoreConfigEnumParentVo> children = new java.util.ArrayList<>();
        if (!StringUtils.hasText(parentType)) {
            return children;
        }
        for (CoreConfigEnum item : allList) {
            if (parentType.equals(item.getExt()) && relevantNodeIds.contains(item.getId())) {
                CoreConfigEnumParentVo vo = new CoreConfigEnumParentVo();
                BeanUtils.copyProperties(item, vo);
                List<CoreConfigEnumParentVo> subChildren = buildChildrenFilteredById(allList, item.getType(), relevantNodeIds);
                vo.setChildren(subChildren);
                children.add(vo);
            }
        }
        return children;
    }

    /**
     * The id is recorded before it is looked up, so a requested id with no live row is still
     * passed on for deletion; the contains check on entry stops repeats and loops, and a row
     * without a type has no children to follow.
     */
    private void collectAllChildrenIds(List<CoreConfigEnum> allList, String nodeId, List<String> allDeleteIds) {
        if (allDeleteIds.contains(nodeId)) {
            return;
        }
        allDeleteIds.add(nodeId);

        CoreConfigEnum currentNode = allList.stream()
                .filter(item -> item.getId().equals(nodeId))
                .findFirst()
                .orElse(null);
        if (currentNode == null || !StringUtils.hasText(currentNode.getType())) {
            return;
        }

        String currentType = currentNode.getType();
        for (CoreConfigEnum item : allList) {
            if (currentType.equals(item.getExt())) {
                collectAllChildrenIds(allList, item.getId(), allDeleteIds);
            }
        }
    }

    /**
     * Walks up from the proposed parent type through ext links and reports a cycle if the chain
     * reaches the edited row (by its id, or by a type equal to its id) or repeats a type. Example:
     * row N of type b is given parent c, and row c has ext b; the walk finds c, moves to b, finds
     * N and returns true. A chain ending in an empty ext or an unknown type returns false.
     */
    private boolean wouldCreateCycle(String nodeId, String newParentExt) {
        LambdaQueryWrapper<CoreConfigEnum> allWrapper = new LambdaQueryWrapper<>();
        allWrapper.eq(DaoBase::getIsDeleted, 0);
        List<CoreConfigEnum> allList = coreConfigEnumMapper.selectList(allWrapper);

        Set<String> visited = new HashSet<>();
        String currentExt = newParentExt;

        while (StringUtils.hasText(currentExt)) {
            if (visited.contains(currentExt)) {
                return true;
            }
            visited.add(currentExt);
            // A type equal to the node's id also counts as reaching the node.
            if (currentExt.equals(nodeId)) {
                return true;
            }

            String finalCurrentExt = currentExt;
            CoreConfigEnum currentNode = allList.stream()
                    .filter(node -> finalCurrentExt.equals(node.getType()))
                    .findFirst()
                    .orElse(null);
            if (currentNode == null) {
                break;
            }
            if (currentNode.getId().equals(nodeId)) {
                return true;
            }
            currentExt = currentNode.getExt();
        }

        return false;
    }
}
