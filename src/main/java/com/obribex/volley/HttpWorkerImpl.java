/*
 * Sends JSON requests through one Volley queue shared by the whole process. init must run before
 * execute, because execute adds to the static queue that init creates. The constructor stores the
 * URL, method and parameters. execute builds a query-string URL, wraps the listener in a
 * CookieRequest that carries the stored cookie, turns off caching and queues the request. cancel
 * acts on the request built last, and destory stops the shared queue for every instance.
 */
package com.obribex.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpWorkerImpl implements HttpWorker {
	
	/**
	 * Static, so every instance uses the context and queue from the last init call.
	 */
	private static Context mContext = null;
	private static RequestQueue mQueue = null;
	private static WeakHashMap<Context, RequestQueue> sContextHashMap = new WeakHashMap<Context, RequestQueue>();
	/**
	 * Copied into each request that execute builds afterward; it stays null until setCookie is
	 * called.
	 */
	private String cookie = null;
	
	public static void init(Context context) {
		mContext = context;
		mQueue = Volley.newRequestQueue(context);
	}
	
	private String mUrl;
	private HttpMethod mMethod;
	private List<NameValuePair> mParams;
	private JsonObjectRequest req;
	
	public HttpWorkerImpl(String url, HttpMethod method, List<NameValuePair> params) {
		setApiUrl(url);
		setMethod(method);
		addParams(params);
	}
	
	/**
	 * Values go in URL-encoded (UTF-8); params a=1, b=2 give "url?a=1&b=2".
	 */
	private String composeUrl() {
		String url;
		if (mParams != null && mParams.size() != 0) {
			
			StringBuilder sb = new StringBuilder(mUrl).append("?");
			for (NameValuePair item : mParams) {
				try {
					sb.append(item.getName()).append("=").append(URLEncoder.encode(item.getValue(), "UTF-8")).append("&");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always supported.
				}
			}
			// Drops the trailing "&" left by the loop, so "url?a=1&b=2&" becomes "url?a=1&b=2".
			sb.deleteCharAt(sb.length() - 1);
			url = sb.toString();
		} else {
			url = mUrl;
		}
		return url;
	}
	
	@Override
	public void setApiUrl(String url) {
		mUrl = url;
	}
	
	@Override
	public void setMethod(HttpMethod method) {
		mMethod = method;
	}
	
	@Override
	public void addParams(List<NameValuePair> params) {
		// The list is held by reference, and a null list becomes an empty list so composeUrl
		// returns mUrl unchanged.
		mParams = params;
		if (mParams == null) {
			mParams = new ArrayList<NameValuePair>();
		}
	}
	
	private BasicNameValuePair generateValuePair(String key, String value) {
		// A null or empty value is sent as the literal text "null".
		return new BasicNameValuePair(key, TextUtils.isEmpty(value) ? "null" : value);
	}
	
	@Override
	public void execute(final OnResponseListener listener) {
		String url = composeUrl();
		try {
			req = new CookieRequest(mMethod.getMethod(), url, null, new Response.Listener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject response) {
					
					if (listener != null) {
						listener.onResponse(response);
					}
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					
					if (listener != null) {
						// Only the error's message text reaches the listener.
						listener.onError(error.getMessage());
					}
				}
			});
			((CookieRequest) req).setCookie(cookie);
			req.setShouldCache(false);
			
			// If init was never called, mQueue is null, and the exception is caught and printed
			// without calling the listener.
			mQueue.add(req);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void destory() {
		if (mQueue != null) {
			mQueue.stop();
		}
	}
	
	@Override
	public void cancel() {
		// Only the most recent request from execute is cancelled.
		if (req != null && !req.isCanceled()) req.cancel();
	}
	
	@Override
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
}
