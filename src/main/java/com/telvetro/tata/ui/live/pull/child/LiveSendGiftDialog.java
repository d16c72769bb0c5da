/*
 * Bottom-sheet gift picker for a live room. Gifts loaded from the local store in the constructor
 * fill a paged grid, and a tap on a cell reaches onSelect through LiveSendGiftPageAd, which
 * records the target gift. A send click checks the bean balance against the gift price, then posts
 * the gift id on the default EventBus. A gift whose continuous flag is 1 swaps the send button for
 * a countdown ring that re-sends on each tap until 2500 ms pass without one. show() resets the
 * selection and views each time, and fetches the list from the server only when the local copy is
 * empty.
 */
package com.telvetro.tata.ui.live.pull.child;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;
import de.greenrobot.event.EventBus;
import cn.zy.views.viewpagerindicator.CirclePageIndicator;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.ItemLiveGift;
import com.telvetro.tata.entity.LiveGiftList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.live.helper.LiveViewsHolder;
import com.telvetro.tata.ui.live.pull.child.adapter.LiveSendGiftPageAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.view.progress.RoundCustomProgressBar;
import com.telvetro.tata.widget.TwoBtnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveSendGiftDialog extends ZYDialog implements LiveSendGiftPageAd.OnSelectedGiftInfoListener {

    private TextView tv_bean_count;
    private Button btn_send_gift;
    private View fl_rcpb_lian_fa;
    private RoundCustomProgressBar rcpb_lian_fa;

    /**
     * At most one timer runs: startCountDownTimer cancels the old one before creating another, and
     * dismiss cancels it so the ring stops.
     */
    private CountDownTimer countDownTimer;

    /**
     * The same list instance is handed to the pager adapter, so the server refresh that clears and
     * refills it is seen by the pager without passing a new list.
     */
    private ArrayList<ItemLiveGift> itemLiveGifts = new ArrayList<>();
    private LiveSendGiftPageAd liveSendGiftPageAd;

    /**
     * Gift chosen in the grid; null after show() and after the selected cell is tapped again,
     * which makes both send paths do nothing.
     */
    private ItemLiveGift targetLiveGift;
    private LiveViewsHolder liveViewsHolder;

    private TwoBtnDialog twoBtnDialog;

    public LiveSendGiftDialog(Activity activity, LiveViewsHolder liveViewsHolder) {
        super(activity, R.style.dialog_style_live);
        this.liveViewsHolder = liveViewsHolder;

        // 获取礼物信息
        itemLiveGifts.addAll(TaTaLocal.getInstance().getLiveGiftFromDB());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_send_gift);

        setGravityBottom();
        setViewsClickByID(R.id.ll_buy_bean);

        tv_bean_count = (TextView) findViewById(R.id.tv_bean_count);
        btn_send_gift = (Button) findViewById(R.id.btn_send_gift);
        fl_rcpb_lian_fa = findViewById(R.id.fl_rcpb_lian_fa);
        rcpb_lian_fa = (RoundCustomProgressBar) findViewById(R.id.rcpb_lian_fa);
        // Both send controls and the buy-beans row route to onClick below.
        setViewsClick(btn_send_gift, fl_rcpb_lian_fa);

        ViewPager vp_live_gift = (ViewPager) findViewById(R.id.vp_live_gift);
        liveSendGiftPageAd = new LiveSendGiftPageAd(activity, itemLiveGifts, this);
        vp_live_gift.setAdapter(liveSendGiftPageAd);

        CirclePageIndicator cpi_live_gift = (CirclePageIndicator) findViewById(R.id.cpi_live_gift);
        cpi_live_gift.setViewPager(vp_live_gift);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_buy_bean:
                dismiss();
                TaTaIntent.getInstance().go2UserTaTaBeansAc(activity);
                break;

            case R.id.btn_send_gift:
                if (targetLiveGift != null && checkBeanCount()) {
                    EventBus.getDefault().post(targetLiveGift.getGift_id());

                    // Example: a gift with continuous 1 hides the send button and shows the ring
                    // at full progress, as set by resetView; any other value leaves the plain
                    // button for single sends.
                    if (targetLiveGift.getContinuous() == 1) {
                        // 发送连发礼物
                        btn_send_gift.setVisibility(View.INVISIBLE);
                        fl_rcpb_lian_fa.setVisibility(View.VISIBLE);

                        startCountDownTimer();
                    }
                }
                break;

            case R.id.fl_rcpb_lian_fa:
                // Combo taps re-check the balance each time, so a run stops with the recharge
                // prompt once beans run short; each accepted tap restarts the 2500 ms window.
                if (targetLiveGift != null && checkBeanCount()) {
                    EventBus.getDefault().post(targetLiveGift.getGift_id());
                    startCountDownTimer();
                }
                break;
        }
    }

    @Override
    public void onSelect(ItemLiveGift targetLiveGift) {
        // Hides any combo ring left from the previous gift, so a new choice starts with the plain
        // send button.
        resetView();

        this.targetLiveGift = targetLiveGift;
        // The button is enabled even when the listener passes null for a deselect; the null check
        // in onClick then keeps a click from sending.
        btn_send_gift.setEnabled(true);
    }


    // region 自定义方法

    /**
     * @return true：豆子够可以送礼，false：豆子不够
     */
    private boolean checkBeanCount() {
        // Example: a gift priced 100 beans with a balance of 50 fails, opens the recharge prompt
        // and returns false, so neither send path posts the gift id; equal price and balance
        // passes.
        boolean checkBeanCount = true;
        // 检查豆子数
        if (targetLiveGift.getTa_beans() > liveViewsHolder.getBeanCount()) {
            checkBeanCount = false;

            showRechargeDialog();
        }

        return checkBeanCount;
    }

    private void showRechargeDialog() {
        // Built once and reused on later shortfalls; both buttons close this gift dialog and the
        // prompt, and only the left one opens the bean purchase screen.
        if (twoBtnDialog == null) {
            twoBtnDialog = new TwoBtnDialog(activity, R.string.prompt,
                    R.string.error_send_gift_bean_less, R.string.buy_ta_bean, R.string.cancel, new TwoBtnDialog.OnTwoBtnDialogClickListener() {
                @Override
                public void onLeftBtnClick() {
                    dismiss();
                    twoBtnDialog.dismiss();

                    TaTaIntent.getInstance().go2UserTaTaBeansAc(activity);
                }

                @Override
                public void onRightBtnClick() {
                    dismiss();
                    twoBtnDialog.dismiss();
                }
            });
        }

        twoBtnDialog.show();
    }

    private void startCountDownTimer() {
        stopCountDownTimer();

        // The timer lasts 2500 ms and ticks every 10 ms, matching the ring's max of 2500 set in
        // resetView, so progress equals the milliseconds left: it drains from full toward zero,
        // and onFinish restores the send button.
        countDownTimer = new CountDownTimer(2500, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                rcpb_lian_fa.setProgress((int) millisUntilFinished);
            }

            @Override
            public void onFinish() {
                resetView();
            }
        };
        countDownTimer.start();
    }

    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // endregion 自定义方法

    // region 重写的方法

    @Override
    public void show() {
        // The list is refetched only when the local store gave nothing; the request runs
        // asynchronously, so the pager fills in after the dialog is already visible.
        if (itemLiveGifts.size() <= 0) {
            getLiveGifts();
        }

        // super.show() must come first: on the first show it triggers onCreate, which looks up the
        // views that resetView and refreshBeanCount use.
        super.show();
        resetView();
        refreshBeanCount();

        // Every opening starts with nothing selected and the send button disabled until onSelect
        // runs.
        targetLiveGift = null;
        liveSendGiftPageAd.clearSelectedGift();
        btn_send_gift.setEnabled(false);
    }

    @Override
    public void dismiss() {
        // Cancelling here keeps the ring timer from ticking and calling resetView after the dialog
        // is gone.
        stopCountDownTimer();
        super.dismiss();
    }

    // endregion 重写的方法

    // region 新方法

    private void resetView() {
        rcpb_lian_fa.setMax(2500);
        rcpb_lian_fa.setProgress(2500);
        fl_rcpb_lian_fa.setVisibility(View.GONE);
        btn_send_gift.setVisibility(View.VISIBLE);
    }

    /**
     * Public so callers can update the shown balance while the dialog is open; it reads the same
     * count that checkBeanCount compares against.
     */
    public void refreshBeanCount() {
        tv_bean_count.setText(String.valueOf(liveViewsHolder.getBeanCount()));
    }

    // endregion 新方法

    // region 去服务端获取直播礼物列表

    private void getLiveGifts() {
        network(new TaTaStringRequest(
                0,
                "https://app2.giftapp.example/live/gift/list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is parsed as a Base wrapper around LiveGiftList; a null parse
                        // or any code other than the success code is ignored and the list stays as
                        // it was.
                        Base<LiveGiftList> base = getGson().fromJson(response,
                                new TypeToken<Base<LiveGiftList>>() {
                                }.getType());
                        if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            LiveGiftList liveGiftList = base.getData();

                            ArrayList<ItemLiveGift> list = liveGiftList.getList();
                            if (list != null && list.size() > 0){
                                // 服务端获取到的礼物数量大于零才添加
                                TaTaLocal.getInstance().saveLiveGift2DB(list);
                                // The store is updated first, then the shared list is replaced in
                                // place and the pager is told to recount its pages.
                                itemLiveGifts.clear();
                                itemLiveGifts.addAll(list);

                                liveSendGiftPageAd.notifyDataSetChanged();
                            }
                        }
                    }
                },
                errorListener
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The request carries only the user id, passed through encrypt before sending.
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                return encrypt(params);
            }
        });
    }

// endregion 去服务端获取直播礼物列表
}
