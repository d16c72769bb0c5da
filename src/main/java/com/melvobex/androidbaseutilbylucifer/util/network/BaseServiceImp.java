/*
 * Runs a multipart POST off the main thread and reports the outcome to a caller's Handler.
 * SerAasynTask is an inner class, so it needs an enclosing BaseServiceImp instance. It logs the
 * first parameter list with showParams, then sends that list and the optional file map through
 * HttpHelper.HttpPostRequestForImg.
 */
package com.melvobex.androidbaseutilbylucifer.util.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class BaseServiceImp {
	private void showParams(List<NameValuePair> params, String url) {
		Log.d("TAG", "url=" + url);
		// Duplicate names collapse to their last value, so the log can show fewer entries than
		// were sent.
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < params.size(); i++) {
			map.put(params.get(i).getName(), params.get(i).getValue());
		}
		Log.d("TAG", "params="+map.toString());
	}

	/**
	 * api异步接口
	 */
	public class SerAasynTask extends AsyncTask<List<NameValuePair>, Integer, String> {
		private Context context;
		private Handler handler;
		private int what;
		private String url;
		private Map<String, File> files = null;

		public SerAasynTask(Context context, Handler handler, String url, int what) {
			this.context = context;
			this.handler = handler;
			this.url = url;
			this.what = what;
		}

		/**
		 * Keys of files become form field names; the first constructor leaves files null, so only
		 * text fields are posted.
		 */
		public SerAasynTask(Context context, Handler handler, String url, int what, Map<String, File> files) {
			this.context = context;
			this.handler = handler;
			this.url = url;
			this.what = what;
			this.files = files;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Only params[0] is read, so execute needs at least one list. On failure the error text
		 * goes out as message 0 and "" is still returned, so onPostExecute then also sends a
		 * 'what' message with an empty result.
		 */
		protected String doInBackground(List<NameValuePair>... params) {
			String response = "";
			showParams(params[0], url.toString());
			try {
				response = HttpHelper.HttpPostRequestForImg(url, params[0], context, files);
			} catch (Exception e) {
				Log.i("TAG", "error = " + e.getMessage());
				handler.sendMessage(handler.obtainMessage(0, e.getMessage()));
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			handler.sendMessage(handler.obtainMessage(what, result));
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

	}

}
