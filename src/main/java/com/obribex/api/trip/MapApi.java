/*
 * Retrofit interface with one GET request that fetches a page of scenes for a city, given page
 * index, page size and city id.
 */
package com.obribex.api.trip;

import com.obribex.model.response.BasicResult;
import com.obribex.model.response.SceneList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MapApi {

    @GET("jisu/trip/getscenelist")
    Call<BasicResult<SceneList>> getScenes(@Query("page") int index, @Query("count") int count,@Query("city_id") String cityId);
}
