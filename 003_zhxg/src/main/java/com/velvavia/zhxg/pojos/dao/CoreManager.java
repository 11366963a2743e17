package com.velvavia.zhxg.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** 系统登录人员 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_manager")
public class CoreManager extends DaoBase {
}
