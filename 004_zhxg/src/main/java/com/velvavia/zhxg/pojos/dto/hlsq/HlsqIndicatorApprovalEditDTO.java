package com.velvavia.zhxg.pojos.dto.hlsq;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

/**
 * 后台管理 荣誉审核表单对象
 *
 */
@Data
public class HlsqIndicatorApprovalEditDTO {

    /**
     * id
     */
    private String id;

    /**
     * 荣誉信息
     */
    @TableField("title")
    private String title;

    /**
     * 组织名称
     */
    @TableField("college")
    private String college;

    /**
     * 组织编号
     */
    @TableField("college_no")
    private String collegeNo;

    /**
     * 第一项指标
     */
    @TableField("first_indicator")
    private String firstIndicator;

    /**
     * 第二项指标
     */
    @TableField("second_indicator")
    private String secondIndicator;

    /**
     * 三级指标
     */
    @TableField("third_indicator")
    private String thirdIndicator;

    /**
     * 图片
     */
    @TableField("picture")
    private String picture;

    /**
     * 证明材料
     */
    @TableField("link")
    private String link;

    /**
     * 申请人
     */
    @TableField("apply_person")
    private String applyPerson;

    /**
     * 申请人id
     */
    @TableField("apply_person_id")
    private String applyPersonId;

    /**
     * 得分
     */
    @TableField("score")
    private Integer score;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;


}
