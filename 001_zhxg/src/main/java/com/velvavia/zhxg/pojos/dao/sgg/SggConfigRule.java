package com.velvavia.zhxg.pojos.dao.sgg;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 配置规则
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sgg_config_rule")
public class SggConfigRule extends DaoBase {
}
