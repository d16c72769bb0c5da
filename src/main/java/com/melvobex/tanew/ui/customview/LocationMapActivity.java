/*
 * Shows a Baidu map centred on a destination passed in the launching Intent, with an info window
 * showing the address. Tapping the window's icon lists whichever of two navigation apps are
 * installed and opens the chosen one with a driving route from the start to the end point.
 * onCreate fixes the order: map options, then views, then intent data, map setup and overlay.
 * Activity pause, resume and destroy are forwarded to the MapView.
 */
package com.melvobex.tanew.ui.customview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.telvetro.tata.R;
import com.melvobex.tanew.ui.MyBaseActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图Activity类
 */
public class LocationMapActivity extends MyBaseActivity implements
        View.OnClickListener {
    /**
     * These names are shown in the chooser dialog and also matched by intentToMap to pick the URI
     * format.
     */
    private static final String BAIDU_MAP = "百度地图";
    private static final String GAODE_MAP = "高德地图";

    // UI相关
    private MapView bmapView;

    // 百度地图控制类
    private BaiduMap mBaiduMap;
    /**
     * Built in initOption and read when initMyView constructs the MapView, so initOption must run
     * first.
     */
    private BaiduMapOptions options;
    /**
     * 当前定位的模式
     */
    private final MyLocationConfiguration.LocationMode currentMode = MyLocationConfiguration.LocationMode.NORMAL;
    // 地图标志
    private final int location = R.drawable.location;

    // 百度地图相关
    private double startlat = 0.0;// 起始点Latitude
    /**
     * The start coordinates are used only as the route origin in the external map URIs.
     */
    private double startLog = 0.0;// 起始点LongLatitude
    /**
     * The end coordinates drive the map centre, the location marker, the info window and the route
     * destination.
     */
    private double endLat = 0.0;// 终点Latitude
    private double endLog = 0.0;// 终点LongLatitude
    

    private FrameLayout map_lay;// 地图布局
    private TextView map_tv_location;// 定位

    private InfoWindow mInfoWindow;// 顶部信息窗

    // 导航来源标识
    private String src = "示例网络|ExampleApp";

    /**
     * mapDatas and mapPackageName are parallel: index i of one names the app whose package is
     * index i of the other, and checkPackage relies on this pairing.
     */
    private String[] mapDatas = { BAIDU_MAP, GAODE_MAP };
    private String[] mapPackageName = { "com.baidu.BaiduMap",
            "com.autonavi.minimap" };
    /**
     * checkPackage refills this with the names of the installed apps in array order; the dialog's
     * item index maps back into it.
     */
    private List<String> mapLists = new ArrayList<String>();

    // 当前头标头部文字
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_locationmap);

        initTitle();// 主标题栏设置
        initOption();// 其他相关设置
        initMyView();// 控件初始化设置

        // init runs after initMyView because it takes the BaiduMap from bmapView.
        init();// 运行设置
    }

    // 主标题栏设置
    private void initTitle() {
        setTitle("位置信息");
    }

    // 其他相关设置
    private void initOption() {
        options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
    }

    /**
     * 控件初始化设置
     */
    public void initMyView() {
        map_lay = (FrameLayout) findViewById(R.id.map_lay);
        // 初始化百度地图控件
        bmapView = new MapView(this, options);

        RelativeLayout.LayoutParams params_map = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 puts the map beneath any other children of map_lay.
        map_lay.addView(bmapView, 0, params_map);

        // 地图重定位按钮
        map_tv_location = (TextView) findViewById(R.id.map_tv_location);
        map_tv_location.setOnClickListener(this);
    }

    /**
     * 运行时设置
     */
    private void init() {
        // Intent data must be read first, since initlocation and initOverlay use endLat and
        // endLog.
        initIntent();
        mBaiduMap = bmapView.getMap();

        // The location layer must be on for the data set in initlocation and the icon set in
        // initOverlay to show.
        mBaiduMap.setMyLocationEnabled(true);

        initlocation();
        initOverlay();
    }

    /**
     * 读取Intent传入的起点、终点坐标及地址
     */
    private void initIntent() {
        // Any missing extra leaves that coordinate at 0.
        startlat = getIntent().getDoubleExtra("StartLat", 0);
        startLog = getIntent().getDoubleExtra("StartLog", 0);
        endLat = getIntent().getDoubleExtra("EndLat", 0);
        endLog = getIntent().getDoubleExtra("EndLog", 0);
        address = getIntent().getStringExtra("address");
    }

    /**
     * 初始化地图锁定到终点位置
     */
    private void initlocation() {
        // Places the location layer's point at the destination with zero accuracy and direction,
        // so the custom icon marks the end point.
        MyLocationData locData = new MyLocationData.Builder()
        // 构造定位数据
                .accuracy(0)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(endLat).longitude(endLog).build();
        mBaiduMap.setMyLocationData(locData);
        LatLng ll = new LatLng(endLat, endLog);

        // 移动地图中心点
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        // The centre moves with an animation, then zoom 16 is applied; the relocate button reruns
        // this whole method to reset the view.
        mBaiduMap.animateMapStatus(u);
        MapStatus mapStatus = new MapStatus.Builder().zoom(16).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    // 显示信息窗并设置定位图标
    private void initOverlay() {

        // 头标
        View popView = initPopupWindow();
        LatLng ll = new LatLng(endLat, endLog);
        // 信息窗口setInfoWindow
        mInfoWindow = new InfoWindow(popView, ll, -30);
        // 展示
        mBaiduMap.showInfoWindow(mInfoWindow);

        // 定位图层自定义图标接口，方向
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                currentMode, true, BitmapDescriptorFactory
                        .fromResource(R.drawable.location)));
    }

    // 获取信息窗View实例
    private View initPopupWindow() {
        // The icon's clicks go to this activity's onClick, which starts the app chooser.
        View view = getLayoutInflater().inflate(R.layout.map_overlay, null);
        TextView map_tv_address = (TextView) view
                .findViewById(R.id.map_tv_address);
        ImageView map_iv_GPS = (ImageView) view.findViewById(R.id.map_iv_GPS);

        map_tv_address.setText(address);
        map_iv_GPS.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.map_tv_location:// 地图聚焦当前位置
            initlocation();
            break;
        case R.id.map_iv_GPS:// 调起外部地图
            // checkPackage must run before the dialog, because it rebuilds mapLists, which the
            // dialog reads.
            if (checkPackage(mapPackageName)) {
                showListMapDialog();
            } else {
                Toast.makeText(this,
                                "当前手机没有可以导航的应用，请下载相关地图后进行导航！",
                                Toast.LENGTH_SHORT).show();
            }
        default:
            break;
        }
    }

    /**
     * Clears mapLists, then asks PackageManager for each package; NameNotFoundException means not
     * installed, else the matching name is added. Example: only com.autonavi.minimap installed
     * gives mapLists [高德地图] and true. Returns false for null input or no installed apps.
     * packageName must be no longer than mapDatas.
     */
    public boolean checkPackage(String[] packageName) {
        mapLists.clear();
        if (packageName == null) {
            return false;
        }

        for (int i = 0; i < packageName.length; i++) {
            try {
                getPackageManager().getApplicationInfo(packageName[i], 8192);
                mapLists.add(mapDatas[i]);
                Log.d("TAG", mapLists.toString());
            } catch (PackageManager.NameNotFoundException e) {
                // 没有安装
            }
        }

        if (mapLists.size() == 0) {
            return false;
        } else {

            return true;
        }

    }

    /**
     * 显示列表地图选择dialog
     */
    private void showListMapDialog() {
        // setItems needs an array; its order matches mapLists, so which indexes both.
        int size = mapLists.size();
        String[] data = new String[size];
        for (int i = 0, j = mapLists.size(); i < j; i++) {
            data[i] = mapLists.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择导航地图").setItems(data,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        intentToMap(mapLists.get(which));
                    }
                }).show();
    }

    /**
     * 跳转至地图
     */
    private void intentToMap(String which) {
        // intent stays null if the name matches neither map or the URI fails to parse, and then
        // nothing is started.
        Intent intent = null;
        try {
            if (which.equals(BAIDU_MAP)) {
				intent = Intent.getIntent("intent://map/direction?"
                                + "origin=latlng:" + startlat + "," + startLog
                                + "|name=起点&destination=latlng:"// 起始点
                                + endLat + "," + endLog// 结束点
                                + "|name=终点&mode=driving&" + "region=&src="
                                + src + "#Intent;scheme=bdapp;"
                                + "package=com.baidu.BaiduMap;end");
            } else if (which.equals(GAODE_MAP)) {
                // Gaode route URI with start (slat, slon) and destination (dlat, dlon) taken from
                // the same fields.
                intent = Intent.getIntent("androidamap://route?"
                                + "sourceApplication=" + src + "&slat="
                                + startlat + "&slon=" + startLog
                                + "&sname=起点&dlat="
                                + endLat + "&dlon=" + endLog + "&dname=终点"
                                + "&dev=0&m=0&t=2");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        // The MapView follows the activity's lifecycle through these forwarded calls.
        bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bmapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        // The location layer is turned off before the MapView that owns mBaiduMap is destroyed.
        bmapView.onDestroy();
        bmapView = null;
        super.onDestroy();
    }
}
