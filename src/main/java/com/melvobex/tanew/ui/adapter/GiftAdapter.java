/*
 * Binds gift info rows, setting the image from its URI string, the name and the count after the
 * base convert has run.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.tanew.model.GiftsInfoModel;

import java.util.List;

public class GiftAdapter extends CommonAdapter<GiftsInfoModel> {

    public GiftAdapter(Context context, List<GiftsInfoModel> mDatas,
                       int itemLayoutId) {
        super(context, mDatas, itemLayoutId);

    }

    @Override
    public void convert(ViewHolder helper, GiftsInfoModel item,int position) {
        super.convert(helper, item, position);
        SimpleDraweeView simpleDraweeView= (SimpleDraweeView)helper. getView(R.id.gift_iv_GiftImg);
        TextView name= (TextView) helper.getView(R.id.gift_tv_Name);
        TextView num=(TextView) helper.getView(R.id.gift_tv_Num);
        // getImage() must be non-null, because Uri.parse throws on null.
        simpleDraweeView.setImageURI(Uri.parse(item.getImage()));
        name.setText(item.getName());
        num.setText(item.getNum());
    }




}
