/*
 * Hands change events between screens: observers subscribe to an integer event number and are all
 * notified when a change with that number is published. The subscriber lists live in one static
 * SparseArray, so every screen shares them and each observer stays referenced until removeSubject
 * is called for it.
 */
package com.melvobex.tanew.ui.activity.control;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者模式：界面按编号订阅，某处数据改变时通知订阅了该编号的所有界面
 * 1 关注状态 2 删除话题 3 送礼物 4 喜欢 5 附近列表刷新
 */
public class InterfaceModel {

	public interface Observer {
		void update(Object obj, int observerVaule, String uid);
	}

	public static class ObserverControl {

		private static SparseArray<List<Observer>> subjects = new SparseArray<List<Observer>>();

		public static void addSubject(Observer observer, int observerVaule) {
			List<Observer> observers = subjects.get(observerVaule);
			if (observers == null) {
				observers = new ArrayList<Observer>();
				subjects.put(observerVaule, observers);
			}
			// No duplicate check: adding the same observer twice makes it receive each change
			// twice, and one removeSubject call drops only one copy.
			observers.add(observer);
		}

		public static void removeSubject(Observer observer, int observerVaule) {
			List<Observer> observers = subjects.get(observerVaule);
			if (observers != null)
				observers.remove(observer);
		}

		public static void changeSubject(Object obj, int observerVaule, String uid) {
			List<Observer> observers = subjects.get(observerVaule);
			// A number nobody has subscribed to is ignored.
			if (observers == null)
				return;
			// Walking a copy lets an observer remove itself or others inside update without
			// breaking this loop.
			for (Observer observer : new ArrayList<Observer>(observers)) {
				observer.update(obj, observerVaule, uid);
			}
		}
	}
}
