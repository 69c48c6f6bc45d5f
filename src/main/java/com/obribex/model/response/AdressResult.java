/*
 * Gson model of one entry in a results array, mapping its address_components JSON array onto a
 * list through @SerializedName.
 */
package com.obribex.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdressResult {

	@SerializedName("address_components")
	private List<AdressComponts> AdressComponts;

	public void setAdressComponts(List<AdressComponts> AdressComponts) {
		this.AdressComponts = AdressComponts;
	}

	public List<AdressComponts> getAdressComponts() {
		return AdressComponts;
	}
}
