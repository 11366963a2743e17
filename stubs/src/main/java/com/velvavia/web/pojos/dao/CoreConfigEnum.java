/* Stand-in for the velvavia framework (no registry serves it): the older name of {@link com.velvavia.core.pojos.dao.CoreConfigEnum}. */
package com.velvavia.web.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;

@TableName("core_config_enum")
public class CoreConfigEnum extends com.velvavia.core.pojos.dao.CoreConfigEnum {
}
