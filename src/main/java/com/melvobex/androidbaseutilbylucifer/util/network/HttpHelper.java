/*
 * Sends HTTP POST requests through one lazily built, shared Apache HttpClient and returns the body
 * of a 200 response as a UTF-8 string. Both request methods first check connectivity with
 * NetworkUtil. They then build an entity (URL-encoded form, or multipart with text fields and
 * files), call GetHttpClient so the static client exists, and execute. A non-200 status or a
 * caught transport error is rethrown as a ServiceRulesException carrying one of the fixed messages
 * below.
 */
package com.melvobex.androidbaseutilbylucifer.util.network;

import android.content.Context;

import com.melvobex.androidbaseutilbylucifer.exception.ServiceRulesException;
import com.melvobex.androidbaseutilbylucifer.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpHelper {

	/**
	 * Shared by every request; created on first use by GetHttpClient and never reset.
	 */
	private static HttpClient httpClient = null;
	private static String encode = "UTF-8";
	/**
	 * In milliseconds; GetHttpClient uses it for both the connect timeout and the socket read
	 * timeout.
	 */
	public static final int TIMEOUT = 30000;  //超时时间

	// 错误提示信息
	private static final String CONNECTTIMEOUTEXCEPTION_ERROR = "请求服务器超时";
	private static final String SOCKETTIMEOUTEXCEPTION_ERROR = "服务器响应超时";
	private static final String CLIENTPROTOCOLEXCEPTION_ERROR = "不符合HTTP协议，请联系开发人员";
	private static final String UNSUPPORTEDENCODINGEXCEPTION_ERROR = "不支持编码格式，请联系开发人员";
	private static final String PARSEEXCEPTION_ERROR = "转换异常";
	private static final String IOEXCEPTION_ERROR = "流异常，请联系开发人员";
	private static final String NETWORK_ERROR = "网络连接失败，或未连接网络";
	private static final String ERROR = "请求失败";

	private static final int HTTP_200 = 200; // 网络请求成功

	/**
	 * Later calls return the cached instance. The thread-safe connection manager lets that single
	 * client serve requests from more than one thread.
	 */
	private static HttpClient GetHttpClient() throws Exception {
		if (httpClient == null) {
			// 创建 HttpParams 以用来设置 HTTP 参数
			HttpParams httpParams = new BasicHttpParams();
			// 设置编码、连接超时和 Socket 超时
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
			// 支持HTTP、HTTPS两种模式
			SchemeRegistry schreg = new SchemeRegistry();
			schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// 使用 HttpParams 和 SchemeRegistry 创建 ClientConnectionManager
			ClientConnectionManager conman = new ThreadSafeClientConnManager(httpParams, schreg);
			// 创建一个新的 DefaultHttpClient 实例，并且使用刚才创建的 ClientConnectionManager
			// 以及 HttpParams
			httpClient = new DefaultHttpClient(conman, httpParams);
		}
		return httpClient;
	}

	/**
	 * Http Post 请求
	 */
	public static String HttpPostRequest(String url, List<NameValuePair> params, Context context) throws Exception {
		// Fails before any request is built when no connection is reported.
		if (!NetworkUtil.CheckConnection(context)) {
			throw new ServiceRulesException(NETWORK_ERROR);
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		String response = null;
		// ConnectTimeoutException, SocketTimeoutException, ClientProtocolException and
		// UnsupportedEncodingException are all IOExceptions, so their catches must stay above the
		// IOException catch or Java rejects them as unreachable.
		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(params, encode);
			httpPost.setEntity(httpEntity);
			// Called only to initialise the static httpClient used next; without it the first
			// execute would hit a null client.
			GetHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only exactly 200 counts as success, so 201 or 204 also take the error branch. The
			// body is read and logged in both branches so the server's error text reaches the log,
			// but only the status code goes into the exception, e.g. ERROR followed by "返回code =
			// 500".
			if (httpResponse.getStatusLine().getStatusCode() == HTTP_200) {
				response = EntityUtils.toString(httpResponse.getEntity(), encode);
				LogUtil.e("TAG", "response" + response);
			} else {
				response = EntityUtils.toString(httpResponse.getEntity(), encode);
				LogUtil.e("TAG", "response" + response);
				throw new ServiceRulesException(ERROR + "返回code = " + httpResponse.getStatusLine().getStatusCode());
			}
		} catch (UnsupportedEncodingException e) {
			throw new ServiceRulesException(UNSUPPORTEDENCODINGEXCEPTION_ERROR);
		} catch (ClientProtocolException e) {
			throw new ServiceRulesException(CLIENTPROTOCOLEXCEPTION_ERROR);
		} catch (ConnectTimeoutException e) {
			throw new ServiceRulesException(CONNECTTIMEOUTEXCEPTION_ERROR);
		} catch (SocketTimeoutException e) {
			throw new ServiceRulesException(SOCKETTIMEOUTEXCEPTION_ERROR);
		} catch (ParseException e) {
			throw new ServiceRulesException(PARSEEXCEPTION_ERROR);
		} catch (IOException e) {
			throw new ServiceRulesException(IOEXCEPTION_ERROR);
		}
		return response;
	}

	/**
	 * Same flow as HttpPostRequest, but with a multipart body, no hand-set Content-Type header
	 * because the built entity carries its own, and a fresh BasicHttpContext for each execute.
	 */
	public static String HttpPostRequestForImg(String url, List<NameValuePair> params, Context context, Map<String, File> files) throws Exception {
		LogUtil.e("TAG", "responsesdsadasdsad");
		if (!NetworkUtil.CheckConnection(context)) {
			throw new ServiceRulesException(NETWORK_ERROR);
		}
		String response = null;
		HttpPost httpPost = new HttpPost(url);
		try {
			 MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
			multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Null or empty params and files just add no parts, so either may be left out; text
			// fields go as UTF-8 plain-text parts.
			if (params != null && params.size() > 0) {
				for (NameValuePair p : params) {
					multipartEntity.addTextBody(p.getName(), p.getValue(), ContentType.TEXT_PLAIN.withCharset("UTF-8"));
				}
			}
			if (files != null && files.size() > 0) {
				Set<Map.Entry<String, File>> entries = files.entrySet();
				for (Map.Entry<String, File> entry : entries) {
					// The file is read only when the request is written, so a missing file
					// surfaces at execute as an IOException and is reported as IOEXCEPTION_ERROR
					// plus its text.
					multipartEntity.addPart(entry.getKey(), new FileBody(entry.getValue()));
					LogUtil.e("TAG", "response" + new FileBody(entry.getValue()));
				}
			}
			httpPost.setEntity(multipartEntity.build());
			GetHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost,new BasicHttpContext());
			LogUtil.e("TAG", "httpResponse"+httpResponse);
			if (httpResponse.getStatusLine().getStatusCode() == HTTP_200) {
				response = EntityUtils.toString(httpResponse.getEntity(), encode);
				LogUtil.e("TAG", "请求成功" + response);
			} else {
				response = EntityUtils.toString(httpResponse.getEntity(), encode);
				LogUtil.e("TAG", "请求不成功" + response);
				throw new ServiceRulesException(ERROR + "返回code111 = " + httpResponse.getStatusLine().getStatusCode());
			}
		} catch (UnsupportedEncodingException e) {
			throw new ServiceRulesException(UNSUPPORTEDENCODINGEXCEPTION_ERROR);
		} catch (ClientProtocolException e) {
			throw new ServiceRulesException(CLIENTPROTOCOLEXCEPTION_ERROR);
		} catch (ConnectTimeoutException e) {
			throw new ServiceRulesException(CONNECTTIMEOUTEXCEPTION_ERROR);
		} catch (SocketTimeoutException e) {
			throw new ServiceRulesException(SOCKETTIMEOUTEXCEPTION_ERROR);
		} catch (IOException e) {
			throw new ServiceRulesException(IOEXCEPTION_ERROR + e.toString());
		} catch (Exception e) {
			// Anything not matched above is rewrapped with only its message kept, so the original
			// type and stack trace do not reach the caller.
			throw new ServiceRulesException(e.getMessage());
		}
		LogUtil.d("TAG", "response=" + response);
		return response;
	}

	// 判断是否存在
	private static boolean isCheckPicName(List<String> list, String picName) {
		for (int i = 0; i < list.size(); i++) {
			if (picName.equalsIgnoreCase(list.get(i))) {
				return true;
			}
		}
		return false;
	}

}
