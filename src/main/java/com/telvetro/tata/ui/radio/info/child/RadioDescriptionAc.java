/*
 * Fills a programme detail screen entirely from the launching intent's extras: a title, a
 * description text, a cover image address and a long date value, which is formatted with the
 * yyyy-MM-dd pattern.
 */
package com.telvetro.tata.ui.radio.info.child;

import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDate;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;

@SetContentView(R.layout.ac_radio_description)
public class RadioDescriptionAc extends TaTaAc {

    @FindView
    private TextView tv_radio_date, tv_radio_title, tv_radio_description;

    @FindView
    private RoundImageView riv_radio_cover;

    @Override
    protected void initViews() {
        setTitleBar(R.drawable.icon_back, getString(R.string.radio_description), null);
        // An absent date extra reads as 0 and is still formatted and shown rather than hidden.
        long date = getIntent().getLongExtra("intent_radio_date", 0L);
        tv_radio_title.setText(getIntent().getStringExtra("intent_radio_title"));
        tv_radio_date.setText(ZYDate.getInstance().getDate(date, "yyyy-MM-dd"));
        tv_radio_description.setText(getIntent().getStringExtra("intent_radio_content"));

        displayImage(getIntent().getStringExtra("intent_radio_cover"), riv_radio_cover);
    }
}
