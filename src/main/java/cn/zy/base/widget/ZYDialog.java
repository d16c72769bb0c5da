/*
 * Dialog base class that carries the shared helper operations. Any click on a view registered
 * through setViewsClick or setViewsClickByID dismisses it unless a subclass overrides onClick.
 * Activity launches go through ZYAcTrans and can finish the owning activity first. Toasts resolve
 * strings through that activity. Requests go to a Volley queue that is created on first use. The
 * owning activity, held in activity, backs all of these helpers.
 */
package cn.zy.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Modifier;

import cn.zy.R;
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

/**
 * Dialog基类: 点击默认关闭
 */
public class ZYDialog extends Dialog implements ZYFrameHelper {
	protected Activity activity; //所属Activity
	private RequestQueue requestQueue; //网络请求队列
	private Gson gson; //Json解析对象

	/**
	 * Shared by any request given this listener. When the failure carries a response body, such as
	 * an HTTP error page, the body is logged. The no-network toast is shown in every case,
	 * including failures with no response at all.
	 */
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
				// The bytes are decoded with the platform default charset.
				String error_str = new String(error.networkResponse.data);
				if (!TextUtils.isEmpty(error_str))
					VolleyLog.e("%1$s", error_str);
			}

			showToast(R.string.no_network);
		}
	};

	public ZYDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public ZYDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	/**
	 * 宽度铺满, 显示在底部
	 */
	protected void setGravityBottom() {
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		// This default closes the dialog on any registered click; subclasses override it to react
		// to specific ids.
		dismiss();
	}

	@Override
	public void setViewsClickByID(int... view_ids) {
		// The ids are looked up in the dialog's own content view. An id that is not there gives
		// null, and the setOnClickListener call then throws NullPointerException.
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
		// The explicit intent is built from the owning activity, not from the dialog's context.
		startAc(new Intent(activity, clazz), isFinishCurAc);
	}

	@Override
	public void startAc(Intent intent, boolean isFinishCurAc) {
		// The dialog closes with its activity, so its window is not left behind.
		if (isFinishCurAc) {
			dismiss();
			activity.finish();
		}
		// The launch uses the owning activity even after finish() has been called on it, since
		// finish only schedules the teardown.
		ZYAcTrans.startMove(activity, intent);
	}

	@Override
	public void startAcByScale(Class<?> clazz, boolean isFinishCurAc) {
		startAcByScale(new Intent(activity, clazz), isFinishCurAc);
	}

	@Override
	public void startAcByScale(Intent intent, boolean isFinishCurAc) {
		if (isFinishCurAc) {
			// The dialog is dismissed before its activity finishes, just as in startAc.
			dismiss();
			activity.finish();
		}
		ZYAcTrans.startScale(activity, intent);
	}

	@Override
	public void showToast(int res_id) {
		showToast(activity.getString(res_id));
	}

	@Override
	public void showToast(String content) {
		ZYToast.show(activity, content);
	}

	@Override
	public <T> void network(Request<T> request) {
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(activity);
		// The queue is created on the first request and reused for the later ones.
		requestQueue.add(request);
	}

	protected Gson getGson() {
		if (gson == null)
			gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
		return gson;
	}
}
