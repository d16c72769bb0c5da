// Stand-in for the NetEase live player's NELivePlayer: the player calls and the listeners it reports through.
package com.netease.neliveplayer;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface NELivePlayer {

	interface OnPreparedListener {
		void onPrepared(NELivePlayer mp);
	}

	interface OnErrorListener {
		boolean onError(NELivePlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(NELivePlayer mp, int what, int extra);
	}

	interface OnCompletionListener {
		void onCompletion(NELivePlayer mp);
	}

	void setLogLevel(int level);

	void setBufferStrategy(int strategy);

	void setMute(boolean mute);

	void setHardwareDecoder(boolean hardware);

	void setScreenOnWhilePlaying(boolean screenOn);

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setDataSource(String path) throws IOException;

	void setDisplay(SurfaceHolder holder);

	void prepareAsync(Context context);

	void start();

	void pause();

	void reset();

	void release();
}
