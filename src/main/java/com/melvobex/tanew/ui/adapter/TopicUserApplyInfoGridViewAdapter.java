/*
 * Fills each grid cell with one picture from an ImageModel2 URL, shown square in a
 * SimpleDraweeView; TopicApplyListViewAdapter sets it on every list row.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.tanew.model.ImageModel2;

import java.util.List;

public class TopicUserApplyInfoGridViewAdapter  extends CommonAdapter<ImageModel2> {

    public TopicUserApplyInfoGridViewAdapter(Context context, List<ImageModel2> mDatas, int itemLayoutId) {
        super (context, mDatas, itemLayoutId);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public void convert(ViewHolder helper, ImageModel2 item, int position) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.topic_list_grid_Content);
        // A null URL makes Uri.parse throw.
        simpleDraweeView.setImageURI(Uri.parse(item.getImgurl()));
        // Ratio 1.0 makes the cell height equal its width.
        simpleDraweeView.setAspectRatio(1.0f);
    }
}
