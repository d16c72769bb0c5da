/*
 * Contract for starting a login with a user name and password.
 */
package com.melvobex.androidbaseutilbylucifer.ui.login;

public interface LoginService {
	public void LoginIn(String userName,String password);
}
