/*
 * Binds gift catalogue rows (picture from its URI, name, price and value) through the two-argument
 * convert overload, which takes no position.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.tanew.model.GiftModel;

import java.util.List;

public class GiftListAdapter extends CommonAdapter<GiftModel> {


    public GiftListAdapter(Context context, List<GiftModel> mDatas,
                           int itemLayoutId) {
        super(context, mDatas, itemLayoutId);

    }

    @Override
    public void convert(ViewHolder helper, GiftModel item) {
        SimpleDraweeView giftlist_iv_GiftPic = helper.getView(R.id.giftlist_iv_GiftPic);
        TextView giftlist_tv_GiftName = helper.getView(R.id.giftlist_tv_GiftName);
        TextView giftlist_tv_GiftPrice = helper.getView(R.id.giftlist_tv_GiftPrice);
        TextView giftlist_tv_GiftValue = helper.getView(R.id.giftlist_tv_GiftValue);
        // Uri.parse throws on a null image string, so each GiftModel needs one.
        giftlist_iv_GiftPic.setImageURI(Uri.parse(item.getImage()));
        giftlist_tv_GiftName.setText(item.getName());
        giftlist_tv_GiftPrice.setText(item.getPrice());
        giftlist_tv_GiftValue.setText(item.getValue());

    }

}
