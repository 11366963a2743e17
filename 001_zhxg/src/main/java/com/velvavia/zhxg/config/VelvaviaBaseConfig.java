/*
 * Qualifies a fixed set of core table names with a configured prefix when SQL runs. As a
 * BeanPostProcessor it sees every bean after initialisation. When the MyBatis-Plus interceptor
 * bean appears, it attaches a dynamic table-name interceptor whose handler maps each listed name
 * through buildTableName and leaves any other table name as it is. When velvavia.base is unset, it
 * defaults to empty and every name maps to itself.
 */
package com.velvavia.zhxg.config;

import cn.hutool.log.LogFactory;

import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.DynamicTableNameInnerInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Configuration;

/**
 * 数据库表名前缀
 */
@Configuration
public class VelvaviaBaseConfig implements BeanPostProcessor{
    /**
     * 数据库前缀
     */
    @Value("${velvavia.base:}")
    private String tablePrefix;

    /**
     * Every bean passes through here. Only MybatisPlusInterceptor instances are changed, and every
     * bean is returned as received.
     */
    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // 在 MybatisPlusInterceptor 初始化后添加动态表名拦截器
        if (bean instanceof MybatisPlusInterceptor) {
            LogFactory.get().info("=== 表名前缀配置：" + tablePrefix);

            MybatisPlusInterceptor interceptor = (MybatisPlusInterceptor) bean;

            DynamicTableNameInnerInterceptor dynamicTableNameInnerInterceptor = new DynamicTableNameInnerInterceptor();
            // The map is filled once here and only read afterwards by the handler.
            Map<String, String> tableNameMap = new ConcurrentHashMap<>();

            tableNameMap.put("core_mode_organ", buildTableName("core_mode_organ"));
            tableNameMap.put("core_user", buildTableName("core_user"));
            tableNameMap.put("core_job", buildTableName("core_job"));
            tableNameMap.put("core_job_user", buildTableName("core_job_user"));

            tableNameMap.put("core_user_grades", buildTableName("core_user_grades"));

            tableNameMap.put("core_user_student", buildTableName("core_user_student"));

            tableNameMap.put("core_user_punish", buildTableName("core_user_punish"));

            tableNameMap.put("core_user_scholarship", buildTableName("core_user_scholarship"));

            // The handler receives each table name found in the SQL. With prefix p, core_user
            // becomes p.core_user, while an unlisted name such as core_role comes back unchanged.
            dynamicTableNameInnerInterceptor.setTableNameHandler((sql, tableName) -> {
                String realTableName = tableNameMap.get(tableName);
                return realTableName != null ? realTableName : tableName;
            });

            // 添加动态表名拦截器
            interceptor.addInnerInterceptor(dynamicTableNameInnerInterceptor);
            LogFactory.get().info("=== 动态表名拦截器添加完成 ===");
        }
        return bean;
    }

    /**
     * A dot joins the prefix to the name. A null or empty prefix returns the name unchanged.
     */
    private String buildTableName(String tableName) {
        if (tablePrefix != null && !tablePrefix.isEmpty()) {
            return tablePrefix + "." + tableName;
        }
        return tableName;
    }

    /**
     * Returns the raw prefix as configured, which is empty when the property is unset.
     */
    public String getTablePrefix() {
        return tablePrefix;
    }
}
