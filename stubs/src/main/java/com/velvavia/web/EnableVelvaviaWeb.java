/* Stand-in for the velvavia framework (no registry serves it): the older name of {@link com.velvavia.core.EnableVelvaviaWeb}. */
package com.velvavia.web;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@com.velvavia.core.EnableVelvaviaWeb(webConfigurer = Object.class)
public @interface EnableVelvaviaWeb {
    @AliasFor(annotation = com.velvavia.core.EnableVelvaviaWeb.class, attribute = "webConfigurer")
    Class<?> webConfigurer();
}
