/*
 * Forwards each proxied call to the object set by setObject, and unwraps InvocationTargetException
 * so callers get the target's own exception.
 */
package com.sollerex.pc.net;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 网络接口代理：把接口方法的调用转给setObject传入的实现对象
 */
public class IocHttpInvocationHandler implements InvocationHandler {
	private Object object;

	public void setObject(Object object) {
		this.object = object;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(object, args);
		} catch (InvocationTargetException e) {
			// Falls back to the wrapper when it has no cause.
			throw e.getCause() != null ? e.getCause() : e;
		}
	}
}
