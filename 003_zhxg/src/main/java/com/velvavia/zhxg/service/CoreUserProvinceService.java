/*
 * Spring service that, despite its name, serves CoreAreaProvince rows through
 * CoreAreaProvinceMapper with inherited MyBatis-Plus methods only.
 */
package com.velvavia.zhxg.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.zhxg.mapper.CoreAreaProvinceMapper;
import com.velvavia.zhxg.pojos.dao.CoreAreaProvince;

import org.springframework.stereotype.Service;

@Service
public class CoreUserProvinceService extends ServiceImpl<CoreAreaProvinceMapper, CoreAreaProvince>{

}
