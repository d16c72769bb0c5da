/*
 * Fills each visitor grid cell with the visitor's avatar and name, and reuses recycled cells
 * through a holder kept in each view's tag.
 */
package com.telvetro.tata.ui.user.visitor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.Visitor;
import com.telvetro.tata.ui.base.TaTaAdapter;

public class UserVisitorAd extends TaTaAdapter<Visitor.ItemVisitor> {
    public UserVisitorAd(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            // Inflated without a parent; the child views are looked up once here and cached in the
            // holder, so scrolling doesn't repeat findViewById.
            convertView = layoutInflater.inflate(R.layout.item_radio_user, null);
            itemHolder = new ItemHolder();
            itemHolder.riv_listener_head = (RoundImageView) convertView.findViewById(R.id.riv_listener_head);
            itemHolder.tv_listener_type = (TextView) convertView.findViewById(R.id.tv_listener_type);
            itemHolder.tv_listener_name = (TextView) convertView.findViewById(R.id.tv_listener_name);
            convertView.setTag(itemHolder);
        } else {
            // A recycled cell already carries the holder that the branch above stored in its tag.
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // Positions map onto arrayList in order, and a null entry leaves the cell's views
        // untouched.
        Visitor.ItemVisitor itemVisitor = arrayList.get(position);
        if (itemVisitor != null) {
            //头像
            displayImage(itemVisitor.getAvatar(), itemHolder.riv_listener_head);
            itemHolder.tv_listener_name.setText(itemVisitor.getUname());
        }
        return convertView;
    }

    /**
     * Cached child views of one cell, stored in that cell's tag.
     */
    class ItemHolder {
        RoundImageView riv_listener_head;
        TextView tv_listener_type;
        TextView tv_listener_name;
    }
}
