/*
 * Start-live screen: it shows a blurred avatar, lets the user tick at most one share target and,
 * on start, either shares first or goes straight to the permission check. The UMShareListener
 * callbacks receive success, error and cancel alike, and each of them then starts the live.
 * Starting checks camera, microphone and phone-state permissions on API 23 and later. It opens the
 * live screen only when the subject text is non-empty.
 */
package com.telvetro.tata.ui.live.push;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.fastblur.FastBlurImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.gm.share.ShareUtil;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/***
 * 开始直播页面
 */
@SetContentView(R.layout.ac_start_live)
public class StartLiveAc extends TaTaAc implements UMShareListener {

	@FindView
	private FastBlurImageView fbiv_radio;
	@FindView
	private EditText et_live_subject;
	@FindView
	private LinearLayout rg_share;
	@FindView
	private TextView tv_start_live;

	@Override
	protected void initViews() {
		setViewsClickByID(R.id.ll_close, R.id.tv_start_live);
		fbiv_radio.setUrl(TaTaLocal.getInstance().getCurrentUserInfoFromDB()
				.getAvatar());
		setShareCheckListener();
	}

	/**
	 * The checked share box, or null when none is checked; onClick uses it to decide whether to
	 * share before starting.
	 */
	private CheckBox previousCheckbox;

	private void setShareCheckListener() {
		// Every child of rg_share must be a CheckBox, or the cast fails.
		for (int i = 0; i < rg_share.getChildCount(); i++) {
			final CheckBox cb = (CheckBox) rg_share.getChildAt(i);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Makes the boxes behave like radio buttons. Unchecking the previous box fires
					// its own listener with false, which sets the field to null, so cb has to be
					// stored after that call.
					if (isChecked) {
						if (previousCheckbox != null) {
							previousCheckbox.setChecked(false);
						}
						previousCheckbox = cb;
					} else {
						previousCheckbox = null;
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_live:
			if (previousCheckbox != null) {
				shareLive();
			} else {
				startLive();
			}

			break;
		default:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 退出动画
		overridePendingTransition(0, R.anim.alpha_out);
	}

	/***
	 * 分享直播
	 */
	private void shareLive() {
		// Picks the platform and caption from the checked box's id; an unlisted id shares nothing,
		// so no callback arrives and the live does not start.
		switch (previousCheckbox.getId()) {
		case R.id.rb_wx:
			ShareUtil.getInstance().share(this, SHARE_MEDIA.WEIXIN, "微信分享",
					"www.baidu.com", this);

			break;
		case R.id.rb_pyq:
			ShareUtil.getInstance().share(this, SHARE_MEDIA.WEIXIN_CIRCLE,
					"微信朋友圈分享", "www.baidu.com", this);

			break;
		case R.id.rb_wb:
			ShareUtil.getInstance().share(this, SHARE_MEDIA.SINA, "新浪分享",
					"www.baidu.com", this);

			break;
		case R.id.rb_qq:
			ShareUtil.getInstance().share(this, SHARE_MEDIA.SINA, "qq分享",
					"www.baidu.com", this);

			break;
		case R.id.rb_qzone:
			ShareUtil.getInstance().share(this, SHARE_MEDIA.SINA, "qq空间分享",
					"www.baidu.com", this);

			break;

		default:
			break;
		}
	}

	/***
	 * 开始直播
	 */
	private void startLive() {
		checkPermissions();
	}

	private void checkPermissions() {
		// Runtime permissions exist only from API 23; below that, install-time grants suffice.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int res_camera = checkSelfPermission(Manifest.permission.CAMERA);
			int res_audio = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
			int res_state = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			if (res_camera == PackageManager.PERMISSION_GRANTED
					&& res_audio == PackageManager.PERMISSION_GRANTED
					&& res_state == PackageManager.PERMISSION_GRANTED) {
				go2LivePreviewAc();
			} else {
				String[] permissions = {
						Manifest.permission.CAMERA,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.READ_PHONE_STATE, };
				// The request code 97 must match the case in onRequestPermissionsResult.
				requestPermissions(permissions, 97);
			}

		} else {
			go2LivePreviewAc();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 97:
			// An empty result array counts as not granted, and any single denial also blocks;
			// without a full grant the user stays on this screen.
			boolean bool = grantResults.length > 0;
			for (int res : grantResults) {
				if (res != PackageManager.PERMISSION_GRANTED) {
					bool = false;
					break;
				}
			}
			if (bool)
				go2LivePreviewAc();

			break;

		default:
			break;
		}
	}

	private void go2LivePreviewAc() {
		String roomName = et_live_subject.getText().toString();
		if (!TextUtils.isEmpty(roomName)) // 需要保证RoomName不为空
			TaTaIntent.getInstance().go2LiveSeamActivity(activity,
					et_live_subject.getText().toString());
	}

	/**
	 * Every share outcome goes on to start the live.
	 */
	@Override
	public void onResult(SHARE_MEDIA share_media) {

		showToast("分享成功");
		startLive();

	}

	@Override
	public void onError(SHARE_MEDIA share_media, Throwable throwable) {

		showToast("分享失败,请重试!");
		startLive();

	}

	@Override
	public void onCancel(SHARE_MEDIA share_media) {

		showToast("分享被取消");
		startLive();

	}

}
