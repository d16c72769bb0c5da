// Stand-in for the NetEase live SDK's lsMessageHandler: the capture's messages to the app.
package com.netease.LSMediaCapture;

public interface lsMessageHandler {
	void handleMessage(int msg, Object object);
}
