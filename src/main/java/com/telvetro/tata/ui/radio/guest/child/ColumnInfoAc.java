/*
 * Shows one column's details. The column id and name arrive as intent extras, and initViews builds
 * a four-field header on the list and at once requests the column from the server. The response
 * handler stores the parsed ColumnIntro and calls setData, which fills the header and attaches the
 * list adapter. Only setData reads columnIntro, and it runs only after a success code.
 */
package com.telvetro.tata.ui.radio.guest.child;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYDensity;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.Column;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.radio.guest.adapter.ColumnInfoAd;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_column_info)
public class ColumnInfoAc extends TaTaAc {

    public static final String INTENT_COLUMN_ID = "intent_column_id";
    public static final String INTENT_COLUMN_NAME = "intent_column_name";

    @FindView
    private ListView base_list_view;

    /**
     * Header views belong to headView rather than the activity layout, so they are looked up
     * through headView.findViewById.
     */
    private TextView tv_column_title;
    private TextView tv_column_date;
    private TextView tv_column_name;
    private TextView tv_column_readNum;


    private String cid;
    private String name;
    private ColumnInfoAd columnInfoAd;

    private Column.ColumnIntro columnIntro;

    @Override
    protected void initViews() {
        setTitleBar(R.drawable.icon_back, getString(R.string.guest_info), null);
        cid = getIntent().getStringExtra(INTENT_COLUMN_ID);
        name = getIntent().getStringExtra(INTENT_COLUMN_NAME);

        // Inflated with a null parent so it can be added as a list header; it is attached before
        // setData sets any adapter.
        View headView = LayoutInflater.from(activity).inflate(R.layout.header_column_info, null);
        tv_column_title = (TextView) headView.findViewById(R.id.tv_column_title);
        tv_column_date = (TextView) headView.findViewById(R.id.tv_column_date);
        tv_column_name = (TextView) headView.findViewById(R.id.tv_column_name);
        tv_column_readNum = (TextView) headView.findViewById(R.id.tv_column_readNum);

        base_list_view.addHeaderView(headView);
        base_list_view.setDividerHeight(0);
        // Bottom padding is the dim40 dimension resource converted through ZYDensity.dp2px.
        base_list_view.setPadding(0, 0, 0, ZYDensity.dp2px(activity, R.dimen.dim40));
        base_list_view.setBackgroundColor(getResources().getColor(R.color.bg_btm));
        getColumnInfo();
    }

    private void getColumnInfo() {
        network(new TaTaStringRequest(0, "https://api.radio-app.example/radio/index/column",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Base carries the response code, error text and payload; the
                            // TypeToken keeps the generic ColumnIntro type so Gson builds the
                            // payload as that class.
                            Base<Column.ColumnIntro> base = getGson().fromJson(response, new TypeToken<Base<Column.ColumnIntro>>() {}.getType());
                            if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                                columnIntro = base.getData();
                                setData();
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
                Map<String, String> params = new HashMap<>();
                params.put("cid", cid);
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                return encrypt(params);
            }
        });
    }

    private void setData() {
        if (columnIntro != null) {
            tv_column_title.setText(columnIntro.getTitle());
            // The raw time goes through Long.valueOf and is formatted with the pattern yyyy/MM/dd.
            tv_column_date.setText(ZYDate.getInstance().getDate(Long.valueOf(columnIntro.getTime()), "yyyy/MM/dd"));
            // The displayed name comes from the intent extra, not from the response.
            tv_column_name.setText(name);
            // The view count is converted to an Integer and inserted into the column_read_num
            // format string.
            tv_column_readNum.setText(String.format(getString(R.string.column_read_num), Integer.valueOf(columnIntro.getView_count())));

            // The adapter gets the whole ColumnIntro and then its content list as rows; each
            // successful response creates a new adapter that replaces the previous one.
            columnInfoAd = new ColumnInfoAd(activity, columnIntro);
            base_list_view.setAdapter(columnInfoAd);
            columnInfoAd.setArrayList(columnIntro.getContent());
        }
    }
}
