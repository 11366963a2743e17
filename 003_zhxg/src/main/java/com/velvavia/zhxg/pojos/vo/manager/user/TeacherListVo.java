/*
 * Staff list row that also serves as an export row. Only the five fields with @Excel become
 * columns: type name, 工号, 姓名, 性别 and 手机号. The rest, such as typeId and organNo, stay out of the
 * file.
 */
package com.velvavia.zhxg.pojos.vo.manager.user;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class TeacherListVo {
    private String typeId;
    @Excel(name = "身份类型", width = 20)
    private String typeName;
    private String id;
    @Excel(name = "工号", width = 20)
    private String no;
    @Excel(name = "姓名", width = 20)
    private String name;
    /**
     * The sex codes 1, 0 and 2 export as 男, 女 and 未知.
     */
    @Excel(name = "性别", width = 20, replace = {"男_1", "女_0", "未知_2"})
    private String sex;
    @Excel(name = "手机号", width = 20)
    private String phone;
    private String avatar;
    private String idCard;
    private String enumType;
    private String source;
    private String dynamicId;
    private String organNo;
}
