/*
 * Runtime class annotation holding the layout resource id that ZYInject.injectActivity applies,
 * taken from the class itself or its nearest annotated superclass.
 */
package cn.zy.inject.inter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面布局(布局资源id)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SetContentView {
	int value();
}
