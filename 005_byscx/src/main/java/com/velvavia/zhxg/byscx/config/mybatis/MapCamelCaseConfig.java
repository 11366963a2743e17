package com.velvavia.zhxg.byscx.config.mybatis;

import com.baomidou.mybatisplus.autoconfigure.ConfigurationCustomizer;
import com.baomidou.mybatisplus.extension.MybatisMapWrapperFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Rows read as maps carry camelCase keys (user_no as userNo), as the user-info table and the export
 * read them by field name.
 */
@Configuration
public class MapCamelCaseConfig {
    /**
     * Registers MybatisMapWrapperFactory for every map result. The camelCase keys named above
     * depend on this wrapper.
     */
    @Bean
    public ConfigurationCustomizer mapCamelCase() {
        return configuration -> configuration.setObjectWrapperFactory(new MybatisMapWrapperFactory());
    }
}
