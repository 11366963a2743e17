/*
 * Spring service for user types that finds a type by name or creates it, and pages types with
 * optional filters.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.service.TsServiceBase;
import com.velvavia.zhxg.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.zhxg.mapper.CoreUserTypeMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserType;
import com.velvavia.zhxg.pojos.dto.manager.organ.TypeListDTO;

import org.springframework.stereotype.Service;

@Service
public class CoreUserTypeService extends TsServiceBase<CoreUserTypeMapper, CoreUserType>{
    /**
     * Returns the first live type with this name, or saves a new one marked in use with the given
     * flag. An existing row is returned unchanged, so flag is ignored for it.
     */
    public CoreUserType getType(String name, int flag) {
        // The limit 1 clause keeps getOne from raising an error when several live types share a
        // name.
        CoreUserType userType = this.getOne(new LambdaQueryWrapper<CoreUserType>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreUserType::getName, name)
                .last("limit 1"));
        if (ObjectUtil.isEmpty(userType)) {
            userType = new CoreUserType();
            userType.setName(name);
            userType.setIsUsed(1);
            userType.setFlag(flag);
            this.save(userType);
        }
        return userType;
    }


    public Page<CoreUserType> typeList(TypeListDTO dto) {

        LambdaQueryWrapper<CoreUserType> wrapper = new TLambdaQueryWrapper<CoreUserType>()
                .likeColumns(dto, CoreUserType::getName)
                .eq(DaoBase::getIsDeleted, 0);
        // isUsed and flag filter only when given as non-empty strings; otherwise they match every
        // value.
        if (StrUtil.isNotEmpty(dto.getIsUsed())){
            wrapper.eq(CoreUserType::getIsUsed, dto.getIsUsed());
        }
        if (StrUtil.isNotEmpty(dto.getFlag())){
            wrapper.eq(CoreUserType::getFlag, dto.getFlag());
        }
        // Sorted by flag descending; rows sharing a flag have no guaranteed order.
        wrapper.orderByDesc(CoreUserType::getFlag);
        return this.page(dto.pageObj(),wrapper);
    }
}
