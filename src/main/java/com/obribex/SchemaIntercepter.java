/*
 * Handles custom-scheme URLs loaded inside a WebView and answers the page by running JavaScript in
 * it. interceptUri picks a listener class from sds by URI authority and builds it reflectively
 * with its IBaseActFrag constructor. It passes the listener the WebView, the last path segment as
 * the type and the split query. The publicApi listener answers pushGetIds with identifier JSON at
 * once, and answers getLocation after a location fix arrives. Both answers go through runJS, which
 * calls the page callback with the type and the JSON.
 */
package com.obribex;

import android.location.Location;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.obribex.constants.QunarAppConstants;
import com.obribex.model.location.LocationExtra;
import com.obribex.utils.CheckUtils;
import com.obribex.utils.IBaseActFrag;
import com.obribex.utils.IntentUtils;
import com.obribex.utils.LocationHelper;
import com.obribex.utils.MainVariables;
import com.obribex.utils.OnMyLocationChangedListener;
import com.obribex.utils.QLog;
import com.obribex.utils.UELogUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class SchemaIntercepter
{
    private static final String TAG = SchemaIntercepter.class.getSimpleName();

    /**
     * Maps an authority to its listener class; each listener needs a public constructor taking
     * IBaseActFrag.
     */
    public static HashMap<String, Class<? extends OnSchemaInterceptListener>> sds = new HashMap<String, Class<? extends OnSchemaInterceptListener>>();
    static
    {
        sds.put("publicApi", SchemaOnInterceptPublicApi.class);
    }

    IBaseActFrag context;

    public SchemaIntercepter(IBaseActFrag context)
    {
        this.context = context;
    }

    public void interceptUri(WebView webView, Uri nowuri)
    {
        UELogUtils.UElog(SchemaIntercepter.class.getSimpleName(), nowuri.toString());
        QLog.d(nowuri.toString());
        String scheme = nowuri.getScheme();
        // Only this WebView scheme is handled. An unknown authority gives a null class, and the
        // exception that follows is logged in the catch.
        if ("qunaraphonewap".equals(scheme))
        {
            String mark = nowuri.getEncodedAuthority();
            HashMap<String, String> map = IntentUtils.splitParams2(nowuri);
            String component = nowuri.getLastPathSegment();
            try
            {
                Class<? extends OnSchemaInterceptListener> clz = sds.get(mark);
                Constructor<? extends OnSchemaInterceptListener> construct = clz.getConstructor(IBaseActFrag.class);
                OnSchemaInterceptListener interceptUri = construct.newInstance(context);
                interceptUri.interceptUri(webView, component, map);
            }
            catch (Throwable e)
            {
                QLog.e(e);
            }

        }
    }

    /**
     * Runs js in the current page by loading it as a javascript: URL; nothing happens when
     * CheckUtils.isExist rejects js.
     */
    public static void runJS(WebView webView, String js)
    {
        if (CheckUtils.isExist(js))
        {
            webView.loadUrl("javascript:" + js);
        }
    }

    public static class SchemaOnInterceptPublicApi implements OnSchemaInterceptListener
    {
        private final IBaseActFrag mContext;

        public SchemaOnInterceptPublicApi(IBaseActFrag context)
        {
            super();
            mContext = context;
        }

        @Override
        public void interceptUri(final WebView webView, final String type, Map<String, String> map)
        {
            if ("pushGetIds".equalsIgnoreCase(type))
            {

                String uid = QunarAppConstants.UID;
                String gid = MainVariables.getInstance().guid;
                String pid = QunarAppConstants.COMMON_DIP;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", uid);
                jsonObject.put("gid", gid);
                jsonObject.put("pid", pid);
                String jsonString = jsonObject.toJSONString();
                // The page receives a call to its callback with the type quoted as the first
                // argument and the JSON object as a literal second argument, for example
                // ('pushGetIds' , {"uid":…,"gid":…,"pid":…}).
                String jsCallback = "qunarcb('" + type + "' , " + jsonString + ");";

                QLog.d(jsCallback);
                runJS(webView, jsCallback);
            }
            else if ("getLocation".equalsIgnoreCase(type))
            {
                // The reply is sent from onMyLocationChanged, so the page hears back only once a
                // location arrives, not before interceptUri returns; latitude and longitude are
                // sent as strings.
                LocationHelper onceHelper = new LocationHelper(new OnMyLocationChangedListener()
                {
                    @Override
                    public void onMyLocationChanged(Location location, LocationExtra extra)
                    {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("latitude", String.valueOf(location.getLatitude()));
                        jsonObject.put("longitude", String.valueOf(location.getLongitude()));
                        String jsonString = jsonObject.toJSONString();
                        String jsCallback = "qunarcb('" + type + "' , " + jsonString + ");";

                        QLog.d(jsCallback);
                        runJS(webView, jsCallback);
                    }
                }, null);
                onceHelper.startRequestLocation();
            }

        }

    }

    public interface OnSchemaInterceptListener
    {
        public void interceptUri(WebView webView, String type, Map<String, String> map);
    }

}
