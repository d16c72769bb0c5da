// Stand-in for GPUImage 1.x as bundled with the NetEase live SDK (a renderer): a(view, w, h) attaches the preview
// view and its size; there is no GL drawing, the picture is left as it was given.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GPUImage {

	public GPUImage(Context context) {
	}

	public void a(GLSurfaceView view, int previewWidth, int previewHeight) {
	}
}
