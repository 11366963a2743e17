/*
 * Holds string keys: two module keys, daily_manage and award, then menu permission keys in four
 * groups. Each group has three or four keys, and their values start with a digit that counts up
 * from 1. The keys are compared as plain strings, so changing a value changes the key.
 */
package com.velvavia.zhxg.pojos.dao;

public class AwardConstant {
    public static final String DAILY_MANAGE= "daily_manage";// 日常管理


    public static final String AWARD= "award";// 奖助学金
    /** 菜单权限 */
    public static final String DATA_STATISTICS = "1data_statistics";// 数据统计
    /**
     * The digit prefix is part of the value itself, so "2approval_management" and
     * "approval_management" are different keys.
     */
    public static final String APPROVAL_MANAGEMENT = "2approval_management";// 审批管理
    public static final String APPROVAL_PROCESS_MGMT = "3approval_process_mgmt";// 申报流程管理

    /** 学生管理 */
    public static final String STUDENT_INFO_LIST = "1student_info_list";// 学生信息列表
    public static final String DISCIPLINARY_RECORDS = "2disciplinary_records";// 违纪记录
    public static final String PHYSICAL_FITNESS = "3physical_fitness";// 体测成绩

    /** 评选管理 */
    public static final String SCHOLARSHIP_APPROVAL = "1scholarship_approval";// 奖学金审批
    /** 荣誉称号审批 */
    public static final String HONOR_TITLE_APPROVAL = "2honor_title_approval";
    /**
     * Within the selection-management group this is third, after 2honor_title_approval and before
     * 4honor_config.
     */
    public static final String HONOR_CLASS_APPROVAL = "3honor_class_approval";
    public static final String HONOR_CONFIG = "4honor_config";// 荣誉称号配置

    /** 审批流程管理 */
    public static final String APPROVAL_TEAM = "1approval_team";// 审批团队
    public static final String APPROVAL_STAFF = "2approval_staff";// 审批人员
    /**
     * Its value, "3approval_process", differs from APPROVAL_PROCESS_MGMT's
     * "3approval_process_mgmt", so the two are separate keys despite the shared prefix.
     */
    public static final String APPROVAL_PROCESS = "3approval_process";// 审批流程





}
