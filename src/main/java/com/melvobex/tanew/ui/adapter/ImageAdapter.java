/*
 * RecyclerView adapter that shows each user's small avatar as a square image, sized so that four
 * fit across the screen width minus 40.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.AppUtil;
import com.melvobex.tanew.model.UserModel;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder>
{
    private List<UserModel> mDatas = null;
    private Context context;
    public ImageAdapter(Context context, List<UserModel> mDatas)
    {
        this.mDatas = mDatas;
        this.context = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Inflated without a parent. The holder casts this root view to SimpleDraweeView, so the
        // layout's root must be one.
        View view = View.inflate(viewGroup.getContext(), R.layout.adapter_spinner_image, null);

        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position)
    {
        viewHolder.imageView.setImageURI(Uri.parse(mDatas.get(position).getAvatar_small().getSrc()));
        // Example: a width of 1080 gives (1080 - 40) / 4 = 260, so each image is 260 by 260;
        // integer division drops any remainder.
        int totalWidth = AppUtil.getScreenWidth(context) - 40;
        int imageRate = 4;
        int imageWidth =  totalWidth / imageRate;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        viewHolder.imageView.setLayoutParams(params);
    }
    @Override
    public int getItemCount()
    {
        // Both branches give the list size; mDatas must be non-null.
        return mDatas.isEmpty() ? 0 : mDatas.size();
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        public SimpleDraweeView imageView;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            this.imageView = (SimpleDraweeView)itemView;
        }
    }
}
