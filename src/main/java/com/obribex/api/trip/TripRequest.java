package com.obribex.api.trip;

import com.obribex.DoudianApp;
import com.obribex.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one TripApi, built on first use with the base URL from R.string.trip_base_url.
 */
public class TripRequest {

    private static TripApi sTripApi;

    public static synchronized TripApi getTripApi() {
        if (sTripApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DoudianApp.getContext().getString(R.string.trip_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            sTripApi = retrofit.create(TripApi.class);
        }
        return sTripApi;
    }
}
