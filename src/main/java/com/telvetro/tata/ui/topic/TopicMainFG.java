/*
 * Runs the topic home screen: a two-tab ViewPager with its indicator, a plus button that opens a
 * dialog over a screenshot of the activity, and a round "now playing" button. The plus button
 * carries a one-time pair of pulsing hint rings, which start in onResume, are cancelled in
 * onPause, and are removed for good once the dialog is opened. Playback events show or hide the
 * playing button and start or stop its rotation, and pausing or hiding the fragment stops the
 * rotation.
 */
package com.telvetro.tata.ui.topic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.zy.anim.AnimRotate;
import cn.zy.inject.inter.FindView;
import cn.zy.views.viewpagerindicator.TabPageIndicator;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.radio.detail.RadioDetailAc;
import com.telvetro.tata.ui.topic.adapter.TopicMainAd;
import com.telvetro.tata.ui.topic.child.TopicPlusDialog;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaLogic;

public class TopicMainFG extends TaTaFragment {

	// 相关控件
	@FindView
	private TabPageIndicator tpi_topic;
	@FindView
	private ViewPager vp_topic;
	@FindView
	private ImageButton ibtn_plus;
	@FindView
	private ImageView ibtn_plus_hint_0, ibtn_plus_hint_1;

	private TopicPlusDialog topicPlusDialog;
	/**
	 * Null until the hint is first shown, and null again after the plus dialog is opened. onResume
	 * restarts it only while it is non-null and the first ring is visible.
	 */
	private AnimatorSet hintAnimatorSet;
	// 首页当前正在播放Round
	@FindView
	private ImageView ibtn_playing_round;
	private AnimRotate animRotate;

	@Override
	protected int getRootViewID() {
		return R.layout.fg_topic_main;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setViewsClick(ibtn_plus, ibtn_playing_round);
		// The adapter is set before the indicator is attached, so the indicator can read the pages
		// and their titles from the pager.
		vp_topic.setAdapter(new TopicMainAd(getChildFragmentManager()));
		tpi_topic.setViewPager(vp_topic);
		animRotate = new AnimRotate(ibtn_playing_round);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared at once, so the rings are built only on the first resume that sees
		// it. Later resumes restart the saved set instead.
		if (TaTaLocal.getInstance().isShowNewFunctionHomeHint()) {
			TaTaLocal.getInstance().saveNewFunctionHomeHint(false);
			ibtn_plus_hint_0.setVisibility(View.VISIBLE);
			ibtn_plus_hint_1.setVisibility(View.VISIBLE);

			hintAnimatorSet = new AnimatorSet();
			hintAnimatorSet.playTogether(
					getNewFunctionAnimator(ibtn_plus_hint_0, false),
					getNewFunctionAnimator(ibtn_plus_hint_1, true));
			// The 1500 ms duration applies to every child animation, so the 750 ms delay puts the
			// second ring half a cycle behind the first.
			hintAnimatorSet.setDuration(1500);
			hintAnimatorSet.start();
		} else if (hintAnimatorSet != null
				&& ibtn_plus_hint_0.getVisibility() == View.VISIBLE) {
			hintAnimatorSet.start();
		}
	}

	/**
	 * Builds one pulsing ring that fades from alpha 1 to 0 while it scales from 0.5 to 1.5 on both
	 * axes, repeating without end. With is_delay set, each part waits 750 ms before it starts.
	 */
	private AnimatorSet getNewFunctionAnimator(View view, boolean is_delay) {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0F);
		alpha.setRepeatCount(ObjectAnimator.INFINITE);
		if (is_delay) {
			alpha.setStartDelay(750);
		}
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", .5f,
				1.5f);
		scaleX.setRepeatCount(ObjectAnimator.INFINITE);
		if (is_delay) {
			scaleX.setStartDelay(750);
		}
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", .5f,
				1.5f);
		scaleY.setRepeatCount(ObjectAnimator.INFINITE);
		if (is_delay) {
			scaleY.setStartDelay(750);
		}
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(alpha, scaleX, scaleY);
		return animatorSet;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (hintAnimatorSet != null) {
			hintAnimatorSet.cancel();
		}
		animRotate.endRotate();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			animRotate.endRotate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_playing_round:
			startAc(RadioDetailAc.class, false);
			activity.overridePendingTransition(R.anim.trans_bottom_in,
					R.anim.alpha_scale_out);
			break;
		case R.id.ibtn_plus:
			showPlusDialog();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void showPlusDialog() {
		if (ibtn_plus_hint_0.isShown()) {
			ibtn_plus_hint_0.setVisibility(View.GONE);
			ibtn_plus_hint_1.setVisibility(View.GONE);
		}
		// Clearing the field as well as cancelling it stops onResume from bringing the hint back
		// after the dialog has been used.
		if (hintAnimatorSet != null) {
			hintAnimatorSet.cancel();
			hintAnimatorSet = null;
		}
		if (topicPlusDialog == null) {
			topicPlusDialog = new TopicPlusDialog(activity);
			topicPlusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ibtn_plus.setVisibility(View.VISIBLE);
				}
			});
		}
		topicPlusDialog.show(TaTaLogic.getInstance().getScreenShot(activity));
	}

	/**
	 * While playing, the button is shown and rotates, or stops rotating if the event is paused.
	 * When not playing, the button is hidden and stops rotating.
	 */
	public void onEventMainThread(PlayEvent event) {
		if (event.isPlay()) {
			if (!ibtn_playing_round.isShown()) {
				ibtn_playing_round.setVisibility(View.VISIBLE);
			}
			if (event.isPause()) {
				animRotate.endRotate();
			} else {
				animRotate.startRotate();
			}
		} else {
			if (ibtn_playing_round.isShown()) {
				ibtn_playing_round.setVisibility(View.GONE);
			}
			animRotate.endRotate();
		}
	}

}
