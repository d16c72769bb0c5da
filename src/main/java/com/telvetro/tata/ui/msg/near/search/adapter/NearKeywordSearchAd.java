/*
 * Binds search-result users into list rows, reusing each inflated row through a holder stored as
 * the row's tag. getView inflates the row layout only when no recycled view is passed in. It then
 * fills the avatar, the name and an identity label from the item at that position, using the list
 * and helpers inherited from TaTaAdapter.
 */
package com.telvetro.tata.ui.msg.near.search.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.IdentityInfo;
import com.telvetro.tata.entity.SearchUser;
import com.telvetro.tata.ui.base.TaTaAdapter;

public class NearKeywordSearchAd extends TaTaAdapter<SearchUser.ItemSearchUser>{

    public NearKeywordSearchAd(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            // The row is inflated without a parent. iv_type is hidden once at creation, so rows
            // built here never show it, even when they are recycled.
            convertView = layoutInflater.inflate(R.layout.item_user_focus, null);
            itemHolder = new ItemHolder();

            itemHolder.riv_head = (RoundImageView) convertView.findViewById(R.id.riv_head);
            itemHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            itemHolder.tv_official = (TextView) convertView.findViewById(R.id.tv_official);
            itemHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            itemHolder.iv_type.setVisibility(View.GONE);


            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        SearchUser.ItemSearchUser item = arrayList.get(position);

        if(item != null){
            displayImage(item.getAvatar(),  itemHolder.riv_head);
            itemHolder.tv_name.setText(item.getUname());

            IdentityInfo identityInfo = item.getIdentity_info();
            if(identityInfo != null){
                // The label is visible only when the identity has a non-empty alias. A null
                // identity and an empty alias both hide it, so a recycled row does not keep the
                // label of its previous item.
                if(TextUtils.isEmpty(identityInfo.getUser_identity_alias())){
                    itemHolder.tv_official.setVisibility(View.GONE);
                }else{
                    itemHolder.tv_official.setVisibility(View.VISIBLE);
                    itemHolder.tv_official.setText(identityInfo.getUser_identity_alias());
                }
            }else{
                itemHolder.tv_official.setVisibility(View.GONE);
            }

        }
        return convertView;
    }


    /**
     * Caches the looked-up child views, so findViewById runs only when a row is first inflated.
     */
    class ItemHolder{
        RoundImageView riv_head;
        TextView tv_name,tv_official;
        ImageView iv_type;
    }
}
