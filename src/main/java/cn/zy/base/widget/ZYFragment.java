/*
 * Fragment base class that inflates the layout id given by getRootViewID, injects @FindView fields
 * from it, and offers the same click, launch, toast and network helpers as ZYDialog. The activity
 * is captured in onAttach and the root view in onCreateView, so the helpers only work after those
 * callbacks, and setViewsClickByID needs the root view. The Volley queue is created on the first
 * request and torn down in onPause, so a request made after resuming builds a fresh queue.
 */
package cn.zy.base.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * Fragment基类: 布局由getRootViewID()给出, @FindView控件在onCreateView中注入
 */
public abstract class ZYFragment extends Fragment implements ZYFrameHelper {
	protected Activity activity; //所属Activity
	private View rootView; //根布局
	private RequestQueue requestQueue; //网络请求队列
	private Gson gson; //Json解析对象

	/**
	 * The response body is logged when one exists, and the no-network toast is shown for every
	 * failure.
	 */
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

	/**
	 * 根布局资源id
	 */
	protected abstract int getRootViewID();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so activity is already set when injection and the
		// helpers run.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getRootViewID(), container, false);
		// Injection runs after inflation and before the view is returned, so the annotated fields
		// are filled before any later lifecycle callback uses them.
		ZYInject.injectViews(this, rootView);
		return rootView;
	}

	/**
	 * The default does nothing; subclasses override it to handle clicks on views registered
	 * through the helpers.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void setViewsClickByID(int... view_ids) {
		for (int view_id : view_ids)
			rootView.findViewById(view_id).setOnClickListener(this);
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
		// Only the activity is finished here; the fragment goes away with it.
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
		requestQueue.add(request);
	}

	protected Gson getGson() {
		if (gson == null)
			gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
		return gson;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (requestQueue != null) {
			// stop halts the queue's dispatch threads. cancelAll(this) cancels only the requests
			// tagged with this fragment, so their listeners do not fire. The queue reference is
			// then dropped so that the next network call creates a new one.
			requestQueue.stop();
			requestQueue.cancelAll(this);
			requestQueue = null;
		}
	}
}
