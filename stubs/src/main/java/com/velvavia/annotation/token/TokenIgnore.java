/* Stand-in for the velvavia framework (no registry serves it): marks an endpoint (or a controller) that needs no token. */
package com.velvavia.annotation.token;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TokenIgnore {
}
