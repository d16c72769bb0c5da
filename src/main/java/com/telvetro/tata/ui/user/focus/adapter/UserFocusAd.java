/*
 * Binds a list of followed users to list rows. Each row shows the avatar, the name, an optional
 * official-identity label and an icon for the follow state. Row views are recycled through the
 * ItemHolder kept in the view tag. Taps on the state icon go to the OnChildViewClickListener given
 * to the constructor, together with the row position, so the caller decides what the tap does.
 */
package com.telvetro.tata.ui.user.focus.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.Follow;
import com.telvetro.tata.entity.IdentityInfo;
import com.telvetro.tata.ui.base.TaTaAdapter;

public class UserFocusAd extends TaTaAdapter<Follow.ItemFollow> {

    /**
     * May be null; then taps on the state icon do nothing.
     */
    private OnChildViewClickListener onChildViewClickListener;

    public UserFocusAd(Activity activity,OnChildViewClickListener onChildViewClickListener) {
        super(activity);
        this.onChildViewClickListener=onChildViewClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        // A fresh row is inflated once and its child views are looked up into an ItemHolder stored
        // as the tag, so a recycled convertView skips every findViewById call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_user_focus, null);
            itemHolder = new ItemHolder();

            itemHolder.riv_head = (RoundImageView) convertView.findViewById(R.id.riv_head);
            itemHolder.tv_name  = (TextView) convertView.findViewById(R.id.tv_name);
            itemHolder.tv_official  = (TextView) convertView.findViewById(R.id.tv_official);
            itemHolder.iv_type  = (ImageView) convertView.findViewById(R.id.iv_type);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        // A null item leaves the row as it is, so a recycled view keeps the content of the row it
        // showed before.
        Follow.ItemFollow item = arrayList.get(position);
        if (item != null) {
            //头像
            displayImage(item.getAvatar(),itemHolder.riv_head);
            //名字
            itemHolder.tv_name.setText(item.getUname());
            //官方认证
            IdentityInfo identityInfo=item.getIdentity_info();
            // The label is shown only when identity info exists and its alias is non-empty. Both
            // other cases hide it, so a recycled row never keeps an old label.
            if (identityInfo != null) {
                if (TextUtils.isEmpty(identityInfo.getUser_identity_alias())) {
                    //非官方
                    itemHolder.tv_official.setVisibility(View.GONE);
                } else {
                    //显示官方
                    itemHolder.tv_official.setVisibility(View.VISIBLE);
                    itemHolder.tv_official.setText(identityInfo.getUser_identity_alias());
                }
            }else {
                //非官方
                itemHolder.tv_official.setVisibility(View.GONE);
            }
            //关注状态
            if(item.getFollow_state() == TaTaConstants.IS_FOLLOW_NO_FANS) {
                //已关注
                itemHolder.iv_type.setImageResource(R.mipmap.icon_friend_ed);
            }else if (item.getFollow_state() == TaTaConstants.IS_FOLLOW_IS_FANS){
                //互相关注
                itemHolder.iv_type.setImageResource(R.mipmap.icon_friend_eachother);
            }
            // The listener is replaced on every bind so the captured position matches the item now
            // in this row, not the one the recycled view held before; the third argument is always
            // null.
            itemHolder.iv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickListener!=null){
                        //上层关注
                        onChildViewClickListener.onChildViewClick(v, position,null);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the four child views of one row so binding only sets content.
     */
    class ItemHolder {
        RoundImageView riv_head;
        TextView tv_name;
        TextView tv_official;
        ImageView iv_type;
    }
}
