// Stand-in for the NetEase live SDK's lsMediaCapture (camera capture and stream push, a device): preview and
// stream calls succeed silently; with no camera or network there is no failure to report to the handler.
package com.netease.LSMediaCapture;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class lsMediaCapture {

	/**
	 * The handler is not kept, so it never receives any message here, unlike the SDK, which
	 * reports capture and streaming events through it.
	 */
	public lsMediaCapture(lsMessageHandler handler, Context context, int width, int height, boolean useFilter) {
	}

	public void setTraceLevel(int level, String tag) {
	}

	public void setFilterType(GPUImageFilter filter) {
	}

	public void setFilterStrength(int strength) {
	}

	/**
	 * No camera is opened and nothing is drawn into the view here, unlike the SDK, whose preview
	 * renders the camera into it.
	 */
	public void startVideoPreview(SurfaceView view, int cameraId) {
	}

	public void startVideoPreviewOpenGL(GLSurfaceView view, int cameraId) {
	}

	public void switchCamera() {
	}

	public void pauseVideoPreview() {
	}

	public void resumeVideoPreview() {
	}

	public void stopVideoPreview() {
	}

	public void destroyVideoPreview() {
	}

	/** Takes the push address and settings; fails without an address. */
	public boolean initLiveStream(String url, LSLiveStreamingParaCtx paraCtx) {
		return url != null && !url.isEmpty() && paraCtx != null;
	}

	public void startLiveStreaming() {
	}

	public void pauseVideoLiveStream() {
	}

	public void resumeVideoLiveStream() {
	}

	public void stopLiveStreaming() {
	}

	public class LSLiveStreamingParaCtx {
		public HardWareEncEnable eHaraWareEncType;
		public OutputFormatType eOutFormatType;
		public OutputStreamType eOutStreamType;
		public LSAudioParaCtx sLSAudioParaCtx;
		public LSVideoParaCtx sLSVideoParaCtx;
		public LSQoSParaCtx sLSQoSParaCtx;

		public class HardWareEncEnable {
			public boolean hardWareEncEnable;
		}

		public class OutputFormatType {
			public int outputFormatType;
		}

		public class OutputStreamType {
			public int outputStreamType;
		}

		public class LSQoSParaCtx {
			public int qosType;
		}

		public class LSAudioParaCtx {
			public int samplerate;
			public int bitrate;
			public int frameSize;
			public int audioEncoding;
			public int channelConfig;
			public LSAudioCodecType codec;

			public class LSAudioCodecType {
				public int audioCODECType;
			}
		}

		public class LSVideoParaCtx {
			public int fps;
			public int bitrate;
			public int width;
			public int height;
			public LSVideoCodecType codec;
			public CameraPosition cameraPosition;
			public CameraOrientation interfaceOrientation;

			public class LSVideoCodecType {
				public int videoCODECType;
			}

			public class CameraPosition {
				public int cameraPosition;
			}

			public class CameraOrientation {
				public int interfaceOrientation;
			}
		}
	}
}
