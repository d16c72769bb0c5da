/*
 * Lets the user pick a radio type from a vertical RecyclerView and returns the choice to the
 * caller. initViews reads the type list and the selected id from the starting intent and hands
 * both to RadioTypeAd. A row tap returns the chosen type's id and name as extras, while the cancel
 * button and back return no intent. Every exit goes through finishRadio, which finishes with
 * RESULT_OK and the same animation pair.
 */
package com.telvetro.tata.ui.radio;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYAcTrans;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.RadioList;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.radio.adapter.RadioTypeAd;

import java.util.ArrayList;

@SetContentView(R.layout.ac_radio_type)
public class RadioTypeAc extends TaTaAc implements OnChildViewClickListener {

    @FindView
    private RecyclerView rlv_radio_type;

    private RadioTypeAd radioTypeAd;

    private ArrayList<RadioList.RadioType> radioTypes;

    /**
     * Overwritten in initViews by the intent extra, which getStringExtra returns as null when it
     * is absent.
     */
    private String selectID = "0";

    @Override
    protected void initViews() {
        setTitleBar(null, getString(R.string.select_radio_type), getString(R.string.cancel));
        // The extra must hold a serializable ArrayList of RadioType; the cast is unchecked.
        radioTypes = (ArrayList<RadioList.RadioType>) getIntent().getSerializableExtra("intent_radio_type");
        selectID = getIntent().getStringExtra("intent_radio_type_select_id");

        rlv_radio_type.setHasFixedSize(true);
        rlv_radio_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        radioTypeAd = new RadioTypeAd(activity, this, radioTypes, selectID);
        rlv_radio_type.setAdapter(radioTypeAd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_title_right:
            finishRadio(null);
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public void onChildViewClick(View view, int position, String tag) {
        // Only taps on the row container produce a result; the extra keys match the ones
        // RadioMainFG.onActivityResult reads.
        if (view.getId() == R.id.rl_item_radio_type) {
            Intent intent = new Intent();
            intent.putExtra("intent_radio_type_id", radioTypes.get(position).getType_id());
            intent.putExtra("intent_radio_type_name", radioTypes.get(position).getType_name());
            finishRadio(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishRadio(null);
    }

    private void finishRadio(Intent intent) {
        // RESULT_OK is sent on every path, including cancel and back, where the intent is null.
        ZYAcTrans.finish(activity, intent, Activity.RESULT_OK, R.anim.alpha_scale_in,
                R.anim.trans_bottom_out);
    }
}
