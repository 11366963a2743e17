/*
 * Adds a batch insert of CoreUserRegistrationInfo rows and a sync statement that takes no
 * parameters.
 */
package com.velvavia.zhxg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.zhxg.pojos.dao.CoreUserRegistrationInfo;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface CoreUserRegistrationInfoMapper extends BaseMapper<CoreUserRegistrationInfo> {

    void saveBatch(@Param("list") List<CoreUserRegistrationInfo> userRegistrationInfos);

    void sync();
}
