/*
 * Sends a gift, taken from the "GiftModel" serializable extra, to the user in the "uid" extra,
 * along with a chosen quantity and a message. The gold balance is fetched on each onResume and
 * stored in count, and sending is refused until that reply has set countLoaded. When the balance
 * covers quantity times price, sendGift runs. On success handleMessage tells GiftListAct to finish
 * through its static handler, sends a chat gift message through EmactMessageControl, calls
 * ObserverControl.changeSubject and closes this screen. The plus and minus buttons keep the
 * quantity at 1 or above.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.GiftModel;
import com.melvobex.tanew.model.NumModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.control.EmactMessageControl;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.ObserverControl;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 送礼物界面
 */
public class SendGiftAct extends MyBaseActivity implements Handler.Callback {

	private EditText sendgift_et_Content;
	private ImageView sendgift_iv_Image;
	private TextView sendgift_tv_Name, sendgift_tv_GiftPrice,
			sendgift_tv_GiftValue, sendgift_tv_AddGiftNum,
			sendgift_tv_SubtractGiftNum, sendgift_tv_GiftNum,
			sendgift_tv_Send;
	
	/**
	 * This is the gift quantity; it starts at 1 and the minus button never takes it below 1.
	 */
	private int num = 1;
	private String uid, EMUsername, UserAvatar, UserName, UserID;
	private GiftModel giftModel;
	public static Handler handler;
	public static final int SENDGIFT = 1;
	public static final int GETCOUNT = 2;
	/**
	 * The balance is kept as the returned text and stays "0" until the first successful GETCOUNT
	 * reply.
	 */
	private String count = "0";
	/**
	 * This becomes true only after a successful balance reply and is never reset.
	 */
	private boolean countLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_sendgift);
		initView();
		initData();
		initTitle();
	}

	private void initTitle() {
		// This relies on initData having run first, because giftModel is read from the intent
		// there.
		setTitle(giftModel.getName());

	}

	@Override
	public void initView() {
		sendgift_iv_Image = (ImageView) findViewById(R.id.sendgift_iv_Image);
		sendgift_tv_Name = (TextView) findViewById(R.id.sendgift_tv_Name);
		sendgift_tv_GiftPrice = (TextView) findViewById(R.id.sendgift_tv_GiftPrice);
		sendgift_tv_GiftValue = (TextView) findViewById(R.id.sendgift_tv_GiftValue);
		sendgift_tv_AddGiftNum = (TextView) findViewById(R.id.sendgift_tv_AddGiftNum);
		sendgift_tv_SubtractGiftNum = (TextView) findViewById(R.id.sendgift_tv_SubtractGiftNum);
		sendgift_tv_GiftNum = (TextView) findViewById(R.id.sendgift_tv_GiftNum);
		sendgift_et_Content = (EditText) findViewById(R.id.sendgift_et_Content);
		sendgift_tv_Send = (TextView) findViewById(R.id.sendgift_tv_Send);
		sendgift_tv_Send.setOnClickListener(this);
		sendgift_tv_AddGiftNum.setOnClickListener(this);
		sendgift_tv_SubtractGiftNum.setOnClickListener(this);
	}

	private void initData() {
		handler = new Handler(this);
		uid = getIntent().getStringExtra("uid");
		EMUsername = getIntent().getStringExtra("EMUsername");
		UserAvatar = getIntent().getStringExtra("UserAvatar");
		UserName = getIntent().getStringExtra("UserName");
		UserID = getIntent().getStringExtra("UserID");
		giftModel = (GiftModel) getIntent().getSerializableExtra("GiftModel");
		ImageLoader.getInstance().displayImage(giftModel.getImage(),
				sendgift_iv_Image, MyApplication.getDisplayImageOptions());
		sendgift_tv_Name.setText(giftModel.getName());
		sendgift_tv_GiftPrice.setText(giftModel.getPrice());
		sendgift_tv_GiftValue.setText(giftModel.getValue());
		sendgift_tv_GiftNum.setText(num + "");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sendgift_tv_SubtractGiftNum:
			// Decrementing stops at 1.
			if (num != 1) {
				num--;
			}
			sendgift_tv_GiftNum.setText(num + "");
			break;
		case R.id.sendgift_tv_AddGiftNum:
			num++;
			sendgift_tv_GiftNum.setText(num + "");
			break;
		case R.id.sendgift_tv_Send:
			// If the balance has not loaded yet, the tap only requests it again, and the user must
			// tap once more to send.
			if (!countLoaded) {
				showLongToast("正在获取余额,请稍后...");
				UserStrutsProtocol.getUserCountInfo(SendGiftAct.this, handler,
						GETCOUNT, "gold");
				break;
			}
			// Both count and price are parsed as ints and compared with quantity times price; for
			// example with a balance of "50" and a price of "10", a quantity of 5 needs 50 and is
			// sent, while 6 needs 60 and is refused.
			if (Integer.parseInt(count) >= num * Integer.parseInt(giftModel.getPrice())) {
				showDialog(this, "赠送中,请稍后...");
				UserStrutsProtocol.sendGift(SendGiftAct.this, handler,
						SENDGIFT, uid, giftModel.getId(), num + "",
						sendgift_et_Content.getText().toString().trim());
			} else {
				showLongToast("当前余额不足!");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		endDialog();
		switch (msg.what) {
		case SENDGIFT:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("赠送成功!");
				// GiftListAct's static handler is called directly, so it must already exist when a
				// send succeeds.
				GiftListAct.handler.sendEmptyMessage(GiftListAct.FINISH);
				EmactMessageControl.SendGift(EMUsername, giftModel.getName(),
						UserAvatar, UserName, UserID);
				ObserverControl.changeSubject(null, 3, UserID);
				finish();
			}
			break;
		case GETCOUNT:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), SendGiftAct.this)) {
				NumModel numModel = new Gson().fromJson(
						JsonUtil.getData(msg.obj.toString(), "data"),
						NumModel.class);
				// An empty gold value is stored as "0", so the Integer.parseInt in onClick never
				// receives "".
				if (numModel.getGold().equals("")) {
					count = "0";
				} else {
					count = numModel.getGold();
				}
				countLoaded = true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is refreshed on every resume, so count reflects changes made on other
		// screens; no dialog is shown for this request.
		UserStrutsProtocol.getUserCountInfo(SendGiftAct.this, handler,
				GETCOUNT, "gold");
	}
}
