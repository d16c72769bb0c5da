// Stand-in for the NetEase live player's NEMediaPlayer (a video player, a device): with no decoder it reports
// through the registered listeners on the main thread: prepareAsync -> onPrepared, the first start -> onInfo 3
// (first frame rendered). A stream that never fails or ends reports no error or completion.
package com.netease.neliveplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class NEMediaPlayer implements NELivePlayer {

	private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPrepared;
	private OnInfoListener onInfo;
	private String path;
	private boolean renderedFirstFrame;

	@Override
	public void setLogLevel(int level) {
	}

	@Override
	public void setBufferStrategy(int strategy) {
	}

	@Override
	public void setMute(boolean mute) {
	}

	@Override
	public void setHardwareDecoder(boolean hardware) {
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		onPrepared = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		onInfo = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	@Override
	public void setDataSource(String path) throws IOException {
		if (path == null || path.isEmpty()) {
			throw new IOException("no data source");
		}
		this.path = path;
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
	}

	@Override
	public void prepareAsync(Context context) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (path != null && onPrepared != null) {
					onPrepared.onPrepared(NEMediaPlayer.this);
				}
			}
		});
	}

	@Override
	public void start() {
		if (path != null && !renderedFirstFrame) {
			renderedFirstFrame = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onInfo != null) onInfo.onInfo(NEMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
				}
			});
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void reset() {
		handler.removeCallbacksAndMessages(null);
		path = null;
		renderedFirstFrame = false;
	}

	@Override
	public void release() {
		reset();
		onPrepared = null;
		onInfo = null;
	}
}
