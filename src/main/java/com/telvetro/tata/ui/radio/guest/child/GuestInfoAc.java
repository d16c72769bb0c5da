/*
 * Shows a guest's profile. initViews reads the guest id from the intent, builds a list header with
 * avatar, name, column count and a link row, and requests the guest from the server. A successful
 * response is parsed into a GuestIntro, kept in guestIntro, and setData fills the header and sets
 * the intro list adapter. onClick routes taps on the avatar, the link row and the column count to
 * other screens through TaTaIntent, and each branch checks guestIntro first because the header can
 * be tapped before the response arrives.
 */
package com.telvetro.tata.ui.radio.guest.child;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDensity;
import cn.zy.views.RoundImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.GuestIntro;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.radio.guest.adapter.GuestInfoAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类别：嘉宾详情
 */
@SetContentView(R.layout.ac_guest_info)
public class GuestInfoAc extends TaTaAc {

    public static final String INTENT_GUEST_ID = "intent_guest_id";

    @FindView
    private ListView base_list_view;

    private TextView tv_column_number;

    private LinearLayout ll_next;
    private LinearLayout ll_column_number;
    private RoundImageView riv_guest;
    private TextView tv_guest_name;

    private String gid;
    private GuestInfoAd guestInfoAd;

    private GuestIntro guestIntro;

    @Override
    protected void initViews() {
        setTitleBar(R.drawable.icon_back, getString(R.string.guest_info), null);
        gid = getIntent().getStringExtra(INTENT_GUEST_ID);

        View headView = LayoutInflater.from(activity).inflate(R.layout.header_guest_intro, null);
        riv_guest = (RoundImageView) headView.findViewById(R.id.riv_guest);
        tv_guest_name = (TextView) headView.findViewById(R.id.tv_guest_name);

        ll_column_number = (LinearLayout) headView.findViewById(R.id.ll_column_number);
        ll_next = (LinearLayout) headView.findViewById(R.id.ll_next);
        tv_column_number = (TextView) headView.findViewById(R.id.tv_column_number);

        // Avatar and column-count taps are enabled at once; ll_next only gets its listener in
        // setData once a positive uid is known.
        riv_guest.setOnClickListener(this);
        ll_column_number.setOnClickListener(this);

        base_list_view.addHeaderView(headView);
        base_list_view.setDividerHeight(0);
        base_list_view.setPadding(0, 0, 0, ZYDensity.dp2px(activity, R.dimen.dim40));
        base_list_view.setBackgroundColor(getResources().getColor(R.color.bg_btm));
        getGuestInfo();
    }

    private void getGuestInfo() {
        // A missing or empty guest id skips the request: a toast is shown and the activity
        // finishes.
        if (gid != null && !gid.isEmpty()) {
            network(new TaTaStringRequest(0, "https://api.radio-app.example/radio/index/guest",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The TypeToken keeps the generic GuestIntro type so Gson builds
                                // the payload as that class.
                                Base<GuestIntro> base = getGson().fromJson(response, new TypeToken<Base<GuestIntro>>() {}.getType());
                                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                                    guestIntro = base.getData();
                                    // A success code with no data leaves the header empty and sets
                                    // no adapter.
                                    if (guestIntro != null) {
                                        setData();
                                    }
                                } else {
                                    showToast(base.getError());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("network error");
                            }
                        }
                    }, new TaTaVolleyErrorListener(activity)) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Sends the guest id from the intent and the current user id, run through
                    // encrypt before being returned.
                    Map<String, String> params = new HashMap<>();
                    params.put("gid", gid);
                    params.put("uid", TaTaApplication.getInstance().getUserId_2());
                    return encrypt(params);
                }
            });
        } else {
            showToast("网络错误，请检查您的当前网络情况！");
            finish();
        }
    }

    private void setData() {
        // The count arrives as a string: "0" or a negative value shows the no_column text, while
        // "3" is shown as the received "3".
        int columnNum = Integer.parseInt(guestIntro.getColumn_count());
        if (columnNum <= 0) {
            tv_column_number.setText(getString(R.string.no_column));
        } else {
            tv_column_number.setText(guestIntro.getColumn_count());
        }

        displayImage(guestIntro.getAvatar(), riv_guest);
        tv_guest_name.setText(guestIntro.getName());

        // ll_next opens the guest's user space, so it is hidden for a uid of zero or less and made
        // clickable only for a positive uid.
        if (guestIntro.getUid() <= 0) {
            ll_next.setVisibility(View.GONE);
        } else {
            ll_next.setVisibility(View.VISIBLE);
            ll_next.setOnClickListener(this);
        }

        // Unlike the column screen, rows are set before the adapter is attached; the rows are the
        // guest's intro list.
        guestInfoAd = new GuestInfoAd(activity, guestIntro);
        guestInfoAd.setArrayList(guestIntro.getIntro());
        base_list_view.setAdapter(guestInfoAd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_guest:
                // Opens the avatar alone in the picture viewer as a one-item list starting at
                // index 0; nothing opens when there is no avatar.
                if (guestIntro != null) {
                    ArrayList<String> list = new ArrayList<>();
                    if (guestIntro.getAvatar() != null) {
                        list.add(guestIntro.getAvatar());
                        TaTaIntent.getInstance().go2ShowBigPic(activity, list, 0);
                    }
                }
                break;
            case R.id.ll_next:
                if (guestIntro != null) {
                    // The numeric uid is passed on as a string.
                    TaTaIntent.getInstance().go2UserSpaceAc(activity, String.valueOf(guestIntro.getUid()));
                }
                break;
            case R.id.ll_column_number:
                if (guestIntro != null) {
                    // Passes the guest id from the intent together with the guest's name.
                    TaTaIntent.getInstance().go2GuestColumnAc(activity, gid, guestIntro.getName());
                }
                break;
            default:
                // Any other view id goes to TaTaAc.onClick.
                super.onClick(v);
                break;
        }
    }
}
