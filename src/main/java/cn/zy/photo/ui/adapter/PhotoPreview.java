/*
 * Inflates a preview layout holding one gesture image view, loads a photo's original file into it
 * asynchronously through the shared ImageLoader, and passes taps on that image to a listener the
 * caller registers. A failed load shows a fixed placeholder drawable instead.
 */
package cn.zy.photo.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zy.R;
import cn.zy.photo.model.PhotoModel;
import cn.zy.views.gesture.GestureImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PhotoPreview extends LinearLayout implements View.OnClickListener {

    private GestureImageView ivContent;
    /**
     * The caller's listener, set through the overridden setOnClickListener; while it is null, taps
     * on the image are ignored.
     */
    private android.view.View.OnClickListener onClickListener;

    public PhotoPreview(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_pic_photopreview, this, true);
        ivContent = (GestureImageView) findViewById(R.id.iv_content);
        ivContent.setOnClickListener(this);
    }

    public PhotoPreview(Context context, AttributeSet attrs) {
        // The attribute set and style are ignored, so every constructor ends in the same
        // inflation.
        this(context);
    }

    public PhotoPreview(Context context, AttributeSet attrs, int defStyle) {
        this(context);
    }

    public void loadImage(final PhotoModel photoModel) {
        loadImage("file://" + photoModel.getOriginalPath());
    }

    private void loadImage(String path) {
        ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ivContent.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ivContent.setImageDrawable(getResources().getDrawable(R.drawable.ic_picture_loadfailed));
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Keeps the listener instead of passing it to the parent, so it fires only through onClick
        // below when the image is tapped, not for clicks on the layout itself.
        onClickListener = l;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_content:
            // The listener receives the inner image view rather than this layout.
            if (onClickListener != null)
                onClickListener.onClick(ivContent);
            break;
        }
    }
}
