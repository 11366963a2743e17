/* Stand-in for the velvavia framework (no registry serves it): boots a Spring Boot web application with the framework's beans. */
package com.velvavia.core;

import com.velvavia.core.config.VelvaviaWebConfiguration;
import com.velvavia.core.config.VelvaviaWebRegistrar;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * Makes the class a Spring Boot application: turns on auto-configuration, scans the annotated class's own package and registers the
 * framework's beans; {@link #webConfigurer()} names the service's hooks for users and sign-in.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@SpringBootConfiguration
@EnableAutoConfiguration
@Import({VelvaviaWebRegistrar.class, VelvaviaWebConfiguration.class})
public @interface EnableVelvaviaWeb {
    Class<?> webConfigurer();
}
