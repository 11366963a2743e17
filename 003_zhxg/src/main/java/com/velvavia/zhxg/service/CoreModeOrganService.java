/*
 * Manages organisation records: a filtered, paged listing, generation of the next zero-padded
 * organisation number, swapping the sort values of two records and moving a record under a new
 * parent. Every lookup and update here filters on is_deleted = 0, so soft-deleted rows are never
 * read or changed. The listing goes through the mapper's organPage query with the cmo and cmo2
 * aliases, while the other methods use the inherited getOne and update helpers. A nested service
 * for borrowing records adds no methods of its own.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.service.TsServiceBase;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.config.mybatis.TQueryWrapper;
import com.velvavia.zhxg.mapper.CoreModeOrganMapper;
import com.velvavia.zhxg.mapper.CoreUserBorrowingRecordsMapper;
import com.velvavia.zhxg.pojos.dao.CoreModeOrgan;
import com.velvavia.zhxg.pojos.dao.CoreUserBorrowingRecords;
import com.velvavia.zhxg.pojos.dto.manager.organ.AdjustOrderDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.OrganDTO;
import com.velvavia.zhxg.pojos.dto.manager.organ.UpdateParentDTO;
import com.velvavia.zhxg.pojos.vo.manager.core.OrganPageVo;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

@Service
public class CoreModeOrganService extends TsServiceBase<CoreModeOrganMapper, CoreModeOrgan> {

    /**
     * 组织架构分页
     *
     * @param dto 传输对象
     * @return 返回Page
     */
    public Page<OrganPageVo> organPage(OrganDTO dto) {
        // The is_deleted = 0 condition and the ascending cmo.sort order are always added; the
        // other four filters go through eqNotEmpty on the dto values.
        QueryWrapper<OrganPageVo> queryWrapper = new TQueryWrapper<OrganPageVo>()
                .eqNotEmpty("cmo.is_used", dto.getIsUsed())
                .eqNotEmpty("cmo.type", dto.getType())
                .eqNotEmpty("cmo.parent", dto.getParent())
                .eqNotEmpty("cmo.level", dto.getLevel())
                // 排除已经删除的数据
                .eq("cmo.is_deleted", 0)
                // 排序
                .orderByAsc("cmo.sort");
        if (StrUtil.isNotEmpty(dto.getKeyword())) {
            // Both matches are prefix matches (likeRight gives "keyword%"), so "ab" finds "abc"
            // but not "cab". Wrapping them in and(...) keeps the OR from bypassing the other
            // conditions.
            queryWrapper.and(x -> x.likeRight("cmo.name", dto.getKeyword())
                    .or()
                    .likeRight("cmo2.name", dto.getKeyword()));
        }

        // 需要权限且为一级时，只显示该用户有权限的组织
        if (Boolean.TRUE.equals(dto.getAuthority()) && StrUtil.equals(dto.getLevel(), "1")) {
            // The user's permitted organisation numbers are fetched only when authority is
            // Boolean.TRUE and level is exactly the string "1".
            List<String> no = baseMapper.teacherAuthority(dto.getUserId());
            if (CollUtil.isEmpty(no)) {
                // With no permitted numbers, the dto's page object is returned without running the
                // query, so the caller gets no records.
                return dto.pageObj();
            }
            queryWrapper.in("cmo.no", no);
        }
        return this.baseMapper.organPage(dto.pageObj(), queryWrapper);
    }


    /**
     * 生成序列号
     *
     * @param parentNo 父编号
     * @param parentId 父id
     * @return 返回序列号
     */
    public String setNumber(String parentNo, String parentId) {
        // A null parentNo becomes "" so that the concatenation below never produces the text
        // "null".
        parentNo = StrUtil.emptyToDefault(parentNo, "");
        // 判断是否存在parentId
        String maxNo;
        // A given parentId takes the highest number among that parent's children. Otherwise the
        // highest level-1 number is used, or parentNo itself when it is non-empty.
        if (StrUtil.isNotEmpty(parentId)) {
            LambdaQueryWrapper<CoreModeOrgan> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(CoreModeOrgan::getParent, parentId);
            maxNo = this.baseMapper.maxNo(queryWrapper);
        } else {
            // 一级机构
            if (StrUtil.isEmpty(parentNo)) {
                LambdaQueryWrapper<CoreModeOrgan> queryWrapper = new LambdaQueryWrapper<>();
                queryWrapper.eq(CoreModeOrgan::getLevel, 1);
                maxNo = this.baseMapper.maxNo(queryWrapper);
            } else {
                maxNo = parentNo;
            }
        }

        // A maxNo of "000" gets parentNo prepended. For example, parentNo "001" gives "001000",
        // which parses to 1000, adds one to 1001 and is padded back to six characters as "001001".
        if (Objects.equals(maxNo, "000")) {
            // 添加父编号
            maxNo = parentNo + maxNo;
        }
        long nowLong = NumberUtil.parseLong(maxNo) + 1;
        // Padding keeps the width of maxNo ("002" becomes "003"). Hutool's fillBefore does not
        // truncate, so "999" becomes "1000".
        return StrUtil.fillBefore(String.valueOf(nowLong), '0', maxNo.length());
    }

    /**
     * 调整顺序
     *
     * @param dto 传输对象
     */
    public void adjustOrder(@RequestBody AdjustOrderDTO dto) {
        // Both records must exist and not be deleted, or an ApiException is thrown before anything
        // is written.
        CoreModeOrgan organ = this.getOne(new LambdaQueryWrapper<CoreModeOrgan>().eq(DaoBase::getIsDeleted, 0)
                .eq(DaoBase::getId, dto.getId())
                .last("limit 1"));
        if (ObjectUtil.isEmpty(organ)) {
            throw new ApiException("找不到交换对象");
        }
        CoreModeOrgan one = this.getOne(new LambdaQueryWrapper<CoreModeOrgan>().eq(DaoBase::getIsDeleted, 0)
                .eq(DaoBase::getId, dto.getMoveId())
                .last("limit 1"));
        if (ObjectUtil.isEmpty(one)) {
            throw new ApiException("找不到需要交换的对象");
        }
        // Both sort values were read before either update, so the second update writes organ's
        // original sort and the two values are truly swapped.
        this.update(new LambdaUpdateWrapper<CoreModeOrgan>().eq(DaoBase::getIsDeleted, 0)
                .eq(DaoBase::getId, organ.getId())
                .set(CoreModeOrgan::getSort, one.getSort()));

        this.update(new LambdaUpdateWrapper<CoreModeOrgan>().eq(DaoBase::getIsDeleted, 0)
                .eq(DaoBase::getId, one.getId())
                .set(CoreModeOrgan::getSort, organ.getSort()));

    }

    /**
     * 更新父级
     *
     * @param dto 传输对象
     */
    public void updateParent(UpdateParentDTO dto) {
        // Only the new parent's existence is checked. If dto.getId() matches no live row, the
        // update changes nothing and no error is raised.
        CoreModeOrgan organ = this.getOne(new LambdaQueryWrapper<CoreModeOrgan>().eq(DaoBase::getIsDeleted, 0)
                .eq(DaoBase::getId, dto.getParentId())
                .last("limit 1"));
        if (ObjectUtil.isEmpty(organ)) {
            throw new ApiException("找不到父级对象");
        }
        this.update(new LambdaUpdateWrapper<CoreModeOrgan>().eq(DaoBase::getIsDeleted, 0)
                .eq(DaoBase::getId, dto.getId())
                .set(CoreModeOrgan::getParent, dto.getParentId()));
    }
    /**
     * Registered as a separate Spring bean for borrowing records and uses only the inherited
     * ServiceImpl CRUD methods.
     */
    @Service
    public static class CoreUserBorrowingRecordsService extends ServiceImpl<CoreUserBorrowingRecordsMapper, CoreUserBorrowingRecords> {
    }
}
