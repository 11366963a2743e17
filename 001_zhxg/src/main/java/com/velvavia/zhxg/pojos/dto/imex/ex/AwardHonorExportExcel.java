/*
 * One row of the scholarship and honor export; EasyPoi takes each column's header text and width
 * from the @Excel annotation on its field.
 */
package com.velvavia.zhxg.pojos.dto.imex.ex;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 奖学金与荣誉称号导出行
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AwardHonorExportExcel {
    @Excel(name = "姓名", width = 20)
    private String name;
    @Excel(name = "学号", width = 20)
    private String no;
    @Excel(name = "奖学金/荣誉称号", width = 30)
    private String awardName;
}
