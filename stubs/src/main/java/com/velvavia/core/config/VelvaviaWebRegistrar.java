/* Stand-in for the velvavia framework (no registry serves it): scans the start class's package and records the named configurer. */
package com.velvavia.core.config;

import com.velvavia.core.EnableVelvaviaWeb;

import java.util.Map;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.util.ClassUtils;

public class VelvaviaWebRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        Map<String, Object> attributes = metadata.getAnnotationAttributes(EnableVelvaviaWeb.class.getName(), true);
        registry.registerBeanDefinition(WebHooks.class.getName(), BeanDefinitionBuilder
                .genericBeanDefinition(WebHooks.class)
                .addConstructorArgValue(attributes.get("webConfigurer"))
                .getBeanDefinition());
        new ClassPathBeanDefinitionScanner(registry).scan(ClassUtils.getPackageName(metadata.getClassName()));
    }
}
