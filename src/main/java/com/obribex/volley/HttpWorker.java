package com.obribex.volley;

import com.android.volley.Request;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * An HTTP call sent through Volley; the params go into the URL.
 */
public interface HttpWorker {

	public enum HttpMethod {
		GET(Request.Method.GET),
		POST(Request.Method.POST);

		private final int mMethod;

		HttpMethod(int method) {
			mMethod = method;
		}

		/** Volley 的 Request.Method 值 */
		public int getMethod() {
			return mMethod;
		}
	}

	public void setApiUrl(String url);

	public void setMethod(HttpMethod method);

	public void addParams(List<NameValuePair> params);

	public void execute(OnResponseListener listener);

	public void cancel();

	public void setCookie(String cookie);
}
