/*
 * Routes deep-link URIs of the app's custom scheme to a handler chosen by the URI authority.
 * dispatchRequest logs the URI, splits its query into a map and takes the last path segment as the
 * component. It then looks up a handler class in sds, builds it reflectively through its
 * IBaseActFrag constructor and calls deal. The web handler opens an in-app web view for one fixed
 * domain and its subdomains, and otherwise starts a browsable Intent. The home handler goes back
 * to MainActivity with a target module in the bundle.
 */
package com.obribex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obribex.utils.IBaseActFrag;
import com.obribex.utils.IntentUtils;
import com.obribex.utils.MainConstants;
import com.obribex.utils.QLog;
import com.obribex.utils.UELogUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * qunaraphone 协议分发，按 authority 区分若干子模块
 */
public class SchemaDispatcher
{
    /**
     * Implementations need a public constructor taking IBaseActFrag, since dispatchRequest creates
     * them reflectively with exactly that signature.
     */
    public interface ISchemaDealer
    {
        public void deal(String component, Map<String, String> param);
    }

    public SchemaDispatcher(IBaseActFrag context)
    {
        this.context = context;
    }

    public static final String TAG = SchemaDispatcher.class.getSimpleName();

    /**
     * Maps an authority to its handler class; a new handler is registered by putting its class
     * here under the authority it serves.
     */
    public static HashMap<String, Class<? extends ISchemaDealer>> sds = new HashMap<String, Class<? extends ISchemaDealer>>();
    static
    {
        sds.put("web", SchemaDealerWeb.class);
        sds.put("home", SchemaDealerHome.class);
    }

    IBaseActFrag context;

    public void dispatchRequest(Uri newdata)
    {
        UELogUtils.UElog(SchemaDispatcher.class.getSimpleName(), newdata.toString());
        QLog.d(newdata.toString());
        String scheme = newdata.getScheme();
        // URIs with any other scheme are logged above and then ignored.
        if ("qunaraphone".equals(scheme))
        {
            String mark = newdata.getEncodedAuthority();
            HashMap<String, String> map = IntentUtils.splitParams1(newdata);
            String component = newdata.getLastPathSegment();
            try
            {
                // An authority missing from sds yields null, so getConstructor throws; that case,
                // a missing constructor and any exception thrown by deal all land in the catch
                // below and are only logged.
                Class<? extends ISchemaDealer> clz = sds.get(mark);
                Constructor<? extends ISchemaDealer> construct = clz.getConstructor(IBaseActFrag.class);
                ISchemaDealer dealer = construct.newInstance(context);
                dealer.deal(component, map);
            }
            catch (Throwable e)
            {
                QLog.e(e);
            }

        }
    }

    public static class SchemaDealerWeb implements ISchemaDealer
    {
        private final IBaseActFrag context;

        public SchemaDealerWeb(IBaseActFrag context)
        {
            super();
            this.context = context;
        }

        @Override
        public void deal(String component, Map<String, String> map)
        {
            // Only the url component is handled; any other component does nothing.
            if ("url".equalsIgnoreCase(component))
            {
                String url = map.get("url");
                String webat = map.get("query");
                // Defaults for when the query lacks these keys; a non-numeric value makes parseInt
                // throw, and that exception reaches the catch in dispatchRequest.
                int browserType = 0;
                int method = 0;

                if (map.containsKey("url"))
                    url = map.get("url");

                if (map.containsKey("query"))
                    webat = map.get("query");

                if (map.containsKey("browserType"))
                    browserType = Integer.parseInt(map.get("browserType"));

                if (map.containsKey("method"))
                    method = Integer.parseInt(map.get("method"));

                // If parsing throws, uri stays null and nothing is opened.
                Uri uri = null;
                try
                {
                    uri = Uri.parse(url);
                }
                catch (Exception e)
                {
                    uri = null;
                }

                if (uri != null)
                {
                    String host = uri.getHost();
                    // Accepts the bare domain or a host ending in a dot plus the domain, so a
                    // subdomain passes, while a host that merely ends with the domain's letters,
                    // with no dot before them, fails.
                    if (host != null && (host.equals("qunar.com") || host.endsWith(".qunar.com")))
                    {
                        // method travels as a flag: any non-zero value gives true.
                        context.qOpenWebView(url, webat, browserType, method != 0);
                    }
                    else
                    {
                        try
                        {
                            // Other hosts are parsed as an intent URI; the browsable category is
                            // added and the component and selector are cleared, so the system
                            // resolves the intent only among activities that accept browsable
                            // intents by action and data.
                            Intent it = Intent.parseUri(url, 0);
                            it.addCategory(Intent.CATEGORY_BROWSABLE);
                            it.setComponent(null);
                            it.setSelector(null);
                            context.qStartActivity(it);
                        }
                        catch (Exception e)
                        {
                            QLog.e(e);
                        }

                    }
                }
            }
        }
    }

    public static class SchemaDealerHome implements ISchemaDealer
    {
        private final IBaseActFrag context;

        public SchemaDealerHome(IBaseActFrag context)
        {
            super();
            this.context = context;
        }

        @Override
        public void deal(String component, Map<String, String> map)
        {
            // A missing or unrecognised module, or main, leaves HOME; matching ignores case, so
            // Order gives ORDER.
            String moduleStr = map.get("module");
            MainConstants.INTENT_TO intentTo = MainConstants.INTENT_TO.HOME;

            if ("main".equalsIgnoreCase(moduleStr))
            {
                intentTo = MainConstants.INTENT_TO.HOME;
            }
            else if ("order".equalsIgnoreCase(moduleStr))
            {
                intentTo = MainConstants.INTENT_TO.ORDER;
            }
            else if ("favor".equalsIgnoreCase(moduleStr))
            {
                intentTo = MainConstants.INTENT_TO.FAVOR;
            }
            else if ("usercenter".equalsIgnoreCase(moduleStr))
            {
                intentTo = MainConstants.INTENT_TO.USER_CENTER;
            }
            else if ("message".equalsIgnoreCase(moduleStr))
            {
                intentTo = MainConstants.INTENT_TO.MESSAGE_BOX;
            }
            else if ("voice".equalsIgnoreCase(moduleStr))
            {
                intentTo = MainConstants.INTENT_TO.VOICE;
            }
            Bundle bundle = new Bundle();
            // The chosen target travels to MainActivity under the intent_to key through
            // qBackToActivity.
            bundle.putSerializable("intent_to", intentTo);
            context.qBackToActivity(MainActivity.class, bundle);

        }

    }

}
