/*
 * Bridge whose public methods are exposed to page script in a WebView through
 * @JavascriptInterface, and which reads trip values from the TravelItem given at construction.
 * Navigation requests go out as a GotoSceneDetailEvent on the default EventBus instead of being
 * handled here.
 */
package com.obribex.jsapi;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.obribex.event.GotoSceneDetailEvent;
import com.obribex.model.TravelItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class Jsapi {
	private TravelItem travelItem;

    public Jsapi(TravelItem travelItem) {
		this.travelItem = travelItem;
	}

	/**
     * 跳转到景点详情页面
     */
    @JavascriptInterface
    public void gotoSceneDetailActivity(String sceneId) {
        EventBus.getDefault().post(new GotoSceneDetailEvent(sceneId));
    }

    /**
     * 获取城市id
     */
    @JavascriptInterface
    public String getCityId() {
        return travelItem.cityId;
    }

    /**
     * 获取游玩天数
     */
    @JavascriptInterface
    public int getTravelDays() {
        return travelItem.days;
    }

    /**
     * 获取城市经度
     */
    @JavascriptInterface
    public double getLgt() {
        return travelItem.lgt;
    }

    /**
     * 获取城市纬度
     */
    @JavascriptInterface
    public double getLat() {
        return travelItem.lat;
    }

    /**
     * 获取目标景点列表
     */
    @JavascriptInterface
    public String targetSceneIds() {
        // Gson turns the id list into a JSON array string, so ids 3 and 7 become "[3,7]", because
        // the bridge passes strings rather than lists.
        return new Gson().toJson(travelItem.targetSceneIds);
    }

    /**
     * 返回指定位置景点标签选中状态的取反值
     */
    @JavascriptInterface
    public boolean isSceneTagSelected(int position) {
        // position must be a valid index into sceneTagList. A tag whose selected is false reports
        // true.
        return !travelItem.sceneTagList.get(position).selected;
    }

    /**
     * 景点数
     **/
    @JavascriptInterface
    public int getSceneNum() {
        return travelItem.sceneNum;
    }
}
