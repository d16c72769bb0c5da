/*
 * Bottom sheet dialog offering a grid of share targets: the app's own contacts plus five social
 * platforms. onCreate fills the grid and creates the ShareConfig. show checks the network, reveals
 * the dialog and stores the content. A tapped cell then maps to a platform and starts the share,
 * with this dialog as the listener. The isNeedShareApp flag drops the first entry from both the
 * grid and the click mapping, so the two must stay in step. Only a successful share dismisses the
 * dialog; an error or cancel leaves it open for another try.
 */
package com.telvetro.umeng.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.zy.base.widget.ZYDialog;
import cn.zy.utils.ZYCheckNetWork;

import com.telvetro.umeng.R;
import com.telvetro.umeng.share.util.ShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享弹出对话框
 */


public class ShareDialog extends ZYDialog implements
        View.OnClickListener, AdapterView.OnItemClickListener, UMShareListener {

    public static final String MAP_IMG_KEY = "map_img_key";
    public static final String MAP_TITLE_KEY = "map_title_key";
    /**
     * Parallel to titleData: index i names the same target in both arrays, and this order must
     * match the cases in onItemClick.
     */
    public static int[] imgData = new int[]{R.drawable.icon_tata, R.drawable.icon_weixin, R.drawable.icon_pengyouquan, R.drawable.icon_weibo,
            R.drawable.icon_qq, R.drawable.icon_qqkongjian};// 显示的图片的id
    public static int[] titleData = new int[]{R.string.umeng_socialize_text_tata_linkman_key, R.string.umeng_socialize_text_weixin_key, R.string.umeng_socialize_text_weixin_circle_key,
            R.string.umeng_socialize_text_sina_key, R.string.umeng_socialize_text_qq_key, R.string.umeng_socialize_text_qq_zone_key};// 显示的文字的id
    /**
     * When false, the contacts entry at index 0 is hidden and every grid position is shifted by
     * one.
     */
    private boolean isNeedShareApp;
    private ShareConfig shareConfig;
    private ShareToLinkmanListener shareToLinkmanListener = null;
    private OnShareSuccessListener onShareSuccessListener = null;

    public interface ShareToLinkmanListener {
        void onShareToLinkman();
    }

    public interface OnShareSuccessListener {
        void onSuccess(SHARE_MEDIA shareMedia);
    }

    public ShareDialog(Activity activity) {
        this(activity, true);
    }

    public ShareDialog(Activity activity, boolean isNeedShareApp) {
        super(activity, R.style.umeng_socialize_popup_dialog_anim);
        this.isNeedShareApp = isNeedShareApp;
    }

    public void setShareToLinkmanListener(ShareToLinkmanListener shareToLinkmanListener) {
        this.shareToLinkmanListener = shareToLinkmanListener;
    }

    public void setOnShareSuccessListener(OnShareSuccessListener onShareSuccessListener) {
        this.onShareSuccessListener = onShareSuccessListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_share);
        setGravityBottom();

        GridView gv_share = (GridView) findViewById(R.id.gv_share);
        gv_share.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ShareItemAd shareItemAd = new ShareItemAd(activity);
        shareItemAd.setArrayList(getItemData());
        gv_share.setAdapter(shareItemAd);
        gv_share.setOnItemClickListener(this);

        // Created here, so it is null until the dialog has been shown once.
        shareConfig = new ShareConfig(activity);
    }

    /**
     * Defaults to status 0, which hides the subhead, and to resizing the image.
     */
    public void show(String share_title, String share_content, String share_img_url, String share_web_url) {
        show(share_title, share_content, share_img_url, share_web_url, 0, true);
    }

    public void show(String share_title, String share_content, String share_img_url, String share_web_url, boolean isNeedChangeImgSize) {
        show(share_title, share_content, share_img_url, share_web_url, 0, isNeedChangeImgSize);
    }

    public void show(String share_title, String share_content, String share_img_url, String share_web_url, int share_status) {
        show(share_title, share_content, share_img_url, share_web_url, share_status, true);
    }

    public void show(String share_title, String share_content, String share_img_url, String share_web_url, int share_status, boolean isNeedChangeImgSize) {
        // When offline, the dialog is not shown and no content is stored.
        if (!ZYCheckNetWork.isConnected(activity)) {// 网络未连接
            showToast("网络不可用");
            return;
        }

        // On the first call, showing runs onCreate, which creates shareConfig and the subhead view
        // used below.
        super.show();
        // Only status 1 shows the subhead; any other value hides it.
        if (share_status == 1) {
            findViewById(R.id.tv_subhead).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_subhead).setVisibility(View.GONE);
        }

        shareConfig.setShareContent(share_title, share_content, share_img_url, share_web_url, isNeedChangeImgSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos;
        // Example: without the app entry, tapping the first cell (position 0) gives pos 1 and
        // shares to WeChat.
        if (isNeedShareApp) {
            pos = position;
        } else {
            pos = position + 1;// 当不分享到应用时跳过第一项
        }

        switch (pos) {
            case 0:// 应用
                // With no listener set, tapping this entry does nothing and the dialog stays open.
                if (shareToLinkmanListener != null) shareToLinkmanListener.onShareToLinkman();
                break;
            case 1:// 微信
                // Passing this routes the share result to onResult, onError or onCancel below.
                shareConfig.share2SNS(SHARE_MEDIA.WEIXIN, this).share();
                break;
            case 2:// 朋友圈
                shareConfig.share2SNS(SHARE_MEDIA.WEIXIN_CIRCLE, this).share();
                break;
            case 3:// 微博
                shareConfig.share2SNS(SHARE_MEDIA.SINA, this).share();
                break;
            case 4:// 腾讯QQ
                shareConfig.share2SNS(SHARE_MEDIA.QQ, this).share();
                break;
            case 5:// QQ空间
                shareConfig.share2SNS(SHARE_MEDIA.QZONE, this).share();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The listener hears of the success before the toast and the dismissal.
        if (onShareSuccessListener != null) onShareSuccessListener.onSuccess(share_media);
        showToast("分享成功");
        dismiss();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The dialog stays open, so the user can pick a target again.
        showToast("分享失败,请重试!");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        showToast("分享被取消");
    }

    /**
     * Example: with six icons and isNeedShareApp false, size is 5 and the loop reads indexes 1 to
     * 5.
     */
    private ArrayList<Map<String, Integer>> getItemData() {
        int size;
        if (isNeedShareApp) {
            size = imgData.length;
        } else {
            size = imgData.length - 1;
        }

        ArrayList<Map<String, Integer>> listItems = new ArrayList<Map<String, Integer>>();// 用来填充GridView
        for (int i = 0; i < size; i++) {
            int pos;
            if (isNeedShareApp) {
                pos = i;
            } else {
                pos = i + 1;// 当不分享到应用时跳过第一项
            }
            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put(MAP_IMG_KEY, imgData[pos]);// 添加图片
            map.put(MAP_TITLE_KEY, titleData[pos]);// 添加图片下的文字
            listItems.add(map);
        }
        return listItems;
    }
}
