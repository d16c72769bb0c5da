/*
 * Injection by reflection. injectActivity sets the layout from the @SetContentView found on the
 * activity's class or nearest superclass, then fills the fields marked @FindView. Each such field
 * gets the view whose id resource has the same name as the field. Activities are searched through
 * the window's decor view, and other targets through a given root view.
 */
package cn.zy.inject;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

/**
 * 注解注入: 布局(@SetContentView) 与控件(@FindView)
 */
public class ZYInject {

	/**
	 * 注入Activity: 先设置布局, 再查找控件
	 */
	public static void injectActivity(Activity activity) {
		SetContentView contentView = findContentView(activity.getClass());
		// Without the annotation no layout is set, so the activity must already have one, or every
		// lookup returns null.
		if (contentView != null)
			activity.setContentView(contentView.value());
		injectViews(activity, activity.getWindow().getDecorView(), activity);
	}

	/**
	 * 注入Fragment等对象: 在根布局中查找控件
	 */
	public static void injectViews(Object target, View root_view) {
		// Resource ids are resolved through the root view's context.
		injectViews(target, root_view, root_view.getContext());
	}

	private static SetContentView findContentView(Class<?> clazz) {
		for (; clazz != null; clazz = clazz.getSuperclass()) {
			SetContentView contentView = clazz.getAnnotation(SetContentView.class);
			if (contentView != null)
				return contentView;
		}
		return null;
	}

	private static void injectViews(Object target, View root_view, Context context) {
		// Fields of every superclass are injected too; the id is looked up by the field name.
		for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				if (!field.isAnnotationPresent(FindView.class))
					continue;
				// For example, a field named btn_ok resolves to the id resource btn_ok in the
				// app's package; 0 means no such id exists.
				int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
				if (id == 0)
					throw new IllegalStateException("no id named " + field.getName() + " for " + clazz.getName());
				try {
					field.setAccessible(true);
					// findViewById still returns null when the id exists but is not in this view
					// tree, and the field is then set to null without an error.
					field.set(target, root_view.findViewById(id));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
