/*
 * Marks a type at runtime so reflection can read it; the single value attribute has no default and
 * must be given.
 */
package com.sollerex.pc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在网络接口上，Http.newHttp只为带它的接口生成代理
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InNet {
	String value();
}
