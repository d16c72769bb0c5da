package com.solvano.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * Surface for the live preview and the pulled stream. Once the preview size is set it keeps the preview's aspect
 * ratio and covers the space it is given, as NeteaseGLSurfaceView does for the GL preview.
 */
public class LiveSurfaceView extends SurfaceView {

    /** Preview height over width in screen orientation; 0 until setPreviewSize. */
    private float ratio;

    public LiveSurfaceView(Context context) {
        super(context);
    }

    public LiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewSize(int w, int h) {
        // 横屏时交换宽高
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            int temp = w;
            w = h;
            h = temp;
        }
        int longSide = Math.max(w, h);
        int shortSide = Math.min(w, h);
        boolean portrait = getResources().getDisplayMetrics().widthPixels < getResources().getDisplayMetrics().heightPixels;
        ratio = portrait ? (float) longSide / shortSide : (float) shortSide / longSide;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratio <= 0 || width == 0 || height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if ((float) height / width > ratio) {
            // 空间更高：保持高度，按比例放宽
            setMeasuredDimension((int) (height / ratio), height);
        } else {
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }
}
