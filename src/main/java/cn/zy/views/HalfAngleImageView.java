/*
 * Renders an ImageView with its top-left and top-right corners cut into arcs while the bottom
 * stays square. draw paints the normal ImageView output into an offscreen ARGB bitmap. It then
 * erases the two corner regions with a DST_OUT paint and copies the bitmap to the real canvas.
 * Corner sizes come from the RoundImageView attributes; when both are 0, each draw uses half the
 * width and height, so the top edge becomes a half-ellipse. A new bitmap is allocated on every
 * draw.
 */
package cn.zy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.zy.R;

/**
 * 半圆角图片 - 上方左右两角为圆角，下方为直角
 */
public class HalfAngleImageView extends ImageView {

    /**
     * 圆角的宽度(必须为控件宽度的一半或者更小)
     */
    private int roundWidth = 0;
    /**
     * 圆角的高度(必须为控件高度的一半或者更小)
     */
    private int roundHeight = 0;

    /**
     * With DST_OUT, only the paint's alpha matters: opaque white fully erases the destination
     * under the path.
     */
    private Paint paint;
    /**
     * Copies the finished bitmap onto the real canvas without blending tricks.
     */
    private Paint paint2;
    private int mWidth;
    private int mHeight;
    private boolean isCircle;

    public HalfAngleImageView(Context context) {
        this(context, null);
    }

    public HalfAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            roundWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_ivRoundWidth, roundWidth);
            roundHeight = a.getDimensionPixelSize(R.styleable.RoundImageView_ivRoundHeight, roundHeight);
            a.recycle();
        }
        // Decided once from the attributes; the radii are then recomputed from the size on each
        // draw.
        isCircle = roundWidth == 0 && roundHeight == 0;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint2 = new Paint();
        paint.setAntiAlias(true);

        paint2.setXfermode(null);
        // CENTER_CROP fills the view, so the corners cut into the image rather than into empty
        // space.
        setScaleType(ScaleType.CENTER_CROP); //设置图像铺满
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void draw(Canvas canvas) {
        mWidth = getWidth();
        mHeight = getHeight();
        if (isCircle) {
            // Example: a 200×100 view gives radii 100 and 50.
            roundWidth = mWidth / 2;
            roundHeight = mHeight / 2;
        }

        // Bitmap.createBitmap throws for a zero or negative size, so unlaid-out views draw
        // normally.
        if (mWidth <= 0 || mHeight <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap);
        // Drawing into a separate bitmap keeps DST_OUT from clearing what lies beneath this view
        // on the real canvas.
        super.draw(canvas2);

        drawLeftUp(canvas2);
        drawRightUp(canvas2);
        canvas.drawBitmap(bitmap, 0, 0, paint2);
    }

    /**
     * 左上角 - 圆弧往左外面突出
     */
    private void drawLeftUp(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, roundHeight);
        path.lineTo(0, 0);
        path.lineTo(roundWidth, 0);
        // The oval's top point is (roundWidth, 0). Sweeping −90° from −90° runs counterclockwise
        // to its left point (0, roundHeight), so the closed path encloses only the area outside
        // the arc.
        path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90); // 第一个过渡是直接过渡(实际就是一个逆时针切割),然后圆弧再跟最后的圆点连接
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 右上角 - 圆弧往右外面突出
     */
    private void drawRightUp(Canvas canvas) {
        Path path = new Path();
        path.moveTo(mWidth, roundHeight);
        path.lineTo(mWidth, 0);
        path.lineTo(mWidth - roundWidth, 0);
        // Mirrors the left corner: from the oval's top point (mWidth − roundWidth, 0), a +90°
        // sweep runs clockwise to its right point (mWidth, roundHeight).
        path.arcTo(new RectF(mWidth - roundWidth * 2, 0, mWidth, roundHeight * 2), -90, 90);
        //最后一个值，如果是负的，则也是往左外面突出，如果是正的，则是往右边内里突出
        path.close();
        canvas.drawPath(path, paint);
    }
}
