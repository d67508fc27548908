/*
 * Deprecated, runtime-retained field annotation carrying a required string value and an
 * ignoreBindingClass flag that defaults to false.
 */
package com.zendelio.module.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldKey {
	public String value();
	public boolean ignoreBindingClass() default false;
}
