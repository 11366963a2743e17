/*
 * Serves CoreAreaDistrict rows via CoreAreaDistrictMapper as a Spring service; all behavior comes
 * from the MyBatis-Plus ServiceImpl it extends.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreAreaDistrictMapper;
import com.velvavia.zhxg.pojos.dao.CoreAreaDistrict;

import org.springframework.stereotype.Service;

@Service
public class CoreUserAreaService extends ServiceImpl<CoreAreaDistrictMapper, CoreAreaDistrict>  {}
