// Stand-in for the Umeng push message handler (com.umeng.message.UmengMessageHandler).
package com.umeng.message;

public class UmengMessageHandler {
}
