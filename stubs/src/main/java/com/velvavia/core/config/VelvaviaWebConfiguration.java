/* Stand-in for the velvavia framework (no registry serves it): the framework's beans and web set-up. */
package com.velvavia.core.config;

import cn.hutool.log.LogFactory;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.velvavia.database.service.DbDataInitializer;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.reflection.MetaObject;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
/* Full class names as bean names: the older and newer mappers share simple names, and a service may have its own. */
@MapperScan(basePackages = {"com.velvavia.core.mapper", "com.velvavia.web.mapper"},
        nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@ComponentScan({"com.velvavia.core", "com.velvavia.util", "com.velvavia.login", "com.velvavia.web",
        "com.velvavia.annotation", "com.velvavia.database", "com.velvavia.message", "com.velvavia.platform"})
public class VelvaviaWebConfiguration implements WebMvcConfigurer {

    private final ObjectProvider<WebHooks> hooks;

    public VelvaviaWebConfiguration(ObjectProvider<WebHooks> hooks) {
        this.hooks = hooks;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new TokenInterceptor(hooks));
    }

    /** Uploaded and generated files (FileUploadPath) are served from static/upload. */
    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler(FileUploadPath.PREFIX + "**").addResourceLocations(
                "file:" + new File(FileUploadPath.DIR + FileUploadPath.PREFIX).getAbsolutePath() + "/");
    }

    /** A controller argument of the TokenBean type gets the request's token. */
    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        resolvers.add(new HandlerMethodArgumentResolver() {
            @Override
            public boolean supportsParameter(MethodParameter parameter) {
                return TokenBean.class.isAssignableFrom(parameter.getParameterType());
            }

            @Override
            public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                          NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
                return TsTokenConfig.get();
            }
        });
    }

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }

    /** New rows are not deleted and get their times; updates refresh update_time. */
    @Bean
    public MetaObjectHandler daoBaseFiller() {
        return new MetaObjectHandler() {
            @Override
            public void insertFill(MetaObject metaObject) {
                Date now = new Date();
                strictInsertFill(metaObject, "isDeleted", Integer.class, 0);
                strictInsertFill(metaObject, "createTime", Date.class, now);
                strictInsertFill(metaObject, "updateTime", Date.class, now);
            }

            @Override
            public void updateFill(MetaObject metaObject) {
                setFieldValByName("updateTime", new Date(), metaObject);
            }
        };
    }

    /** Each DbDataInitializer runs once after start; a failure is logged and the service runs on. */
    @Bean
    public ApplicationRunner dbDataInitializers(ObjectProvider<DbDataInitializer> initializers) {
        return args -> initializers.orderedStream().forEach(initializer -> {
            try {
                initializer.init();
            } catch (RuntimeException e) {
                LogFactory.get().warn("{} failed: {}", initializer.getClass().getSimpleName(), e.getMessage());
            }
        });
    }
}
