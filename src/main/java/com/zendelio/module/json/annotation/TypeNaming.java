/*
 * Deprecated annotation kept at runtime for types, with a required string value and an int
 * namingPolicy defaulting to 18.
 */
package com.zendelio.module.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface TypeNaming {
	public String value();
	public int namingPolicy() default 18;
}
