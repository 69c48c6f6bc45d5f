/*
 * Shows a web page in an embedded browser screen and drives it from the caller's Bundle. A caller
 * builds that Bundle through one of the static startActivity methods. onCreate reads it,
 * configures the WebView, and then picks one of three start paths in a fixed order: a serializable
 * parameter object, a location-dependent URL, or a plain URL loaded by GET or POST. The location
 * path races a location fix against a handler timeout, and both share the isStartRequest flag to
 * decide which of them loads the page. Lifecycle callbacks pause and resume the WebView, cookie
 * syncing and a repaint timer, and title changes can add page visits to the history store.
 */
package com.obribex;

import android.annotation.TargetApi;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obribex.constants.QunarAppConstants;
import com.obribex.db.HistoryDBDao;
import com.obribex.listener.QOnClickListener;
import com.obribex.model.HistoryItem;
import com.obribex.model.location.LocationExtra;
import com.obribex.net.NetworkParam;
import com.obribex.utils.BaseActivity;
import com.obribex.utils.BusinessStateHelper;
import com.obribex.utils.IBaseActFrag;
import com.obribex.utils.LocationHelper;
import com.obribex.utils.OnMyLocationChangedListener;
import com.obribex.utils.QLog;
import com.obribex.utils.WebViewHelper;
import com.obribex.utils.inject.From;
import com.obribex.view.QRelativeLayout;
import com.obribex.view.QWebView;
import com.obribex.view.TitleBarItem;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onCreate fills the screen state once from myBundle, the retry button reruns the same start path,
 * and setTitleText may write history each time a title is set.
 */
public class WebActivity extends BaseActivity {
    /**
     * Values stored under OPEN_TYPE_KEY. openAndInitUrl calls loadUrl for GET and postUrl with the
     * query bytes for POST; any other value loads nothing.
     */
    public static final int OPEN_TYPE_GET = 0;
    public static final int OPEN_TYPE_POST = 1;

    /**
     * Message codes handled in genCallback; MESSAGE_CHECK_LOC_LOCALIFE is the timeout that
     * openLocalLifeUrl posts.
     */
    public static final int MESSAGE_CHECK_LOC = 0;
    public static final int MESSAGE_CHECK_LOC_LOCALIFE = 1;

    /**
     * Passed to startActivity to set all three toolbar flags together: BASE turns them all off and
     * ADVANCED turns them all on.
     */
    public static final int WEBVIEW_TYPE_BASE = 0;
    public static final int WEBVIEW_TYPE_ADVANCED = 1;

    /**
     * Bundle keys read in onCreate. A missing boolean key reads as false, a missing int as 0
     * (which is OPEN_TYPE_GET), and a missing string as null.
     */
    public static final String SHOW_BORWSER_MANAGE = "showManage";
    public static final String SHOW_BROWSER_HOME = "showHomeIcon";
    public static final String SHOW_BROWSER_FAVORITE = "showFavoriteIcon";
    public static final String WEBVIEW_TYPE_KEY = "webview_type_key";
    public static final String OPEN_TYPE_KEY = "open_type_key";
    public static final String WEBVIEW_URL = "url";
    public static final String WEBVIEW_POST_QUERY = "query";
    public static final String WEBVIEW_TITLE = "title";
    public static final String FROM = "from";
    public static final String PAY_URL = "pay_url";
    public static final String PARAMOBJECT_KEY = "paramObject_key";
    // 收藏夹部分
    public static final String PREFERENCE_FAVORITES = "favorites";
    public static final String FAVORITE_TITLE = "title";
    public static final String FAVORITE_URL = "url";

    // -1表示没有值
    public int from = -1;

    /**
     * Milliseconds that openLocalLifeUrl waits for a location fix, 30000 ms being 30 seconds,
     * before it loads the page without coordinates.
     */
    public static final int DELAY_MILLIS = 30000;
    // ==========View===========
    @From(R.id.webview)
    public QWebView webview;
    @From(R.id.llControlBar)
    private LinearLayout llControlBar;
    @From(R.id.qrl_root)
    private QRelativeLayout qrlRoot;
    @From(R.id.progressBar)
    public ProgressBar progressBar;
    @From(R.id.btnBack)
    public ImageView btnBack;
    @From(R.id.btnForward)
    public ImageView btnForward;
    @From(R.id.btnRefresh)
    public ImageView btnRefresh;
    @From(R.id.btnStop)
    public ImageView btnStop;
    @From(R.id.btnHome)
    private ImageView btnHome;
    @From(R.id.btnFavorite)
    private ImageView btnFavorite;
    @From(R.id.tx_filter_failed)
    private TextView tx_filter_failed;
    @From(R.id.rl_loading_container)
    private View rlLoadingContainer;
    @From(R.id.ll_network_failed)
    private View llNetworkFailed;
    @From(R.id.btn_retry)
    private Button btnRetry;
    // ==========fields===========

    // 参数
    public int openType = OPEN_TYPE_GET;
    public String url;
    public String payUrl;
    public String query;
    public String title;
    private Serializable paramObject;
    /**
     * Fallback used by openAndInitUrl and onClick whenever url is null or empty.
     */
    private static final String DEFAULT_URL = "http://touch.travelplan.example";
    private HistoryDBDao historyDao;
    public BusinessStateHelper stateHelper;
    private boolean showHomeIcon = false; // 是否显示home按钮
    private boolean showFavoriteIcon = false; // 是否显示收藏按钮
    private boolean showManageIcon = false;// 是否显示管理收藏按钮
    private static final String LOCALIFE_URL = "localifeUrl";
    private LocationHelper mLocationHelper;
    public String localifeUrl = "";
    /**
     * Turns true when a location fix has started the page load; the timeout handler reads it to
     * decide whether it still has to load.
     */
    private boolean isStartRequest = false;
    private String titleBarText;
    public static final int RESULT_ADD_FAVORITE = 0; // 收藏对话框
    public static final int RESULT_MANAGE_FAVORITE = 1; // 收藏列表
    public static final int RESULT_LVTU = 2; // 旅途

    /**
     * Set through setReceivedErrorFlag; while it is true, setTitleText records no history.
     */
    private boolean receivedErrorFlag = false;
    private TitleBarItem titleBarItem;

    @Override
    protected boolean needLoginRequset() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        mRoot.setBackgroundResource(R.drawable.tour_bg);
        if (myBundle != null) {
            showHomeIcon = myBundle.getBoolean(SHOW_BROWSER_HOME);
            showFavoriteIcon = myBundle.getBoolean(SHOW_BROWSER_FAVORITE);
            showManageIcon = myBundle.getBoolean(SHOW_BORWSER_MANAGE);
            openType = myBundle.getInt(OPEN_TYPE_KEY);
            url = myBundle.getString(WEBVIEW_URL);
            payUrl = myBundle.getString(PAY_URL);
            query = myBundle.getString(WEBVIEW_POST_QUERY);
            // getInt returns 0 for a missing key, so from stays -1 only when there is no bundle at
            // all.
            from = myBundle.getInt(FROM);
            title = myBundle.getString(WEBVIEW_TITLE);
            paramObject = myBundle.getSerializable(PARAMOBJECT_KEY);
            localifeUrl = myBundle.getString(LOCALIFE_URL);
        }
        stateHelper = new BusinessStateHelper(this, qrlRoot, rlLoadingContainer,
                llNetworkFailed, tx_filter_failed, null);
        // The screen starts in the loading state before any page request is made.
        stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
        setTitleBar(getString(R.string.app_name), true);
        setTitleTextColor(getString(R.string.app_name), 0xFF339999);
        setTitleBarStyle(TITLE_BAR_STYLE_TRANSPARENT);
        btnBack.setOnClickListener(new QOnClickListener(this));
        btnRefresh.setOnClickListener(new QOnClickListener(this));
        btnForward.setOnClickListener(new QOnClickListener(this));
        btnStop.setOnClickListener(new QOnClickListener(this));
        btnHome.setOnClickListener(new QOnClickListener(this));
        btnFavorite.setOnClickListener(new QOnClickListener(this));
        btnRetry.setOnClickListener(new QOnClickListener(this));
        qrlRoot.setGoneView(llControlBar);
        WebSettings webSettings = webview.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Keeps the platform user agent and adds the app marker after a space.
        webview.getSettings().setUserAgentString(
                webview.getSettings().getUserAgentString() + " qunaraphone/"
                        + QunarAppConstants.COMMON_DIV);// 加入UA信息
        WebViewHelper.setBuiltInZoomControls(webview);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebViewHelper.setGeolocationEnabled(webview, true);
        // Downloads are not handled inside the WebView; the link goes to whatever activity answers
        // ACTION_VIEW for that URI.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
        webview.setWebViewClient(WebViewHelper.getViewClient(this));
        webview.setWebChromeClient(WebViewHelper.getChromeClient(this));
        // The CookieSyncManager instance must exist before onResume and onPause call getInstance
        // to start and stop syncing.
        CookieSyncManager.createInstance(this);
        // Start path order: a parameter object wins over localifeUrl, which wins over the plain
        // url. onClick repeats this order for retry.
        if (paramObject != null) {
            requestDispatch(paramObject);
        } else if (!TextUtils.isEmpty(localifeUrl)) {
            openLocalLifeUrl();
        } else {
            openAndInitUrl(url, query);
        }
    }

    /**
     * Loads localifeUrl with the device position appended as currxy. With location services on, it
     * waits for a fix and arms a timeout. With them off, it uses the cached location at once, or
     * an empty value if there is none. For a fix at latitude 1.5 and longitude 2.25, the loaded
     * URL ends in "&currxy=1.5,2.25".
     */
    private void openLocalLifeUrl() {
        // This is reset on every call, so a retry starts clean: an earlier request and its timeout
        // are dropped. Once a fix arrives the flag turns true, and the pending timeout then skips
        // its own load, so the page is not loaded twice.
        isStartRequest = false;
        mHandler.removeMessages(MESSAGE_CHECK_LOC_LOCALIFE);
        if (mLocationHelper != null)
            mLocationHelper.stopRequestLocation();
        if (LocationHelper.isLocationEnabled(getContext())) {
            mLocationHelper = new LocationHelper(new OnMyLocationChangedListener() {
                @Override
                public void onMyLocationChanged(Location loc, LocationExtra extra) {
                    isStartRequest = true;
                    String currxy = "";
                    if (loc != null)
                        currxy = loc.getLatitude() + "," + loc.getLongitude();
                    // 加载页面
                    openAndInitUrl(localifeUrl + "&currxy=" + currxy, null);
                }

            }, null);
            // If no fix arrives within DELAY_MILLIS, genCallback stops this helper and loads
            // localifeUrl with no currxy parameter at all.
            mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_LOC_LOCALIFE, DELAY_MILLIS);
            mLocationHelper.startRequestLocation();
        } else {
            // A null cached location gives an empty value, so the URL ends in "&currxy=".
            String s = LocationHelper.getCacheLocation() == null ? "" : LocationHelper
                    .getCacheLocation().getLatitude()
                    + ","
                    + LocationHelper.getCacheLocation().getLongitude();
            // The parameter is joined with "&", so localifeUrl is expected to already carry a
            // query part.
            openAndInitUrl(localifeUrl + "&currxy=" + s, null);
        }
    }

    private void requestDispatch(Serializable object) {
    }

    /**
     * Sets url, falling back to DEFAULT_URL when it is empty, and rebuilds the title bar, adding
     * the favorites-list item when showManageIcon is set. It then shows or hides the home button
     * and loads by openType. POST sends the UTF-8 bytes of webQuery, or an empty body when
     * webQuery is null.
     */
    private void openAndInitUrl(String webUrl, String webQuery) {
        url = webUrl;
        if (url == null || url.length() == 0) {
            url = DEFAULT_URL;
        }
        if (showManageIcon) {
            titleBarItem = new TitleBarItem(this);
            titleBarItem.setImageTypeItem(R.drawable.browser_favorite_list);
            titleBarItem.setOnClickListener(new QOnClickListener(this));
            setTitleBar(getString(R.string.app_name), true, titleBarItem);
        } else {
            setTitleBar(getString(R.string.app_name), true);
        }
        // The title-bar back arrow closes the screen at once. The toolbar back button and the
        // system back key step through WebView history first.
        mTitleBar.setBackButtonClickListener(new QOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        if (showHomeIcon) {
            btnHome.setVisibility(View.VISIBLE);
        } else {
            btnHome.setVisibility(View.GONE);
        }
        if (openType == OPEN_TYPE_GET) {
            webview.loadUrl(url);
        } else if (openType == OPEN_TYPE_POST) {
            try {
                // Encoding by charset name throws the checked UnsupportedEncodingException, but
                // UTF-8 is a standard Java charset, so the catch only logs.
                webview.postUrl(webUrl, webQuery != null ? webQuery.getBytes("utf-8") : "".getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        QLog.d("webview_url", url);
    }

    @Override
    protected Handler.Callback genCallback() {
        // Handles the delayed location messages on the activity handler. Returning false lets the
        // Handler's own handleMessage run as well.
        return new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Stops the helper and shows the network-failure view if no fix has started a
                    // load.
                    case MESSAGE_CHECK_LOC:
                        if (mLocationHelper != null) {
                            mLocationHelper.stopRequestLocation();
                            if (!isStartRequest)
                                stateHelper
                                        .setViewShown(BusinessStateHelper.STATE_NET_FAIL);
                        }
                        break;
                    // Fires DELAY_MILLIS after openLocalLifeUrl. Each new attempt removes the
                    // pending message, so only the latest attempt's timeout can run.
                    case MESSAGE_CHECK_LOC_LOCALIFE:
                        if (mLocationHelper != null)
                            mLocationHelper.stopRequestLocation();
                        if (!isStartRequest)
                            openAndInitUrl(localifeUrl, null);
                        break;
                }
                return false;
            }
        };
    }

    @Override
    public void onMsgSearchComplete(NetworkParam netParam) {
        super.onMsgSearchComplete(netParam);

    }

    @Override
    public void onNetError(NetworkParam netParam, int errCode) {
        super.onNetError(netParam, errCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFavorite();
        resumeWebView();
        // onStop cancels the timer and sets it to null, because a cancelled Timer cannot schedule
        // again. This check then creates a fresh one, and repeated onResume calls without an
        // onStop keep a single timer.
        if (refWebViewTimer == null) {
            refWebViewTimer = new Timer();
            // After 200 ms, and then every 140 ms, asks a visible WebView to redraw. The task runs
            // on the timer's thread, so it uses postInvalidate, which may be called off the UI
            // thread.
            refWebViewTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (webview != null && webview.getVisibility() == View.VISIBLE) {
                        webview.postInvalidate();
                    }
                }
            }, 200, 140);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void resumeWebView() {
        if (webview != null && webview.getVisibility() == View.VISIBLE) {
            webview.onResume();
        }
    }

    /**
     * saveHistory needs historyDao, which is created here on the first onResume.
     */
    private void updateFavorite() {
        if (historyDao == null) {
            initDao();
        }
        btnFavorite.setVisibility(showFavoriteIcon ? View.VISIBLE : View.GONE);
        // Pairs with stopSync in onPause.
        CookieSyncManager.getInstance().startSync();
    }

    private void initDao() {
        if (null == historyDao) {
            historyDao = new HistoryDBDao(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseWebView();
        CookieSyncManager.getInstance().stopSync();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void pauseWebView() {
        webview.onPause();
    }

    /**
     * url is defaulted first because the home branch compares against it and loads it. Back and
     * forward move only when history allows. Home reloads when the WebView already shows url;
     * otherwise it reopens url by POST when query is set, or by GET when it is not.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (url == null || url.length() == 0)
            url = DEFAULT_URL;
        if (v.getId() == btnBack.getId()) {
            if (webview.canGoBack()) {
                webview.goBack();
            }
        } else if (v.getId() == btnRefresh.getId()) {
            webview.reload();
            QLog.d("webview_url_reload", url);
        } else if (v.getId() == btnForward.getId()) {
            if (webview.canGoForward()) {
                webview.goForward();
            }
        } else if (v.getId() == btnStop.getId()) {
            webview.stopLoading();
        } else if (v.equals(btnHome)) {
            String webViewUrl = webview.getUrl();
            if (!TextUtils.isEmpty(webViewUrl) && (url.equals(webViewUrl))) {
                webview.reload();
            } else {
                if (!TextUtils.isEmpty(query)) {
                    try {
                        webview.postUrl(url, query.getBytes("utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    webview.loadUrl(url);
                }
            }
        } else if (v.equals(btnRetry)) {
            if (paramObject != null) {
                requestDispatch(paramObject);
            } else if (!TextUtils.isEmpty(localifeUrl)) {
                openLocalLifeUrl();
            } else {
                openAndInitUrl(url, query);
            }
        } else if (v.equals(titleBarItem)) {

        }
    }

    /**
     * System back walks the WebView history and leaves the screen only when there is nothing to go
     * back to.
     */
    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Sets a slide-out-to-bottom exit animation and no enter animation.
        overridePendingTransition(0, R.anim.ptr_slide_out_to_bottom);
    }

    /**
     * Records the current page. Post data is kept only when the page is the url this screen opened
     * and query is non-empty, so a POST start page can be replayed. The title falls back to
     * titleBarText, which setTitleText sets before calling this.
     */
    public void saveHistory() {
        HistoryItem item = new HistoryItem();
        item.time = System.currentTimeMillis();
        item.url = webview.getUrl();
        if (url.equals(item.url) && !TextUtils.isEmpty(query)) {
            item.postData = query;
        }
        String title = webview.getTitle();
        if (title == null || title.trim().equals("")) {
            title = titleBarText;
        }
        item.title = title;
        historyDao.insert(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // WebView history is restored from the activity's state bundle, which onSaveInstanceState
        // filled, so back and forward survive a recreate.
        webview.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webview.saveState(outState);
    }

    /**
     * Builds the launch bundle. A webViewType other than BASE or ADVANCED puts no flags, and
     * onCreate then reads them as false, the same as BASE. When isPost is false, postQuery is
     * dropped and the page opens by GET.
     */
    public static void startActivity(IBaseActFrag context, String url, String postQuery,
            int webViewType, boolean isPost) {
        Bundle bundle = new Bundle();
        if (webViewType == WEBVIEW_TYPE_BASE) {
            bundle.putBoolean(SHOW_BORWSER_MANAGE, false);
            bundle.putBoolean(SHOW_BROWSER_HOME, false);
            bundle.putBoolean(SHOW_BROWSER_FAVORITE, false);
        } else if (webViewType == WEBVIEW_TYPE_ADVANCED) {
            bundle.putBoolean(SHOW_BORWSER_MANAGE, true);
            bundle.putBoolean(SHOW_BROWSER_HOME, true);
            bundle.putBoolean(SHOW_BROWSER_FAVORITE, true);
        }
        if (isPost) {
            bundle.putString(WEBVIEW_URL, url);
            bundle.putString(WEBVIEW_POST_QUERY, postQuery);
            bundle.putInt(OPEN_TYPE_KEY, OPEN_TYPE_POST);
        } else {
            bundle.putString(WEBVIEW_URL, url);
            bundle.putInt(OPEN_TYPE_KEY, OPEN_TYPE_GET);
        }
        context.qStartActivity(WebActivity.class, bundle);
    }

    /**
     * Only the parameter object is passed, so onCreate takes the requestDispatch path and every
     * toolbar flag reads as false.
     */
    public static void startActivity(IBaseActFrag context, Serializable paramObject) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAMOBJECT_KEY, paramObject);
        context.qStartActivity(WebActivity.class, bundle);
    }

    public void setReceivedErrorFlag(boolean bError) {
        receivedErrorFlag = bError;
    }
    /**
     * Created in onResume and cancelled and cleared in onStop.
     */
    public Timer refWebViewTimer = null;

    @Override
    protected void onDestroy() {
        // Blanks the page, hides it, detaches the WebView from its parent and destroys it. Any
        // failure is swallowed, and super.onDestroy runs in finally regardless.
        try {
            webview.loadData("", "text/html", "utf-8");
            webview.setVisibility(View.GONE);
            qrlRoot.removeView(webview);
            webview.destroy();
        } catch (Throwable e) {
        } finally {
            super.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (refWebViewTimer != null) {
                refWebViewTimer.cancel();
                refWebViewTimer = null;
            }
        } catch (Throwable e)
        {
        }
    }

    /**
     * No history is written when the text ends in the not-found text, when an error was flagged
     * through setReceivedErrorFlag, or when the manage icon is off. Each call that passes these
     * checks adds a record, so a title set twice is recorded twice.
     */
    @Override
    public void setTitleText(String text) {
        titleBarText = text;
        if (mTitleBar != null) {
            mTitleBar.setTitle(text);
        }
        if (text != null && (!text.endsWith("找不到网页")) && !receivedErrorFlag
                && showManageIcon) {
            saveHistory();// 此处有保存历史的功能
        }
    }
}
