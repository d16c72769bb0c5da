/*
 * Shows a chat location on a map in one of two modes, chosen by whether the intent has a
 * "latitude" extra. With the extra, the given point and address are shown for viewing only.
 * Without it, the send button in the title stays disabled until onReceiveLocation gets the first
 * fix. That callback stops locating, shows the point and enables sending, and send returns
 * latitude, longitude and address with RESULT_OK. The map view is given the activity's resume,
 * pause and destroy calls.
 */
package com.telvetro.tata.ui.msg.chat.child;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaLocation;

/**
 * 聊天位置：带坐标打开时显示该位置；不带坐标时定位到当前位置，点“发送”把位置交回聊天界面
 */
@SetContentView(R.layout.ac_msg_map)
public class MsgMapAc extends TaTaAc implements BDLocationListener {

    @FindView
    private FrameLayout fl_map;
    @FindView
    private TextView tv_address;

    /**
     * Built in code and added to fl_map, not declared in the layout.
     */
    private MapView mapView;
    /**
     * The last point shown, which is what send returns. It stays 0 until a location has been
     * shown.
     */
    private double latitude;
    private double longitude;
    private String address;

    @Override
    protected void initViews() {
        // The map is created with zoom controls turned off.
        mapView = new MapView(activity, new BaiduMapOptions().zoomControlsEnabled(false));
        fl_map.addView(mapView);
        if (intent.hasExtra("latitude")) {
            setTitleBar(R.mipmap.icon_prev, getString(R.string.location), null);
            // A missing longitude or address falls back to 0 or null.
            showLocation(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0),
                    intent.getStringExtra("address"));
        } else {
            setTitleBar(R.mipmap.icon_prev, getString(R.string.location), getString(R.string.send));
            // Disabled until a fix arrives, so send cannot return the zero defaults.
            findViewById(R.id.btn_title_right).setEnabled(false);
            // Locating starts here. It is stopped in onReceiveLocation after the first fix, or in
            // onDestroy.
            TaTaLocation.getInstance().init(activity, 0, this).start();
        }
    }

    private void showLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        tv_address.setText(address);
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopped after the first fix, so the point shown does not move while the user decides.
        TaTaLocation.getInstance().stop();
        // The address shown and sent is the fix's location description.
        showLocation(location.getLatitude(), location.getLongitude(), location.getLocationDescribe());
        findViewById(R.id.btn_title_right).setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_right) {
            Intent data = new Intent();
            data.putExtra("latitude", latitude);
            data.putExtra("longitude", longitude);
            data.putExtra("address", address);
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls passed on to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only the send mode started locating, so only that mode stops it here.
        if (!intent.hasExtra("latitude")) {
            TaTaLocation.getInstance().stop();
        }
        super.onDestroy();
        mapView.onDestroy();
    }
}
