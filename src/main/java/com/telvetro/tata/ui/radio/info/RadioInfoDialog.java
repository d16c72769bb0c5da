/*
 * Bottom sheet of actions for one radio item; show(ItemRadio) opens it and sets itemRadio and the
 * local .mp3 path that the download button, the delete prompt and setDownloadStatus rely on. The
 * download button state comes from two sources: the radio id TaTaLocal records as currently
 * downloading, and whether the local file exists. download() records that id, queues the file with
 * the system DownloadManager and refreshes the state. Share, comment, intro, guest and topic
 * buttons hand the current item to the share listener or to TaTaIntent screens, and
 * OnRadioFileListener tells the owner about download starts and deletions.
 */
package com.telvetro.tata.ui.radio.info;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.zy.base.widget.ZYDialog;
import cn.zy.utils.ZYCheckNetWork;
import cn.zy.utils.ZYFile;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.ui.radio.comment.RadioCommentAC;
import com.telvetro.tata.ui.radio.info.child.RadioTopicAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.widget.TwoBtnDialog;

import java.io.File;

/**
 * 类别：显示电台简介 dialog 界面
 */
public class RadioInfoDialog extends ZYDialog {

    /**
     * None of these extra keys are read inside this dialog.
     */
    public static final String INTENT_RADIO_COVER = "intent_radio_cover";
    public static final String INTENT_RADIO_DATE = "intent_radio_date";
    public static final String INTENT_RADIO_TITLE = "intent_radio_title";
    public static final String INTENT_RADIO_CONTENT = "intent_radio_content";
    public static final String INTENT_RADIO_ID = "intent_radio_id";
    public static final String INTENT_RADIO_GUEST_TYPE = "INTENT_RADIO_GUEST_TYPE";
    public static final String INTENT_RADIO_TOPIC_TYPE = "intent_radio_topic_type";

    private ImageView iv_radio_download_logo;

    private Button btn_radio_download;

    private ItemRadio itemRadio;

    /**
     * Local target for the current item's audio, rebuilt on every show(ItemRadio) call.
     */
    private File file;

    private OnRadioFileListener onRadioFileListener;

    private OnShareClickListener onShareClickListener;

    /**
     * Both prompts are created on first use and reused afterwards.
     */
    private TwoBtnDialog twoBtnDialog;
    private TwoBtnDialog noWifiWarnDialog;

    public RadioInfoDialog(Activity activity, OnRadioFileListener onRadioFileListener, OnShareClickListener onShareClickListener) {
        super(activity, R.style.dialog_style_btm_in_btm_out);
        this.onRadioFileListener = onRadioFileListener;
        this.onShareClickListener = onShareClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_radio_info);
        setGravityBottom();
        // Clicks from these ids arrive in onClick; the download button and its logo are also kept
        // as fields because setDownloadStatus changes them.
        setViewsClickByID(R.id.btn_radio_close, R.id.btn_radio_share, R.id.btn_radio_comment, R.id.btn_radio_intro, R.id.btn_radio_guest, R.id.btn_radio_topic);

        btn_radio_download = (Button) findViewById(R.id.btn_radio_download);
        setViewsClick(btn_radio_download);
        iv_radio_download_logo = (ImageView) findViewById(R.id.iv_radio_download_logo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_radio_download:
                // Only one radio download is tracked at a time, and an empty stored id means none
                // is running.
                String downloading_rid = TaTaLocal.getInstance().getDownloadingRadioID();
                if (TextUtils.isEmpty(downloading_rid)) {
                    // The logo is visible only when setDownloadStatus found the file already
                    // present, so a tap then offers deletion instead of downloading.
                    if (iv_radio_download_logo.isShown()) {
                        showTaTaDialog();
                    } else {
                        // On a mobile connection the user is asked first; on any other connection
                        // the download starts at once.
                        if (ZYCheckNetWork.isMobile(activity)) {
                            showNoWifiDialog();
                        } else {
                            download();
                            super.onClick(v);
                        }
                    }
                } else {
                    // While a download is running, a tap only reports whether it is this item or
                    // another one.
                    if (downloading_rid.equals(itemRadio.getRid())) {
                        showToast(R.string.radio_downloading_current);
                    } else if (!downloading_rid.equals(itemRadio.getRid())) {
                        showToast(R.string.radio_downloading_other);
                    }
                }
                break;
            case R.id.btn_radio_share:
                // Without an item or a share listener the tap does nothing.
                if (itemRadio != null && onShareClickListener != null) {
                    onShareClickListener.onShareClick();
                    super.onClick(v);
                }
                break;
            case R.id.btn_radio_comment:
                if (itemRadio != null) {
                    // The comment count string is converted with Integer.parseInt, and the origin
                    // marks the radio screen.
                    TaTaIntent.getInstance().go2RadioCommentAc(activity, itemRadio.getRid(), itemRadio.getTitle(),
                            itemRadio.getImage(), Integer.parseInt(itemRadio.getComment_count()),
                            RadioCommentAC.SkipOrigin.radio, -455);
                    super.onClick(v);
                }
                break;
            case R.id.btn_radio_intro:
                if (itemRadio != null) {
                    TaTaIntent.getInstance().go2RadioDescriptionAc(activity, itemRadio.getTitle(), itemRadio.getImage(), itemRadio.getCtime(), itemRadio.getContent());
                    super.onClick(v);
                }
                break;
            case R.id.btn_radio_guest:
                if (itemRadio != null) {
                    TaTaIntent.getInstance().go2GuestListAc(activity, itemRadio.getRid(), false);
                    super.onClick(v);
                }
                break;
            case R.id.btn_radio_topic:
                if (itemRadio != null) {
                    TaTaIntent.getInstance().go2RadioTopicAc(activity, itemRadio.getRid(), RadioTopicAc.RadioTopicType.Relevant);
                    super.onClick(v);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showNoWifiDialog() {
        if (noWifiWarnDialog == null) {
            // The left button confirms downloading over mobile data; the right one only closes the
            // prompt.
            noWifiWarnDialog = new TwoBtnDialog(activity, "没有WiFi啦", "土豪，你的WiFi断啦，准备用流量下载电台节目吗？", "有流量任性", "没流量认命", new TwoBtnDialog.OnTwoBtnDialogClickListener() {
                @Override
                public void onLeftBtnClick() {
                    noWifiWarnDialog.dismiss();
                    download();
                }

                @Override
                public void onRightBtnClick() {
                    noWifiWarnDialog.dismiss();
                }
            });
        }
        noWifiWarnDialog.show();
    }

    private void download() {
        // The id is stored before queuing, so the final setDownloadStatus call already shows the
        // downloading label and later taps are refused.
        TaTaLocal.getInstance().saveDownloadingRadioID(itemRadio.getRid());
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(itemRadio.getRadio_file()));
        request.setVisibleInDownloadsUi(false);
        // The download is written straight to the path chosen in show, the same file checked for
        // the downloaded state.
        request.setDestinationUri(Uri.fromFile(file));
        request.setTitle(itemRadio.getTitle());
        downloadManager.enqueue(request);
        if (onRadioFileListener != null) {
            onRadioFileListener.onStartDownload();
        }
        setDownloadStatus();
    }

    public void show(ItemRadio itemRadio) {
        // super.show() runs first so the views created in onCreate exist before setDownloadStatus
        // touches them.
        super.show();
        this.itemRadio = itemRadio;
        // For example, rid 42 gives the local directory followed by /42.mp3.
        file = new File(ZYFile.getInstance().getLocalDir() + File.separator + itemRadio.getRid() + ".mp3");
        setDownloadStatus();
    }

    /**
     * Public so callers can refresh the button; it does nothing while the dialog is hidden. A
     * matching downloading id takes priority, then an existing file, then the plain download
     * label.
     */
    public void setDownloadStatus() {
        if (isShowing()) {
            String downloading_rid = TaTaLocal.getInstance().getDownloadingRadioID();
            if (!TextUtils.isEmpty(downloading_rid) && downloading_rid.equals(itemRadio.getRid())) {
                btn_radio_download.setText("下载中");
                iv_radio_download_logo.setVisibility(View.GONE);
            } else if (file.exists()) {
                btn_radio_download.setText("已下载");
                iv_radio_download_logo.setVisibility(View.VISIBLE);
            } else {
                btn_radio_download.setText("下载");
                iv_radio_download_logo.setVisibility(View.GONE);
            }
        }
    }

    private void showTaTaDialog() {
        if (twoBtnDialog == null) {
            twoBtnDialog = new TwoBtnDialog(activity, "删除", "电台音频文件已下载,确定删除?", "确定", "取消", new TwoBtnDialog.OnTwoBtnDialogClickListener() {
                @Override
                public void onLeftBtnClick() {
                    // The reused prompt reads the file field at click time, so it deletes the file
                    // of the item last passed to show; if delete fails, both dialogs stay open and
                    // the listener is not told.
                    if (file.delete()) {
                        if (onRadioFileListener != null) {
                            onRadioFileListener.onDeleteFile();
                        }
                        iv_radio_download_logo.setVisibility(View.GONE);
                        twoBtnDialog.dismiss();
                        dismiss();
                    }
                }

                @Override
                public void onRightBtnClick() {
                    twoBtnDialog.dismiss();
                }
            });
        }
        twoBtnDialog.show();
    }

    /**
     * Implemented by the dialog's owner: onStartDownload runs after a download is queued,
     * onDeleteFile after the local file is removed.
     */
    public interface OnRadioFileListener {

        void onStartDownload();

        void onDeleteFile();
    }

    public interface OnShareClickListener {

        void onShareClick();
    }
}
