/*
 * Sends a Volley JSON request carrying a stored cookie: setCookie keeps the string and getHeaders
 * adds it as the Cookie header, so it must be set before the request runs.
 */
package com.obribex.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JsonObjectRequest that sends the cookie given to setCookie as its Cookie header.
 */
public class CookieRequest extends JsonObjectRequest {

	private String mCookie;

	public CookieRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	public void setCookie(String cookie) {
		mCookie = cookie;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Copying into a new map leaves the superclass's map unchanged while the cookie is added.
		Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
		if (mCookie != null) {
			headers.put("Cookie", mCookie);
		}
		return headers;
	}
}
