/*
 * Registers a three-level menu tree for the award module by posting each entry, as JSON, to the
 * menu edit endpoint on the host given by GlobalConfig. init builds a fixed list of fourteen
 * entries and passes each one to saveOrgan, one at a time and in list order. The list puts every
 * parent ahead of its children.
 */
package com.velvavia.zhxg.config;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.velvavia.database.service.DbDataInitializer;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.pojos.dto.SaveModeMenuDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 数据初始化类
 */
@Component
public class DataInitializer implements DbDataInitializer {

    /**
     * Supplies the host that every menu request is sent to.
     */
    @Autowired
    GlobalConfig globalConfig;


    @Override
    public void init() {

        // In each entry the fourth argument is the first argument of its parent, and is empty for
        // the root. The seventh argument runs 1, 2, 3 down the tree. The third argument counts up
        // from 1 among siblings. For example, 2disciplinary_records is the second child of
        // 1data_statistics at level 3.
        List<SaveModeMenuDTO> modeMenuDtos= CollUtil.newArrayList(
               // 一级菜单
                new SaveModeMenuDTO("award","奖学金-荣誉",1,"","奖学金-荣誉",0,1,"daily_manage","",0),

                //二级菜单-数据统计
                new SaveModeMenuDTO("1data_statistics","数据统计",1,"award","二级菜单数据统计",1,2,"daily_manage","",1),

                //三级菜单-数据统计-学生信息列表
                new SaveModeMenuDTO("1student_info_list","学生信息列表",1,"1data_statistics","学生信息列表",1,3,"daily_manage","",1),
                //三级菜单-数据统计-校纪处分记录
                new SaveModeMenuDTO("2disciplinary_records","校纪处分记录",2,"1data_statistics","校纪处分记录",1,3,"daily_manage","",1),
                //三级菜单-数据统计-国家体质健康标准成绩
                new SaveModeMenuDTO("3physical_fitness","国家体质健康标准成绩",3,"1data_statistics","国家体质健康标准成绩",1,3,"daily_manage","",1),

                //二级菜单-审核管理
                new SaveModeMenuDTO("2approval_management","审核管理",2,"award","二级菜单审核管理",1,2,"daily_manage","",1),

                //三级菜单-审核管理-奖学金审核
                new SaveModeMenuDTO("1scholarship_approval","奖学金审核",1,"2approval_management","奖学金审核",1,3,"daily_manage","",1),
                //三级菜单-审核管理-荣誉称号审核
                new SaveModeMenuDTO("2honor_title_approval","荣誉称号审核",2,"2approval_management","荣誉称号审核",1,3,"daily_manage","",1),
                //三级菜单-审核管理-示范班级审核
                new SaveModeMenuDTO("3honor_class_approval","示范班级审核",3,"2approval_management","示范班级审核",1,3,"daily_manage","",1),
                //三级菜单-审核管理-荣誉配置
                new SaveModeMenuDTO("4honor_config","荣誉配置",4,"2approval_management","荣誉配置",1,3,"daily_manage","",1),

                //二级菜单-审核流程
                new SaveModeMenuDTO("3approval_process_mgmt","审核流程",3,"award","二级菜单审核流程",1,2,"daily_manage","",1),

                //三级菜单-审核流程-审核小组
                new SaveModeMenuDTO("1approval_team","审核小组",1,"3approval_process_mgmt","审核小组",1,3,"daily_manage","",1),
                //三级菜单-审核流程-审核人员
                new SaveModeMenuDTO("2approval_staff","审核人员",2,"3approval_process_mgmt","审核人员",1,3,"daily_manage","",1),
                //三级菜单-审核流程-审核流程
                new SaveModeMenuDTO("3approval_process","审核流程",3,"3approval_process_mgmt","审核流程",1,3,"daily_manage","",1)
        );

        // Posts are sent one after another. An exception from any post ends the loop, so the
        // entries after it are not sent in that run.
        for (SaveModeMenuDTO modeMenu : modeMenuDtos) {
            this.saveOrgan(modeMenu);
        }


    };

    // 保存菜单
    public void saveOrgan(SaveModeMenuDTO coreModeMenu){
        // The host from GlobalConfig is joined to the fixed path, so a host value H gives
        // H/api/menu/edit.
        String url = StrUtil.format("{}/api/menu/edit", globalConfig.getHost());
        String body = JSON.toJSONString(coreModeMenu);
        // The response text returned by post is discarded, so a reply that rejects the entry goes
        // unnoticed here.
        HttpUtil.post(url, body);
    }
}
