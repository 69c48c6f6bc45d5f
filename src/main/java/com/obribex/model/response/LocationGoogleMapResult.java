/*
 * Gson model of a map lookup response: the results array maps to a list of AdressResult, stored
 * next to the response's status string.
 */
package com.obribex.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationGoogleMapResult {
	
	@SerializedName("results")
	private List<AdressResult> AdressResult;
	private String status;
	
	public void setAdressResult(List<AdressResult> AdressResult) {
		this.AdressResult = AdressResult;
	}
	public List<AdressResult> getAdressResult() {
		return AdressResult;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
	
}
