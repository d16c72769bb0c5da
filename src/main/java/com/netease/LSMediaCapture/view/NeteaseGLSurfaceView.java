/*
 * A GLSurfaceView that keeps a camera preview's aspect ratio when measured and exposes a GPUImage
 * bound to itself. setPreviewSize derives the ratio for the current rotation and screen
 * orientation, fixes the surface buffer size and requests layout; onMeasure then keeps one side
 * from the offered size and derives the other from the ratio. Until setPreviewSize has stored
 * positive sizes, measuring falls back to the default GLSurfaceView behaviour.
 */
package com.netease.LSMediaCapture.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.WindowManager;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * 基于GLSurfaceView的自定义view，可以根据预览大小的尺寸来调整自视大小
 */
public class NeteaseGLSurfaceView extends GLSurfaceView {

    /**
     * After setPreviewSize these hold the screen's pixel size, not the preview's; they cap the
     * measured sides and switch on the custom measuring.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Preview height over width in the screen's orientation, e.g. 1280/720 ≈ 1.778 for a portrait
     * 720x1280 preview.
     */
    private float ratio;
    private GPUImage mGpuImage;

    public NeteaseGLSurfaceView(Context context) {
        super(context);
        mGpuImage=new GPUImage(context);
        // Both preview fields are still zero here, since setPreviewSize can only run after
        // construction.
        mGpuImage.a(this,previewWidth,previewHeight);
    }

    public NeteaseGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGpuImage=new GPUImage(context);
        mGpuImage.a(this,previewWidth,previewHeight);
    }

    /**
     * Uses the spec size when exact, the stored screen height when unconstrained, and the smaller
     * of the two otherwise; the first parameter receives the height spec size despite its name.
     */
    protected int defineHeight(int widthPrediction, int modeH) {
        int h;
        switch(modeH) {
            case MeasureSpec.UNSPECIFIED:
                h = previewHeight;
                break;
            case MeasureSpec.EXACTLY:
                h = widthPrediction;
                break;
            case MeasureSpec.AT_MOST:
                h = Math.min(widthPrediction, previewHeight);
                break;
            default:
                h = Math.min(widthPrediction, previewHeight);
        }
        return h;
    }

    protected int defineWidth(int widthPrediction, int modeW) {
        int w;
        switch(modeW) {
            case MeasureSpec.UNSPECIFIED:
                w = previewWidth;
                break;
            case MeasureSpec.EXACTLY:
                w = widthPrediction;
                break;
            case MeasureSpec.AT_MOST:
                w = Math.min(widthPrediction, previewWidth);
                break;
            default:
                w = Math.min(widthPrediction, previewWidth);
        }
        return w;
    }

    public GPUImage getGPUImage(){
        return mGpuImage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if(previewWidth > 0 && previewHeight > 0) {
            int calculatedHeight = defineHeight(originalHeight, heightMode);
            int calculatedWidth = defineWidth(originalWidth, widthMode);
            // Offers taller than the ratio keep the height and derive the width; others keep the
            // width and derive the height. With ratio 1.778 and an exact 1200x1920 offer,
            // 1920/1200 = 1.6 is not above it, so the width stays 1200 and the height becomes
            // (int)(1200 * 1.778) = 2133.
            if((double)calculatedHeight * 1.0D / (double)calculatedWidth > (double)ratio) {
                calculatedHeight = defineHeight(originalHeight, heightMode);
                calculatedWidth = (int)(calculatedHeight / ratio);
            } else {
                calculatedWidth = defineWidth(originalWidth, widthMode);
                calculatedHeight = (int)(calculatedWidth * ratio);
            }

            this.setMeasuredDimension(calculatedWidth, calculatedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setPreviewSize(int w, int h) {
        int rotation = ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // 横屏时交换宽高
        switch(rotation) {
            case Surface.ROTATION_90:
                int temp = w;
                w = h;
                h = temp;
                break;
            case Surface.ROTATION_270:
                temp = w;
                w = h;
                h = temp;
                break;
        }

        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // A portrait screen takes the shorter side as width and a landscape screen the longer, so
        // the ratio follows the screen's orientation.
        if(screenWidth < screenHeight) {
            this.previewWidth = w < h?w:h;
            this.previewHeight = w < h?h:w;
        } else {
            this.previewWidth = w < h?h:w;
            this.previewHeight = w < h?w:h;
        }

        this.ratio = (float)this.previewHeight / (float)this.previewWidth;
        this.previewWidth = screenWidth;
        this.previewHeight = screenHeight;
        this.requestLayout();
        // The arguments go in swapped order: a 1280x720 preview at rotation 0 gives
        // setFixedSize(720, 1280).
        this.getHolder().setFixedSize(h, w);
    }
}
