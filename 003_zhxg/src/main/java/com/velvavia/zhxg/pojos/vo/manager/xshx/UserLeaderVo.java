/*
 * Carries, for one student, the contact details of four staff roles, each held in the same four
 * string fields (number, name, phone and work room) and grouped by the prefixes bzr, duty, jx and
 * grade.
 */
package com.velvavia.zhxg.pojos.vo.manager.xshx;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field also changes equality.
 */
@Data
public class UserLeaderVo {
    /**
     * Record identifier, separate from userId, which names the student.
     */
    private String id;

    /**
     * 学生ID
     */
    private String userId;

    /**
     * 班主任学号
     */
    private String bzrUserNo;

    /**
     * 班主任姓名
     */
    private String bzrUserName;

    /**
     * 班主任联系方式
     */
    private String bzrUserPhone;

    /**
     * 班主任工作室
     */
    private String bzrUserWork;

    /**
     * 值周学号
     */
    private String dutyUserNo;

    /**
     * 值周姓名
     */
    private String dutyUserName;

    /**
     * 值周联系方式
     */
    private String dutyUserPhone;

    /**
     * 值周工作室
     */
    private String dutyUserWork;

    /**
     * 年级辅导员学号
     */
    private String jxUserNo;

    /**
     * 年级辅导员姓名
     */
    private String jxUserName;

    /**
     * 年级辅导员联系方式
     */
    private String jxUserPhone;

    /**
     * 年级辅导员工作室
     */
    private String jxUserWork;

    /**
     * 年级组长学号
     */
    private String gradeUserNo;

    /**
     * 年级组长姓名
     */
    private String gradeUserName;

    /**
     * 年级组长联系方式
     */
    private String gradeUserPhone;

    /**
     * 年级组长工作室
     */
    private String gradeUserWork;

}
