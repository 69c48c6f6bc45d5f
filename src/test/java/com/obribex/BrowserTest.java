/*
 * Drives WebActivity through Robolectric's ShadowWebView. The test fires the WebViewClient and
 * WebChromeClient callbacks by hand, in the order a real load would, and checks which of the
 * loading, page, failure and progress views show. The advanced browser is opened with
 * AboutUsActivity as the launching context, and its history rows are read back through
 * HistoryDBDao and the database file. URL-scheme tests pass links to shouldOverrideUrlLoading and
 * inspect the next started intent or the last javascript URL loaded. Location answers are reached
 * through the static LocationHelper client, found by reflection.
 */
package com.obribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.location.LocationClient;
import com.obribex.constants.QunarAppConstants;
import com.obribex.db.HistoryDBDao;
import com.obribex.model.HistoryItem;
import com.obribex.utils.LocationHelper;
import com.obribex.utils.MainConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J11 the in-app browser; J19 the app's URL schemes that its web client hands over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowserTest {

    /**
     * The base of the pages given to the advanced browser; the suffixes a, b, c, start and next
     * make distinct URLs.
     */
    private static final String SITE = "http://touch.travelplan.example/";

    private static AboutUsActivity about() throws Exception {
        return AppRunner.start(new Intent(AppRunner.app(), AboutUsActivity.class));
    }

    /**
     * The about page serves as the launching context; startNext then builds and returns the
     * WebActivity that the started intent names.
     */
    private static WebActivity openAdvanced(String url) throws Exception {
        WebActivity.startActivity(about(), url, null, WebActivity.WEBVIEW_TYPE_ADVANCED, false);
        return AppRunner.startNext();
    }

    /** The device behind LocationHelper's static client, which keeps the app it was made with. */
    private static LocationManager clientDevice() throws Exception {
        // Reads the context held inside the static client, because a fix simulated on another
        // LocationManager would not reach it.
        Field client = LocationHelper.class.getDeclaredField("CLIENT");
        Field context = LocationClient.class.getDeclaredField("mContext");
        client.setAccessible(true);
        context.setAccessible(true);
        Context ctx = (Context) context.get(client.get(null));
        // The permission is granted on the client's own application, which may differ from the one
        // this test's activities run in.
        shadowOf((Application) ctx.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    }

    private static int shown(WebActivity web, int id) {
        return web.findViewById(id).getVisibility();
    }

    /**
     * Today's visits, looked up by the localized key_today string that getAllByGroup uses as the
     * group name.
     */
    private static List<HistoryItem> today() {
        return new HistoryDBDao(AppRunner.app()).getAllByGroup().get(AppRunner.app().getString(R.string.key_today));
    }

    @Test
    public void aboutWeiboLoadsPageAndFailedLoadOffersRetry() throws Exception {
        about().findViewById(R.id.ilWeibo).performClick();
        WebActivity web = AppRunner.startNext();
        WebView wv = web.webview;
        ShadowWebView sw = shadowOf(wv);
        assertEquals("http://weibo.com", sw.getLastLoadedUrl());
        assertEquals(View.VISIBLE, shown(web, R.id.rl_loading_container));
        WebViewClient client = sw.getWebViewClient();
        WebChromeClient chrome = sw.getWebChromeClient();
        // Callbacks are fired in load order: start, progress 40, title, progress 100, finish.
        client.onPageStarted(wv, "http://weibo.com", null);
        chrome.onProgressChanged(wv, 40);
        // Mid-load, the progress bar is visible and matches the chrome client's percentage
        // exactly.
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        assertEquals(40, web.progressBar.getProgress());
        chrome.onReceivedTitle(wv, "Weibo home");
        chrome.onProgressChanged(wv, 100);
        client.onPageFinished(wv, "http://weibo.com");
        AppRunner.idle();
        // After the finish callback and an idle, the page container replaces the loading overlay
        // and the progress bar hides.
        assertEquals(View.VISIBLE, shown(web, R.id.qrl_root));
        assertEquals(View.GONE, shown(web, R.id.rl_loading_container));
        assertEquals(View.GONE, web.progressBar.getVisibility());
        ArrayList<View> title = new ArrayList<>();
        web.getWindow().getDecorView().findViewsWithText(title, "Weibo home", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(title.get(0).isShown());
        // The home button belongs to the advanced control bar, so this page hides it.
        assertEquals(View.GONE, shown(web, R.id.btnHome));
        AppRunner.screenshot(web, "browser-page");
        assertTrue(today().isEmpty()); // the basic browser keeps no history

        // A second load with an error between start and finish must end on the failure view, not
        // on the page.
        client.onPageStarted(wv, "http://weibo.com", null);
        client.onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://weibo.com");
        client.onPageFinished(wv, "http://weibo.com");
        AppRunner.idle();
        assertEquals(View.VISIBLE, shown(web, R.id.ll_network_failed));
        assertEquals(View.GONE, shown(web, R.id.qrl_root));
        AppRunner.screenshot(web, "browser-failed");
        sw.performSuccessfulPageLoadClientCallbacks(); // the network is back: loads now succeed
        // Retry reloads; because the shadow now reports successful callbacks, that reload brings
        // the page view back.
        web.findViewById(R.id.btn_retry).performClick();
        AppRunner.idle();
        assertEquals(View.GONE, shown(web, R.id.ll_network_failed));
        assertEquals(View.VISIBLE, shown(web, R.id.qrl_root));
    }

    @Test
    public void advancedBrowserSavesTitledVisitsInTheBundledDatabase() throws Exception {
        // Three loads follow. A gets a title normally, B reports a connection error before its
        // title, and C's title is a 404 heading. Only A may become a history row.
        WebActivity web = openAdvanced(SITE + "a");
        WebView wv = web.webview;
        WebViewClient client = shadowOf(wv).getWebViewClient();
        WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
        client.onPageStarted(wv, SITE + "a", null);
        chrome.onReceivedTitle(wv, "Page A");
        wv.loadUrl(SITE + "b"); // a page that fails
        client.onPageStarted(wv, SITE + "b", null);
        client.onReceivedError(wv, WebViewClient.ERROR_CONNECT, "refused", SITE + "b");
        chrome.onReceivedTitle(wv, "Page B");
        wv.loadUrl(SITE + "c"); // the server's not-found page
        client.onPageStarted(wv, SITE + "c", null);
        chrome.onReceivedTitle(wv, "404 找不到网页");
        List<HistoryItem> rows = today();
        assertEquals(1, rows.size());
        assertEquals(SITE + "a", rows.get(0).url);
        // the history table is in the database copied from the asset, beside the asset's tables
        SQLiteDatabase db = SQLiteDatabase.openDatabase(web.getDatabasePath("qunar.db").getPath(), null, 0);
        // One query checks both tables: a country row that came with the asset, and the single
        // history row this test wrote.
        Cursor c = db.rawQuery("SELECT (SELECT COUNT(*) FROM country WHERE country=?), (SELECT COUNT(*) FROM history)",
                new String[] {"中国"});
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        assertEquals(1, c.getInt(1));
        c.close();
        db.close();
    }

    @Test
    public void controlBarWalksHistoryReloadsAndGoesHome() throws Exception {
        WebActivity web = openAdvanced(SITE + "start");
        ShadowWebView sw = shadowOf(web.webview);
        // Two entries make start the back target and next the current page, so back and forward
        // each have one step.
        sw.pushEntryToHistory(SITE + "start");
        sw.pushEntryToHistory(SITE + "next");
        web.findViewById(R.id.btnBack).performClick();
        assertEquals(SITE + "start", web.webview.getUrl());
        web.findViewById(R.id.btnForward).performClick();
        assertEquals(SITE + "next", web.webview.getUrl());
        // Refresh counts as one reload; of the two home clicks below, only the second should add a
        // reload.
        web.findViewById(R.id.btnRefresh).performClick();
        assertEquals(1, sw.getReloadInvocations());
        web.findViewById(R.id.btnHome).performClick(); // away from the start page: load it
        assertEquals(SITE + "start", web.webview.getUrl());
        web.findViewById(R.id.btnHome).performClick(); // on the start page: reload it
        assertEquals(2, sw.getReloadInvocations());
        web.onBackPressed(); // the key walks back first
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webClientHandsAppSchemesToTheirTargets() throws Exception {
        AppRunner.grantManifestPermissions();
        WebActivity web = openAdvanced("http://weibo.com");
        ShadowWebView sw = shadowOf(web.webview);
        WebViewClient client = sw.getWebViewClient();
        // Ordinary http links are left to the WebView, so the client returns false.
        assertFalse(client.shouldOverrideUrlLoading(web.webview, "http://weibo.com/next"));

        // web/url: a page of another site goes to the browser that handles it
        String page = "http://travel.example/h5/trip?from=app";
        // The target is percent-encoded into the url parameter and must come out decoded, since
        // the intent's data is compared with the raw page string.
        assertTrue(client.shouldOverrideUrlLoading(web.webview, "qunaraphone://web/url?url=" + Uri.encode(page)));
        Intent view = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(page, view.getDataString());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The pushGetIds answer is loaded before the call returns, as a javascript callback whose
        // JSON carries the uid.
        client.shouldOverrideUrlLoading(web.webview, "qunaraphonewap://publicApi/pushGetIds");
        assertTrue(sw.getLastLoadedUrl().startsWith("javascript:qunarcb('pushGetIds' , {"));
        assertTrue(sw.getLastLoadedUrl().contains("\"uid\":\"" + QunarAppConstants.UID + "\""));

        // getLocation answers only once a fix arrives, so a fix is simulated on the static
        // client's device and the test waits for the callback URL.
        client.shouldOverrideUrlLoading(web.webview, "qunaraphonewap://publicApi/getLocation");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(clientDevice()).simulateLocation(fix);
        AppRunner.waitFor(() -> sw.getLastLoadedUrl().startsWith("javascript:qunarcb('getLocation' , {\"latitude\":"));
        assertTrue(sw.getLastLoadedUrl().contains("\"longitude\":"));

        // The home link goes back to MainActivity with CLEAR_TOP and the HOME target extra, and
        // that intent must start an activity that stays open.
        client.shouldOverrideUrlLoading(web.webview, "qunaraphone://home?module=main");
        Intent home = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(MainConstants.INTENT_TO.HOME, home.getSerializableExtra(MainConstants.INTENT_TO_ACTIVITY));
        assertFalse(AppRunner.start(home).isFinishing());
    }

    @Test
    public void webLinkOpensInAppOnlyOnTheTrustedDomainAndHandsOtherLinksOn() throws Exception {
        WebActivity web = openAdvanced("http://weibo.com");
        WebViewClient client = shadowOf(web.webview).getWebViewClient();
        // A link on the app's own host opens in another WebActivity.
        client.shouldOverrideUrlLoading(web.webview, "qunaraphone://web/url?url=" + Uri.encode("http://touch.qunar.com/h5/"));
        assertEquals(WebActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
        // a host that only ends with the same letters is another site: it goes to the browser
        client.shouldOverrideUrlLoading(web.webview, "qunaraphone://web/url?url=" + Uri.encode("http://touch.notqunar.com/h5/"));
        Intent other = shadowOf(AppRunner.app()).getNextStartedActivity();
        // No component means an implicit view intent, left to whatever app handles the URL.
        assertEquals(null, other.getComponent());
        assertEquals("http://touch.notqunar.com/h5/", other.getDataString());
        // a link without a host goes to the app that handles it
        client.shouldOverrideUrlLoading(web.webview, "qunaraphone://web/url?url=" + Uri.encode("tel:5550100"));
        assertEquals("tel:5550100", shadowOf(AppRunner.app()).getNextStartedActivity().getDataString());
    }
}
