/*
 * Creates a dynamic proxy for an interface marked with InNet, so that every call on it goes to an
 * IocHttpInvocationHandler holding the given object.
 */
package com.sollerex.pc.util;

import com.sollerex.pc.annotation.InNet;
import com.sollerex.pc.net.IocHttpInvocationHandler;

import java.lang.reflect.Proxy;

public class Http {
	public static Class<?> clazz;

	@SuppressWarnings("unchecked")
	public static <T> T newHttp(Class<T> clazz, Object object) {
		T newProxyInstance = null;
		InNet annotation = clazz.getAnnotation(InNet.class);
		// If the annotation is missing or its value is null, the method returns null instead of a
		// proxy.
		if (annotation != null&&annotation.value() != null) {
			IocHttpInvocationHandler netInvoHandler = new IocHttpInvocationHandler();
			netInvoHandler.setObject(object);
			newProxyInstance = (T) Proxy.newProxyInstance(
					Http.class.getClassLoader(), new Class[] { clazz },netInvoHandler);
		}
		return newProxyInstance;
	}
}
