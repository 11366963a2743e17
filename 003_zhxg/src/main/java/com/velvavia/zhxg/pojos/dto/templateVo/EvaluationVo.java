/*
 * Maps one sheet row through easypoi onto String fields, so numeric cells such as scores and ranks
 * stay as text.
 */
package com.velvavia.zhxg.pojos.dto.templateVo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class EvaluationVo {

    /**
     * fixedIndex binds a field to that zero-based column on import, whatever the header text
     * reads.
     */
    @Excel(name = "姓名",fixedIndex = 0)
    private String userName;

    @Excel(name = "学号",fixedIndex = 1)
    private String userNo;

    @Excel(name = "基础性素质评分",fixedIndex = 2)
    private String basisScore;

    @Excel(name = "发展性素质评分",fixedIndex = 3)
    private String developScore;

    @Excel(name = "专业排名",fixedIndex = 4)
    private String majorRank;

    @Excel(name = "学年",fixedIndex = 5)
    private String schoolYear;

    @Excel(name = "学期",fixedIndex = 6)
    private String semester;

    @Excel(name = "失败原因")
    private String fail;
}
