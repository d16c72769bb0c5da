/*
 * An ImageView that clips what it draws to a rounded rectangle. The corner radii come from the
 * ivRoundWidth and ivRoundHeight attributes; when both are zero it uses half the width and height,
 * which gives a circle or an ellipse. Each draw renders the normal ImageView output into an
 * offscreen bitmap, erases everything outside the rounded rectangle with a DST_OUT paint and
 * copies the result onto the real canvas. The scale type is forced to CENTER_CROP so the image
 * fills the shape.
 */
package cn.zy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.zy.R;

/**
 * 圆角图片 - 四角为圆角, 未设圆角大小时为圆形(椭圆)
 */
public class RoundImageView extends ImageView {
    /**
     * Corner radii in pixels, read once from the layout attributes; 0 when the attributes are
     * absent.
     */
    private int roundWidth = 0;
    private int roundHeight = 0;
    private boolean isCircle;
    private Paint paint;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            roundWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_ivRoundWidth, roundWidth);
            roundHeight = a.getDimensionPixelSize(R.styleable.RoundImageView_ivRoundHeight, roundHeight);
            a.recycle();
        }
        // Decided once at construction: a view with no radius attributes becomes a circle or
        // ellipse.
        isCircle = roundWidth == 0 && roundHeight == 0;

        paint = new Paint();
        paint.setAntiAlias(true);
        // DST_OUT clears the destination wherever this paint draws, so painting the outside of the
        // rounded rectangle makes the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        setScaleType(ScaleType.CENTER_CROP);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A view not yet laid out is skipped, which also avoids asking for a zero-sized bitmap.
        if (width == 0 || height == 0)
            return;
        // A 200 by 100 view without radii gets rx 100 and ry 50, an ellipse touching all four
        // edges.
        float rx = isCircle ? width / 2f : roundWidth;
        float ry = isCircle ? height / 2f : roundHeight;

        // Drawn into an own bitmap so the erased corners become transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap);
        super.draw(canvas2);

        Path path = new Path();
        // An inverse fill covers everything outside the rounded rectangle, so only the corners are
        // erased.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        path.addRoundRect(new RectF(0, 0, width, height), rx, ry, Path.Direction.CW);
        canvas2.drawPath(path, paint);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // A software canvas has finished copying the pixels when drawBitmap returns, so the bitmap
        // is freed at once; a hardware canvas records the call and may still need the bitmap
        // later.
        if (!canvas.isHardwareAccelerated())
            bitmap.recycle();
    }
}
