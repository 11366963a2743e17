/*
 * Holds one row of a user list; easypoi turns each @Excel field into a sheet column under its
 * Chinese header and width.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * @注释 用户列表展示
 */
@Data
public class UserListVo {
    private String id;

    private String userId;

    @Excel(name = "学号",width = 20)
    private String no;

    @Excel(name = "姓名",width = 25)
    private String name;

    /**
     * easypoi replace entries read display_value, so a stored "1" shows as 男, "0" as 女 and "2" as
     * 未知.
     */
    @Excel(name = "性别",width = 15,replace = {"男_1", "女_0", "未知_2"})
    private String sex;

    @Excel(name = "身份类型",width = 20)
    private String typeName;

    @Excel(name = "年级",width = 20)
    private String gradeName;

    @Excel(name = "电话",width = 25)
    private String phone;

    @Excel(name = "校区",width = 25)
    private String campusName;

    @Excel(name = "学院",width = 40)
    private String organName;

    @Excel(name = "专业",width = 40)
    private String majorName;

    @Excel(name = "班级",width = 40)
    private String className;

    @Excel(name = "状态",width = 20)
    private String enumType;

    /**
     * These number columns are hidden, not dropped, so they still travel in the sheet beside the
     * visible names.
     */
    @Excel(name = "班级编号",isColumnHidden = true)
    private String organNo;

    @Excel(name = "学院编号",isColumnHidden = true)
    private String collegeNo;

    @Excel(name = "专业编号",isColumnHidden = true)
    private String majorNo;

    private String classNo;

    private String avatar;

    private String typeId;

    private String campusNo;

    private String isFreeze;
}
