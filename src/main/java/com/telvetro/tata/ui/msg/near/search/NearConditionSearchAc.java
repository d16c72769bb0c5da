/*
 * Filter screen that edits a sex type and an age range over a blurred background. It starts from
 * values passed in its intent. The sex choice is kept in a field through the radio listener, and
 * the ages live in two labels driven by the seek bar. Confirm or clear writes age_min, age_max and
 * sex back into the same intent as an OK result. The back key and the title button close the
 * screen without setting a result here.
 */
package com.telvetro.tata.ui.msg.near.search;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYAcTrans;
import cn.zy.views.BothWaySeekBar;
import cn.zy.views.fastblur.FastBlurImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.msg.near.NearMainAc;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

@SetContentView(R.layout.ac_near_condition_search)
public class NearConditionSearchAc extends TaTaAc {
    @FindView
    private LinearLayout ll_search;

    @FindView
    private RadioGroup rg_type;
    @FindView
    private TextView tv_age_low;
    @FindView
    private TextView tv_age_high;
    @FindView
    private BothWaySeekBar bwsb_search;

    @FindView
    private FastBlurImageView fbi_fuzzy;

    /**
     * Path of the background image file, read from the key_filter_bg extra.
     */
    private String url;
    private int progressLow;
    private int progressHigh;
    private Bitmap filterBg;
    /**
     * An empty string means no sex filter; it is never null after initViews.
     */
    private String sex = "";

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.ibtn_title_left
                , R.id.btn_confirm
                , R.id.btn_clear
                , R.id.ll_search
        );

        url = intent.getStringExtra("key_filter_bg");
        sex = intent.getStringExtra("sex");
        // A missing extra becomes "", matching the no-filter radio choice and the base fragment's
        // default.
        if (sex == null) {
            sex = "";
        }
        progressLow = intent.getIntExtra("age_min", NearMainAc.MIN_AGE);
        progressHigh = intent.getIntExtra("age_max", NearMainAc.MAX_AGE);

        if (url != null) {
            // Cached copies for this path are removed from both caches, so the blur view loads the
            // file as it is now rather than an earlier image saved at the same path.
            DiskCacheUtils.removeFromCache("file://" + url, ImageLoader.getInstance().getDiskCache());
            MemoryCacheUtils.removeFromCache("file://" + url, ImageLoader.getInstance().getMemoryCache());
            fbi_fuzzy.setUrl("file://" + url);
        }

        // Registered before the initial check below, so that programmatic check goes through the
        // same mapping.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_t:// T
                        sex = "T";
                        break;
                    case R.id.rb_p:// P
                        sex = "P";
                        break;
                    case R.id.rb_h:// H
                        sex = "H";
                        break;
                    case R.id.rb_bi:// 双性
                        sex = "Bi";
                        break;
                    default:
                        sex = "";
                        break;
                }
            }
        });
        // Any value other than the four types selects rb_no.
        switch (sex) {
            case "T":
                rg_type.check(R.id.rb_t);
                break;
            case "H":
                rg_type.check(R.id.rb_h);
                break;
            case "P":
                rg_type.check(R.id.rb_p);
                break;
            case "Bi":
                rg_type.check(R.id.rb_bi);
                break;
            default:
                rg_type.check(R.id.rb_no);
                break;
        }

        tv_age_low.setText(String.valueOf(progressLow));
        tv_age_high.setText(String.valueOf(progressHigh));
        // The bar is set from ages on a span of 32 above MIN_AGE, the same span setAgeSection uses
        // to turn positions back into ages.
        bwsb_search.setProgressLow(progressLow, NearMainAc.MIN_AGE, 32);
        bwsb_search.setProgressHigh(progressHigh, NearMainAc.MIN_AGE, 32);
        try {
            bwsb_search.setOnSeekBarChangeListener(new BothWaySeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressBefore() {

                }

                @Override
                public void onProgressChanged(BothWaySeekBar seekBar, double progressLow, double progressHigh) {
                    setAgeSection(progressLow, progressHigh);
                }

                @Override
                public void onProgressAfter() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAgeSection(double progressLow, double progressHigh) {
        // Maps bar progress back to an age: progress 50 gives formatInt(50 * 0.32) =
        // formatInt(16.0), plus MIN_AGE.
        tv_age_low.setText(String.valueOf(bwsb_search.formatInt(progressLow * 0.32) + NearMainAc.MIN_AGE));
        tv_age_high.setText(String.valueOf(bwsb_search.formatInt(progressHigh * 0.32) + NearMainAc.MIN_AGE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:// 跳转搜索
                intent.setClass(activity, NearKeywordSearchAc.class);
                // The reused intent still carries this screen's extras into the keyword search.
                ZYAcTrans.start(activity, intent, -455, R.anim.trans_bottom_in, R.anim.alpha_scale_out, true);
                break;
            case R.id.btn_confirm:// 确定
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "PlaygroundFilter", "age", "sex",
                        tv_age_low.getText().toString() + "~" + tv_age_high.getText().toString(), sex);
                finishAc();
                break;
            case R.id.btn_clear:// 清除条件
                clearCondition();
                finishAc();
                break;
            default:
                // Any other registered click, here the title back button, closes the screen
                // without setting a result.
                finishCurAc();
                break;
        }
    }

    private void finishAc() {
        // Ages are taken from the labels, so the result holds what the screen showed.
        int ageLow = Integer.parseInt(tv_age_low.getText().toString());
        int ageHigh = Integer.parseInt(tv_age_high.getText().toString());
        intent.putExtra("age_min", ageLow);
        intent.putExtra("age_max", ageHigh);
        intent.putExtra("sex", sex);
        // The intent returned is the one this screen was started with, so extras not overwritten
        // here go back unchanged.
        setResult(RESULT_OK, intent);
        finishCurAc();
    }

    private void clearCondition() {
        sex = "";
        // The bar goes to its full range, and the labels are set straight to MIN_AGE and MAX_AGE
        // because finishAc reads the labels.
        bwsb_search.setProgressLow(0.0);
        bwsb_search.setProgressHigh(100.0);
        tv_age_low.setText(String.valueOf(NearMainAc.MIN_AGE));
        tv_age_high.setText(String.valueOf(NearMainAc.MAX_AGE));
    }

    @Override
    public void onBackPressed() {
        finishCurAc();
    }

    private void finishCurAc() {
        finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }
}
