/*
 * Lists radio titles with TaTaAdapter. The row whose rid equals playingRadioID is drawn in the
 * highlight color and every other row in the subhead color. setPlayingRadioID stores the id and
 * redraws the list, so callers change the highlight only through it.
 */
package com.telvetro.tata.ui.radio.play.dialog.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.ui.base.TaTaAdapter;

import java.util.ArrayList;

public class RadioListAd extends TaTaAdapter<ItemRadio> {

    private String playingRadioID;

    public RadioListAd(Activity activity, ArrayList<ItemRadio> arrayList) {
        super(activity, arrayList);
    }

    public void setPlayingRadioID(String playingRadioID){

        this.playingRadioID = playingRadioID;

        // Redrawing recolors the visible rows as soon as the id changes.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder;

        if (convertView == null){

            convertView = layoutInflater.inflate(R.layout.item_radio_list, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }else{

            holder = (ItemHolder) convertView.getTag();
        }

        final ItemRadio itemRadio = arrayList.get(position);
        // A null entry leaves the recycled row exactly as it was.
        if (itemRadio != null){
            // A null or empty id highlights no row. Both branches set the color because a recycled
            // row may still carry the highlight from another radio.
            if (!TextUtils.isEmpty(playingRadioID) && playingRadioID.equals(itemRadio.getRid())){
                holder.tv_radio_title.setTextColor(activity.getResources().getColor(R.color.bg_chat_sent));
            }else{
                holder.tv_radio_title.setTextColor(activity.getResources().getColor(R.color.txt_subhead));
            }

            holder.tv_radio_title.setText(itemRadio.getTitle());
        }

        return convertView;
    }

    class ItemHolder{

        TextView tv_radio_title;

        public ItemHolder(View view){

            tv_radio_title = (TextView) view.findViewById(R.id.tv_radio_title);
        }
    }
}
