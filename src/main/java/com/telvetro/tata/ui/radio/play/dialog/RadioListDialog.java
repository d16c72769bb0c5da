/*
 * Shows a dialog anchored to the bottom of the screen that lists radios. Tapping a radio
 * highlights it as playing and starts it through RadioPlayHelper. The adapter is built in
 * onCreate, which runs during the first show. For that reason show(String) calls super.show()
 * before passing the playing id on to the adapter.
 */
package com.telvetro.tata.ui.radio.play.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.radio.play.dialog.adapter.RadioListAd;

import java.util.ArrayList;

public class RadioListDialog extends ZYDialog implements AdapterView.OnItemClickListener {

    private RadioListAd radioListAd;
    private ArrayList<ItemRadio> itemRadios;

    public RadioListDialog(Activity activity, ArrayList<ItemRadio> itemRadios) {
        super(activity, R.style.dialog_style_btm_in_btm_out);

        this.itemRadios = itemRadios;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_radio_list);

        setGravityBottom();

        setViewsClickByID(R.id.btn_radio_close);

        ListView lv_radio_list = (ListView)findViewById(R.id.lv_radio_list);

        // The activity comes from the ZYDialog base. The adapter shares the same list object that
        // onItemClick indexes into.
        radioListAd = new RadioListAd(activity, itemRadios);

        lv_radio_list.setAdapter(radioListAd);

        lv_radio_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemRadio itemRadio = itemRadios.get(position);
        if (itemRadio != null){
            // The highlight is set before playback starts, so the list shows the choice at once.
            radioListAd.setPlayingRadioID(itemRadio.getRid());
            RadioPlayHelper.getInstance().play(activity, itemRadio.getRid(), itemRadio.getRadio_file());
        }else{

            // A null entry starts nothing and only redraws the list.
            radioListAd.notifyDataSetChanged();
        }
    }

    /**
     * super.show() has to run first. On the first show it triggers onCreate, and before that
     * radioListAd is still null.
     */
    public void show(String playing_radio_id){
        super.show();

        radioListAd.setPlayingRadioID(playing_radio_id);
    }
}
