/*
 * Class list page row; easypoi turns each @Excel field into an export column, while id, classNo
 * and majorId stay out of the sheet.
 */
package com.velvavia.zhxg.pojos.vo.manager.leader;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class OrganClassPageVo {

    private String id;

    private String classNo;

    /**
     * fixedIndex pins this column at index 17 in the sheet.
     */
    @Excel(name = "班级列表",width = 30,fixedIndex = 17)
    private String className;

    @Excel(name = "学院",width = 30)
    private String collegeName;

    @Excel(name = "专业",width = 30)
    private String majorName;

    private String majorId;

    @Excel(name = "班干部数量",width = 20)
    private String bgbCount;

}
