/*
 * Static registry from int subject numbers to observer lists; addSubject and removeSubject edit
 * one list, and updateChangeSubject calls update on each observer registered for one number.
 */
package com.telvetro.tata.utils.observer;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 按编号管理观察者，2 为话题参与内容（点赞等）的改变
 */
public class TaTAObserverControl {

    /**
     * Static, so an observer stays referenced until removeSubject is called for it; a list, once
     * created, is kept even when empty.
     */
    private static SparseArray<List<Observer>> subjects = new SparseArray<>();

    public static void addSubject(Observer observer, int observerValue) {
        List<Observer> observers = subjects.get(observerValue);
        if (observers == null) {
            observers = new ArrayList<>();
            subjects.put(observerValue, observers);
        }
        // contains uses equals, so adding the same observer twice for one number has no effect.
        if (!observers.contains(observer))
            observers.add(observer);
    }

    public static void removeSubject(Observer observer, int observerValue) {
        List<Observer> observers = subjects.get(observerValue);
        if (observers != null)
            observers.remove(observer);
    }

    /**
     * 通知订阅了该编号的所有观察者；通知时可以安全地增删订阅
     */
    public static void updateChangeSubject(Object obj, int observerValue, String id) {
        List<Observer> observers = subjects.get(observerValue);
        if (observers == null)
            return;
        for (Observer observer : new ArrayList<>(observers))
            observer.update(obj, observerValue, id);
    }
}
