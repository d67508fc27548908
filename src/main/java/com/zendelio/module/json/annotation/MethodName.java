/*
 * Deprecated annotation kept at runtime for methods, with a single string value that defaults to
 * empty.
 */
package com.zendelio.module.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodName {
	public String value() default "";
}
