package com.velvavia.zhxg.pojos.dto.app;

import com.velvavia.core.pojos.dto.PageDTO;
import com.velvavia.zhxg.pojos.dto.xshx.XshxFieldDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 职责dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ResponsibilityDTO extends PageDTO {

    /**
     * 学号
     */
    private String jobId;

    /**
     * 学部编号
     */
    private String departmentNo;

    /**
     * 专业编号
     */
    private String majorNo;

    /**
     * 班级编号
     */
    private String classNo;

    /**
     * 年级编号
     */
    private String grade;

    /**
     * 校区编号
     */
    private String campusNo;

    /**
     * 配置id
     */
    private String id;

    /**
     * 配置类型(1-字符串；2-时间；3-字典；4-区间；5-特殊；6-日期时间 ；7:人脸)
     */
    private String enumType;

    /**
     * 关联类型1统战2高危特殊
     */
    private Integer type;

    /**
     * 跟进状态 1跟进中 2跟进完成
     */
    private Integer status;

    /**
     * 类型：部门、专业、年级、班级
     */
    private String organType;

    /**
     * 是否核心三组
     */
    private String isTriune;

    /**
     * 是否挂案
     */
    private String isGat;

    /**
     * 是否监狱人员
     */
    private  String isJxrys;

    /**
     * 去向
     */
    private String direction;

    /**
     * 横向表格
     */
    private List<XshxFieldDTO> table;

    /**
     * 学号
     */
    private List<String> userIds;

    /**
     * 标签
     */
    private String tagId;

    /**
     * 动态id
     */
    private String dynamicId;

    /**
     * 学业困难度
     */
    private String xyDifficulty;

    /**
     * 经济困难度
     */
    private String jjDifficulty;

    /**
     * 心理困难度
     */
    private String xlDifficulty;

    /**
     * 宗教信仰：1 是 0 否
     */
    private String religion;

    /**
     * 是否新闻宗教才人员： 0 否 1 是
     */
    private String isXwzs;

    /**
     * 是否少数名族：1 是 0 否
     */
    private String isSsmz;
}
