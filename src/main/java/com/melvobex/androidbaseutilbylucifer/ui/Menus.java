/*
 * Static list of menu labels, filled once by an instance initializer in an anonymous subclass.
 */
package com.melvobex.androidbaseutilbylucifer.ui;

import java.util.ArrayList;

/**
 * 菜单数据常量
 */
public class Menus{
	public static ArrayList<String> menuData = new ArrayList<String>(){ 
		private static final long serialVersionUID = 1L;
		{ 
			add("登陆注册");
			
		} 
	};

}
