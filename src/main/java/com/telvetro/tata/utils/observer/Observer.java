/*
 * Callback for TaTAObserverControl notifications, keyed by an int subject number.
 */
package com.telvetro.tata.utils.observer;

/**
 * 观察者：订阅某个编号，数据改变时收到改变后的对象和它的 ID
 */
public interface Observer {
    void update(Object obj, int observerValue, String id);
}
