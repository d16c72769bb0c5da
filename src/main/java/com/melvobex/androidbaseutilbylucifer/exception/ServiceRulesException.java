/*
 * Checked exception that carries only a message string.
 */
package com.melvobex.androidbaseutilbylucifer.exception;

/**
 * 业务规则异常
 */
public class ServiceRulesException extends Exception {

	private static final long serialVersionUID = 7674369722371197535L;

	public ServiceRulesException(String msg) {
		super(msg);
	}
}
