/* Stand-in for the velvavia framework (no registry serves it): an endpoint whose calls are written to the operation log. */
package com.velvavia.annotation.operation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface OperationLog {
    String title() default "";

    String subject() default "";
}
