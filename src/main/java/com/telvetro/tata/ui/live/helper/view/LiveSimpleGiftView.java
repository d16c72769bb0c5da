/*
 * Shows at most two gift banners at once, folds repeat gifts from the same user into a count on
 * the banner already showing, and queues any gift that finds no free slot. showGiftView picks a
 * matching visible slot, then a free slot, then the paired queues. A Timer posts to a Handler
 * every 200 ms; each tick feeds at most one queued pair back into showGiftView, then dismisses any
 * slot shown longer than 2800 ms and reports its message to the listener. The timer starts in the
 * constructor and on attach and is stopped on detach, together with pending ticks.
 */
package com.telvetro.tata.ui.live.helper.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telvetro.tata.entity.ItemLiveGift;
import com.telvetro.tata.entity.ItemLiveMsg;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class LiveSimpleGiftView extends LinearLayout {

    private ItemLiveSimpleGiftView item_gift_view_0;
    private ItemLiveSimpleGiftView item_gift_view_1;
    private Timer timer;
    private Handler handler;
    /**
     * Both queues are only added to and polled together, so the n-th message belongs to the n-th
     * gift.
     */
    private LinkedBlockingQueue<ItemLiveMsg> showMsgQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ItemLiveGift> showGiftQueue = new LinkedBlockingQueue<>();
    private GiftCountChangeListener giftCountChangeListener;

    public interface GiftCountChangeListener {
        void onGiftCountChange(ItemLiveMsg live_msg);
    }

    public LiveSimpleGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        item_gift_view_0 = new ItemLiveSimpleGiftView(context);
        item_gift_view_1 = new ItemLiveSimpleGiftView(context);
        addView(item_gift_view_0);
        addView(item_gift_view_1);
        item_gift_view_0.setVisibility(View.INVISIBLE);
        item_gift_view_1.setVisibility(View.INVISIBLE);

        // A Handler built from a Callback runs on the looper of the thread that constructs the
        // view, so the Timer thread only posts and all view changes happen here.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // One pair per tick drains the queues at most every 200 ms; a pair that still
                // finds both slots busy is appended to the back of the queues again.
                ItemLiveMsg a_live_msg = showMsgQueue.poll();
                ItemLiveGift a_live_gift = showGiftQueue.poll();
                if (a_live_msg != null && a_live_gift != null) {
                    showGiftView(a_live_msg, a_live_gift);
                }
                // Runs on every tick, including when the queues are empty.
                dismissGiftView();
                return false;
            }
        });

        startTimer();
    }

    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 200, 200);
    }

    /**
     * Nulling the field lets startTimer or onAttachedToWindow create a new Timer, since a
     * cancelled Timer cannot schedule further tasks.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    public void showGiftView(ItemLiveMsg a_live_msg, ItemLiveGift a_live_gift) {
        // A matching slot is checked before free slots, so a repeat gift raises that slot's count
        // instead of opening a second banner; slot 0 wins over slot 1 in each step.
        if (isSameGift(item_gift_view_0, a_live_msg.getUid(), a_live_gift.getGift_id())) {
            item_gift_view_0.setGiftCount();
        } else if (isSameGift(item_gift_view_1, a_live_msg.getUid(), a_live_gift.getGift_id())) {
            item_gift_view_1.setGiftCount();
        } else if (item_gift_view_0.getVisibility() == View.INVISIBLE) {
            item_gift_view_0.setGiftData(a_live_msg, a_live_gift);
        } else if (item_gift_view_1.getVisibility() == View.INVISIBLE) {
            item_gift_view_1.setGiftData(a_live_msg, a_live_gift);
        } else {
            showMsgQueue.add(a_live_msg);
            showGiftQueue.add(a_live_gift);
        }
    }

    private void dismissGiftView() {
        long current_time = System.currentTimeMillis();

        // Example: a slot whose show time is 10000 ms is left at a tick at 12700 (gap 2700) and
        // dismissed at a tick at 12900 (gap 2900 > 2800).
        if (item_gift_view_0.isShowing() && current_time - item_gift_view_0.getShowTime() > 2800) {
            item_gift_view_0.dismiss();
            if (giftCountChangeListener != null) {
                giftCountChangeListener.onGiftCountChange(item_gift_view_0.getNewLiveMsg());
            }
        }

        if (item_gift_view_1.isShowing() && current_time - item_gift_view_1.getShowTime() > 2800) {
            item_gift_view_1.dismiss();
            if (giftCountChangeListener != null) {
                giftCountChangeListener.onGiftCountChange(item_gift_view_1.getNewLiveMsg());
            }
        }
    }

    private boolean isSameGift(ItemLiveSimpleGiftView view, String user_id, String gift_id) {
        // A slot matches only while VISIBLE, with the same user and gift ids and isContinuous
        // true; otherwise the gift is treated as new.
        return (view.getVisibility() == View.VISIBLE) && view.getUserID().equals(user_id)
                && view.getGiftId().equals(gift_id) && view.isContinuous();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started the timer, so this only restarts it after
        // onDetachedFromWindow has nulled the field.
        if (timer == null) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        // Drops ticks already posted by the timer so none run after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setGiftCountChangeListener(GiftCountChangeListener giftCountChangeListener) {
        this.giftCountChangeListener = giftCountChangeListener;
    }
}
