/*
 * Receives either the parsed JSON reply or an error message.
 */
package com.obribex.volley;

import org.json.JSONObject;

public interface OnResponseListener {
	
	public void onResponse(JSONObject response);
	
	public void onError(String message);
}
