// Stand-in for the Umeng push unregistration callback (com.umeng.message.IUmengUnregisterCallback).
package com.umeng.message;

public interface IUmengUnregisterCallback {
}
