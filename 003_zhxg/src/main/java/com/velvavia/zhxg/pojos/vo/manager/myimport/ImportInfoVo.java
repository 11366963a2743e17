/*
 * Row model for an Excel sheet read or written through EasyPoi: each @Excel field binds one column
 * by header name and width, and Lombok @Data supplies the accessors the library calls.
 */
package com.velvavia.zhxg.pojos.vo.manager.myimport;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ImportInfoVo {
    @Excel(name = "学号", width = 25)
    private String no;
    @Excel(name = "证件号码", width = 40)
    private String idCard;
    @Excel(name = "出生日期", width = 20)
    private String csrq;
    /**
     * replace maps sheet text to the stored code, so 护照 in a cell becomes "2" here and "2" is
     * written back as 护照.
     */
    @Excel(name = "证件类型", replace = {"大陆居民身份证_1", "护照_2",}, width = 15)
    private String certificateType;
    @Excel(name = "民族", width = 20)
    private String nationality;//民族
    @Excel(name = "政治面貌", width = 20)
    private String zzmm;
    @Excel(name = "入党时间", width = 20)
    private String rdsj;//入党时间
    @Excel(name = "入党转正时间", width = 20)
    private String rdzzsj;//入党转正时间
    @Excel(name = "宗教信仰", width = 25)
    private String religion;
    @Excel(name = "籍贯", width = 30)
    private String jg;
    @Excel(name = "是否在校", replace = {"是_1", "否_0"}, width = 15)
    private String isEffective;
    @Excel(name = "失败原因")
    private String failList;

}
