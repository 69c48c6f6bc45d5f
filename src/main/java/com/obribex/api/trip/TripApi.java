/*
 * Retrofit interface for the trip service: paged scene lists, the scene count of a city, the city
 * list, one scene's details and reverse geocoding of a coordinate. The first four use relative
 * paths resolved against the Retrofit base URL and wrap their payload in BasicResult. getLocation
 * uses an absolute URL, which Retrofit takes in place of the base URL, and returns its response
 * unwrapped.
 */
package com.obribex.api.trip;

import com.obribex.model.response.BasicResult;
import com.obribex.model.response.CityList;
import com.obribex.model.response.LocationGoogleMapResult;
import com.obribex.model.response.ResultInfo;
import com.obribex.model.response.SceneInfo;
import com.obribex.model.response.SceneList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TripApi {

    @GET("jisu/trip/getscenelist")
    Call<BasicResult<SceneList>> getScenes(@Query("page") int index, @Query("count") int count,@Query("city_id") String cityId);

    @GET("jisu/trip/getscenecount")
    Call<BasicResult<ResultInfo>> getCityScenesNum(@Query("city_id") String cityId);

    @GET("jisu/trip/getcitylist")
    Call<BasicResult<CityList>> getCities();

    @GET("jisu/trip/getscenedetail")
    Call<BasicResult<SceneInfo>> getSceneDetail(@Query("scene_id") String sceneId);

    /**
     * The fixed query parameters in the annotation are sent together with latlng.
     */
    @GET("http://ditu.google.cn/maps/api/geocode/json?language=en-us&sensor=true")
    Call<LocationGoogleMapResult> getLocation(@Query("latlng") String latlng);
}
