/*
 * Abstract base FragmentActivity with the same ZYFrameHelper behaviour as the plain base activity.
 * onCreate sets a translucent status bar from KitKat, stores the activity and Intent, injects,
 * then calls initViews(). It also switches support fragments inside a container. Each fragment is
 * keyed by its class's simple name; it is added on first show and only shown or hidden afterwards.
 * showMultiFragment records the fragment it shows in currentFG, and onActivityResult forwards
 * results to that fragment. The Volley queue is created on demand and discarded in onPause, and
 * Gson is built lazily.
 */
package cn.zy.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Modifier;

import cn.zy.R;
import cn.zy.inject.ZYInject;
import cn.zy.utils.ZYAcTrans;
import cn.zy.utils.ZYFrameHelper;
import cn.zy.utils.ZYToast;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class ZYFragmentAc extends FragmentActivity implements ZYFrameHelper
{
	protected Activity activity; //当前Activity对象
	protected Intent intent; //意图对象
	private RequestQueue mRequestQueue; //网络请求队列
	/**
	 * Caller-chosen page index, set only when showMultiFragment actually switches fragments.
	 */
	protected int currentTabIndex; //当前页面标示
	/**
	 * Fragment last shown by showMultiFragment; it is hidden on the next switch and receives
	 * forwarded activity results.
	 */
	protected Fragment currentFG; //当前Fragment
	private Gson gson; //Json解析对象
	
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
				String error_str = new String(error.networkResponse.data);
				if (!TextUtils.isEmpty(error_str))
					VolleyLog.e("%1$s", error_str);
			}

			showToast(R.string.no_network);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		activity = this;
		intent = getIntent();
		ZYInject.injectActivity(this);
		initViews();
	}

	/**
	 * 初始化Views控件
	 */
	protected abstract void initViews();

	/**
	 * The current Fragment gets the result of a request started by this activity first, then the normal dispatch runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The support library puts a fragment's index in the upper 16 bits of request codes that
		// fragments start. A code of 5 gives 5 >> 16 == 0 and is forwarded here, while 0x10005
		// gives 1 and is left to super, which routes it to its fragment.
		if (currentFG != null && (requestCode >> 16) == 0) //将结果转发给当前Fragment
			currentFG.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 多FG适用(显示 隐藏切换模式)
	 * 
	 * @param root_view_id   根id
	 * @param tag_fg         目标Fragment
	 * @param cur_tap_index  页面标识
	 */
	protected void showMultiFragment(int root_view_id, Fragment tag_fg, int cur_tap_index) {
		showMultiFragment(root_view_id, tag_fg, cur_tap_index, -1, -1);
	}
	
	/**
	 * 多FG适用(显示 隐藏切换模式)
	 * 
	 * @param root_view_id          根id
	 * @param tag_fg                目标Fragment
	 * @param cur_tap_index         页面标识
	 * @param animation_enter_id    进入动画资源id
	 * @param animation_exit_id     退出动画资源id
	 */
	protected void showMultiFragment(int root_view_id, Fragment tag_fg, int cur_tap_index, int animation_enter_id, int animation_exit_id) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// -1 means no animation resource; setCustomAnimations is skipped only when both ids are
		// -1.
		if (animation_enter_id != -1 || animation_exit_id != -1) //如果出入动画资源id有一个不等于-1
			ft.setCustomAnimations(animation_enter_id, animation_exit_id);
		
		if (currentFG != null) {
			// Matching simple class names count as the same page, so the method returns before
			// committing and changes neither currentFG nor currentTabIndex.
			if (currentFG.getClass().getSimpleName().equals(tag_fg.getClass().getSimpleName()))
				return;
			ft.hide(currentFG);
		}
		
		// The tag is the simple class name, so at most one fragment per class is tracked: the
		// first call adds it, and later calls show it.
		String tag = tag_fg.getClass().getSimpleName();
		// commitAllowingStateLoss does not throw when called after the state is saved, but that
		// change can be lost if the activity is restored.
		if (fm.findFragmentByTag(tag) == null)
			ft.add(root_view_id, tag_fg, tag).commitAllowingStateLoss();
		else
			ft.show(tag_fg).commitAllowingStateLoss();
		
		// These fields are updated after the commit, so the next switch hides this fragment.
		currentFG = tag_fg;
		currentTabIndex = cur_tap_index;
	}
	
	/**
	 * 单FG适用(显示隐藏)
	 * 
	 * @param root_view_id          根id
	 * @param tag_fg                目标Fragment
	 * @param animation_enter_id    进入动画资源id
	 * @param animation_exit_id     退出动画资源id
	 */
	protected void showOneFragment(int root_view_id, Fragment tag_fg, int animation_enter_id, int animation_exit_id) {
		// Unlike showMultiFragment, this hides nothing else and leaves currentFG and
		// currentTabIndex unchanged, so several fragments can be visible at once.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		if (animation_enter_id != -1 || animation_exit_id != -1) //如果出入动画资源id有一个不等于-1
			ft.setCustomAnimations(animation_enter_id, animation_exit_id);
		
		String tag = tag_fg.getClass().getSimpleName();
		if (fm.findFragmentByTag(tag) == null)
			ft.add(root_view_id, tag_fg, tag).commitAllowingStateLoss();
		else
			ft.show(tag_fg).commitAllowingStateLoss();
	}
	
	/**
	 * 单FG适用(显示隐藏)
	 * 
	 * @param tag_fg                目标Fragment
	 * @param animation_enter_id    进入动画资源id
	 * @param animation_exit_id     退出动画资源id
	 */
	protected void hideOneFragment(Fragment tag_fg, int animation_enter_id, int animation_exit_id) {
		// A fragment never added under its class-name tag is ignored, and the begun transaction is
		// simply not committed.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		if (animation_enter_id != -1 || animation_exit_id != -1) //如果出入动画资源id有一个不等于-1
			ft.setCustomAnimations(animation_enter_id, animation_exit_id);
		
		String tag = tag_fg.getClass().getSimpleName();
		Fragment fg = fm.findFragmentByTag(tag);
		if (fg != null)
			ft.hide(tag_fg).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void setViewsClickByID(int... view_id) {
		for (int a_view_id : view_id)
			findViewById(a_view_id).setOnClickListener(this);
	}

	@Override
	public void setViewsClick(View... views) {
		for (View view : views)
			view.setOnClickListener(this);
	}

	@Override
	public void startAc(Class<?> clazz, boolean isFinishCurAc) {
		startAc(new Intent(activity, clazz), isFinishCurAc);
	}

	@Override
	public void startAc(Intent intent, boolean isFinishCurAc) {
		if (isFinishCurAc)
			activity.finish();
		ZYAcTrans.startMove(activity, intent);
	}

	@Override
	public void startAcByScale(Class<?> clazz, boolean isFinishCurAc) {
		startAcByScale(new Intent(activity, clazz), isFinishCurAc);
	}

	@Override
	public void startAcByScale(Intent intent, boolean isFinishCurAc) {
		if (isFinishCurAc)
			activity.finish();
		ZYAcTrans.startScale(activity, intent);
	}

	@Override
	public void showToast(int res_id) {
		showToast(getString(res_id));
	}

	@Override
	public void showToast(String content) {
		// This calls ZYToast with this, which is the same object stored in activity.
		ZYToast.show(this, content);
	}

	@Override
	public <T> void network(final Request<T> request) {
		// The queue is recreated here after onPause has nulled it.
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.add(request);
	}
	
	protected Gson getGson() {
		if (gson == null)
			gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
		return gson;
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (mRequestQueue != null) {
			// Stopping the queue and cancelling requests tagged with this activity keeps late
			// responses from reaching a paused screen's listeners.
			mRequestQueue.stop();
			mRequestQueue.cancelAll(this);
			mRequestQueue = null;
		}
	}

	/**
	 * 是否支持右滑返回: 本基类不带右滑返回, 没有可开关的
	 */
	protected void setSupportSwipeBack(boolean support) {
	}
}
