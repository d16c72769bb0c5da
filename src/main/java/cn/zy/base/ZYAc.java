/*
 * Abstract base Activity that implements the ZYFrameHelper operations. onCreate turns on a
 * translucent status bar from KitKat, stores the activity and its Intent, runs
 * ZYInject.injectActivity and only then calls the subclass's initViews(). Clicks on views wired
 * through setViewsClick* reach onClick, whose default finishes the activity. Navigation goes
 * through ZYAcTrans, and toasts go through ZYToast. The Volley queue and the Gson instance are
 * created lazily, and the queue is stopped and dropped in every onPause.
 */
package cn.zy.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

public abstract class ZYAc extends Activity implements ZYFrameHelper
{
	protected Activity activity; //当前Activity对象
	protected Intent intent; //意图对象
	private RequestQueue requestQueue; //网络请求队列
	private Gson gson; //Json解析对象
	
	/**
	 * Every Volley error logs the response body when one exists and then shows the no_network
	 * toast, whatever the actual cause.
	 */
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
				// The body bytes are decoded with the platform default charset.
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
		// Injection runs before initViews(), so fields filled by ZYInject can be used inside
		// initViews().
		ZYInject.injectActivity(this);
		initViews();
	}

	/**
	 * 初始化Views控件
	 */
	protected abstract void initViews();

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void setViewsClickByID(int... view_ids) {
		// findViewById returns null for an id absent from the current layout, which would throw
		// here. Call this after the content view is set.
		for (int view_id : view_ids)
			findViewById(view_id).setOnClickListener(this);
	}

	@Override
	public void setViewsClick(View... views) {
		for (View view : views)
			view.setOnClickListener(this);
	}

	@Override
	public void startAc(Class<?> clazz, boolean isFinishCurAc) {
		startAc(new Intent(this, clazz), isFinishCurAc);
	}

	@Override
	public void startAc(Intent intent, boolean isFinishCurAc) {
		// When isFinishCurAc is true, finish() is called before the new activity starts; the start
		// still happens.
		if (isFinishCurAc)
			activity.finish();
		ZYAcTrans.startMove(activity, intent);
	}

	@Override
	public void startAcByScale(Class<?> clazz, boolean isFinishCurAc) {
		startAcByScale(new Intent(this, clazz), isFinishCurAc);
	}

	@Override
	public void startAcByScale(Intent intent, boolean isFinishCurAc) {
		if (isFinishCurAc)
			activity.finish();
		ZYAcTrans.startScale(activity, intent);
	}

	public void startAcForRes(Intent intent, int request_code) {
		ZYAcTrans.startMove(activity, intent, request_code);
	}

	@Override
	public void showToast(int res_id) {
		showToast(getString(res_id));
	}

	@Override
	public void showToast(String content) {
		ZYToast.show(activity, content);
	}

	@Override
	public <T> void network(final Request<T> request) {
		// The queue is rebuilt on demand, so requests made after onPause, which nulls it, get a
		// new queue.
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(request);
	}

	public Gson getGson() {
		if (gson == null)
			gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
		return gson;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (requestQueue != null) {
			// The queue is stopped and requests tagged with this activity are cancelled. Dropping
			// the reference makes the next network() call create a new queue.
			requestQueue.stop();
			requestQueue.cancelAll(this);
			requestQueue = null;
		}
	}
}
