/*
 * Switches one screen among states by setting the visibility of up to eight container views in
 * setViewShown. The host passed in supplies a Context for a shared placeholder View that replaces
 * every null container, so each field can be toggled without null checks. The host is also used to
 * show a toast. The shorter constructors pass null for the containers they lack, and the five- and
 * four-view forms reuse the network-failure view as the filter-failure view. In most states one
 * container is shown; the two list states keep the content container shown as well.
 */
package com.obribex.utils;

import android.content.Context;
import android.view.View;

import com.obribex.DoudianApp;
import com.obribex.R;

/**
 * {@link View 状态管理类}
 */
public class BusinessStateHelper {
    /**
     * Host used twice: getContext builds the placeholder in the constructor, and showToast reports
     * the error in STATE_NET_FAIL_HAS_LIST.
     */
    public final IBaseActFrag context;
    /**
     * None of these container fields is null after construction: an absent container points to the
     * shared placeholder, and filterFailedContainer may be the same view as
     * networkFailedContainer.
     */
    public final View contentContainer;
    public final View loadingContainer;
    public final View filterFailedContainer;
    public final View networkFailedContainer;
    public final View loginErrorContainer;
    public final View noDataContainer;
    public final View loadingHasListContainer;
    public final View locationErrorContainer;

    /**
     * 视图状态定义
     */
    public int currentState = STATE_SUCCESS;

    /**
     * 业务初始化成功
     */
    public static final int STATE_SUCCESS = 0x01;

    /**
     * 业务初始化失败（逻辑性失败）
     */
    public static final int STATE_FILTER_FAIL = 0x02;

    /**
     * 业务初始化失败（网络原因）
     */
    public static final int STATE_NET_FAIL = 0x03;

    /**
     * 内容列表加载错误
     */
    public static final int STATE_NET_FAIL_HAS_LIST = 0x04;

    /***
     * 内容加载ing 【无内容 全屏loading】
     */
    public static final int STATE_LOADING = 0x05;

    /**
     * 内容加载ing 【有内容 buttom loading】
     */
    public static final int STATE_LOADING_HAS_LIST = 0x06;

    /**
     * 登录错误状态
     */
    public static final int STATE_LOGIN_ERROR = 0x07;

    /**
     * 定位错误状态
     */
    public static final int STATE_LOCATION_ERROR = 0x08;

    /**
     * 无数据状态
     */
    public static final int STATE_NO_DATA = 0x09;


    /**
     * 业务 View 状态管理实例化方法
     *
     * @param context
     *            启用该类的理由，注意在onCreateView之后实例化，否则拿不到所需要的Views！
     * @param contentContainer
     *            控制显示的container，服务端接口成功后使用
     * @param loadingContainer
     *            控制loading的container ，初次进入加载时使用
     * @param networkFailedContainer
     *            控制网络错误时显示的container，初次进入加载时使用，服务端接口成功后需要重新加载的情况下使用
     * @param filterFailedContainer
     *            控制遇到这个参数导致的时候使用，此功能相当于return
     * @param loadingHasListContainer
     *            内容加载ing 【有内容 buttom loading】
     * @param loginErrorContainer
     *            控制登录提示
     * @param locationErrorContainer
     *            控制定位提示
     * 
     */
    public BusinessStateHelper(IBaseActFrag context,
                               View contentContainer, View loadingContainer, View networkFailedContainer,
                               View filterFailedContainer, View loadingHasListContainer, View loginErrorContainer,
                               View locationErrorContainer, View noDataContainer) {
        this.context = context;
        // context is dereferenced before anything else, so a null host fails here.
        Context wrap = context.getContext();
        // One placeholder backs every null slot; it is never added to a layout, so the
        // setVisibility calls made on it have no effect on screen.
        View nullView = new View(wrap);
        this.contentContainer = null == contentContainer ? nullView
                : contentContainer;
        this.loadingContainer = null == loadingContainer ? nullView
                : loadingContainer;
        this.networkFailedContainer = null == networkFailedContainer ? nullView
                : networkFailedContainer;
        this.filterFailedContainer = null == filterFailedContainer ? nullView
                : filterFailedContainer;
        this.loadingHasListContainer = null == loadingHasListContainer ? nullView
                : loadingHasListContainer;
        this.loginErrorContainer = null == loginErrorContainer ? nullView
                : loginErrorContainer;
        this.locationErrorContainer = null == locationErrorContainer ? nullView
                : locationErrorContainer;
        this.noDataContainer = (null == noDataContainer)?nullView:noDataContainer;

    }
    /**
     * Without a no-data view, STATE_NO_DATA only hides the other containers and shows nothing in
     * their place.
     */
    public BusinessStateHelper(IBaseActFrag context,
                               View contentContainer, View loadingContainer, View networkFailedContainer,
                               View filterFailedContainer, View loadingHasListContainer, View loginErrorContainer,
                               View locationErrorContainer) {
        this(context, contentContainer, loadingContainer,networkFailedContainer,
                filterFailedContainer, loadingHasListContainer, loginErrorContainer,
                locationErrorContainer, null);
    }

    public BusinessStateHelper(IBaseActFrag context,
                               View contentContainer, View loadingContainer, View networkFailedContainer,
                               View filterFailedContainer, View loadingHasListContainer) {
        // Login, location and no-data slots fall back to the placeholder, so those three states
        // only hide the real containers.
        this(context, contentContainer, loadingContainer, networkFailedContainer,
                filterFailedContainer, loadingHasListContainer, null, null, null);
    }

    public BusinessStateHelper(IBaseActFrag context,
                               View contentContainer, View loadingContainer, View networkFailedContainer,
                               View loginErrorContainer) {
        // networkFailedContainer fills both the network and filter slots, so STATE_FILTER_FAIL and
        // STATE_NET_FAIL show the same view; loadingHasList, location and no-data are left to the
        // placeholder.
        this(context, contentContainer, loadingContainer, networkFailedContainer,
                networkFailedContainer, null, loginErrorContainer, null, null);
    }

    public BusinessStateHelper(IBaseActFrag context,
                               View contentContainer, View loadingContainer, View networkFailedContainer) {
        // Passes a null login container to the five-view form, so the login state also just hides
        // every real container.
        this(context, contentContainer, loadingContainer, networkFailedContainer,
                null);
    }

    /**
     * 设置显示的view
     *
     * @param state
     *            STATE
     */
    public void setViewShown(int state) {
        // The state is recorded before the switch, so even an unknown value becomes currentState
        // while the views stay unchanged.
        this.currentState = state;
        switch (state) {
            case STATE_SUCCESS:
                /** 设置内容容器可见 */
                contentContainer.setVisibility(View.VISIBLE);
                loadingContainer.setVisibility(View.GONE);
                filterFailedContainer.setVisibility(View.GONE);
                networkFailedContainer.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.GONE);
                loadingHasListContainer.setVisibility(View.GONE);
                loginErrorContainer.setVisibility(View.GONE);
                locationErrorContainer.setVisibility(View.GONE);
                break;
            case STATE_FILTER_FAIL:
                contentContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                // networkFailedContainer is hidden before filterFailedContainer is shown; when a
                // shorter constructor made them one view, this order leaves it visible, and
                // swapping the two lines would hide it.
                networkFailedContainer.setVisibility(View.GONE);
                filterFailedContainer.setVisibility(View.VISIBLE);
                noDataContainer.setVisibility(View.GONE);
                loadingHasListContainer.setVisibility(View.GONE);
                loginErrorContainer.setVisibility(View.GONE);
                locationErrorContainer.setVisibility(View.GONE);
                break;

            case STATE_NET_FAIL:
                loadingHasListContainer.setVisibility(View.GONE);
                // Mirror of the filter branch: filterFailedContainer is hidden before
                // networkFailedContainer is shown, so an aliased single view ends up visible.
                filterFailedContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                networkFailedContainer.setVisibility(View.VISIBLE);
                noDataContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                loginErrorContainer.setVisibility(View.GONE);
                locationErrorContainer.setVisibility(View.GONE);
                break;

            // A failure while a list is already showing keeps the content visible and only raises
            // a toast, instead of replacing the list with the full-screen error view.
            case STATE_NET_FAIL_HAS_LIST:
                loadingHasListContainer.setVisibility(View.GONE);
                filterFailedContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                networkFailedContainer.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.GONE);
                // The message text comes from the application context via DoudianApp, while the
                // toast itself goes through the host.
                context.showToast(DoudianApp.getContext().getString(R.string.network_failed));
                contentContainer.setVisibility(View.VISIBLE);
                loginErrorContainer.setVisibility(View.GONE);
                locationErrorContainer.setVisibility(View.GONE);
                break;

            // Full-screen loading hides the content, for a first load with nothing to show yet.
            case STATE_LOADING:
                filterFailedContainer.setVisibility(View.GONE);
                networkFailedContainer.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                loadingHasListContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                loginErrorContainer.setVisibility(View.GONE);
                locationErrorContainer.setVisibility(View.GONE);
                break;

            // Content stays visible together with the bottom loading view, so a load-more
            // indicator appears under the existing list.
            case STATE_LOADING_HAS_LIST:
                filterFailedContainer.setVisibility(View.GONE);
                networkFailedContainer.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                loadingHasListContainer.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.VISIBLE);
                loginErrorContainer.setVisibility(View.GONE);
                locationErrorContainer.setVisibility(View.GONE);
                break;

            case STATE_LOGIN_ERROR:
                filterFailedContainer.setVisibility(View.GONE);
                networkFailedContainer.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                loadingHasListContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                loginErrorContainer.setVisibility(View.VISIBLE);
                locationErrorContainer.setVisibility(View.GONE);
                break;

            case STATE_LOCATION_ERROR:
                filterFailedContainer.setVisibility(View.GONE);
                networkFailedContainer.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                loadingHasListContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                loginErrorContainer.setVisibility(View.GONE);
                locationErrorContainer.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_DATA:
                filterFailedContainer.setVisibility(View.GONE);
                networkFailedContainer.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.VISIBLE);
                loadingContainer.setVisibility(View.GONE);
                loadingHasListContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                loginErrorContainer.setVisibility(View.GONE);
                locationErrorContainer.setVisibility(View.GONE);
                break;
            // Values outside 0x01 to 0x09 change no view.
            default:
                break;
        }
    }
}
