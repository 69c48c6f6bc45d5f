/*
 * Shows a full-screen welcome image and, when the isNotice preference is on, a fee notice dialog
 * first; after two seconds a WELCOME message on mHandler replaces this screen with MainActivity.
 * Accepting the dialog, or having no notice to show, calls showSplash, which queues that message
 * and starts startRequest. startRequest registers a location listener that sends a location
 * request once it gets a fix, logs the screen width in dp, and calls DoudianApp.startUELogRequest
 * and sendErrorLogs. Declining the notice finishes the activity without queueing WELCOME. onCreate
 * also caches the Wi-Fi MAC and, if the is_create_shortcut preference is still false, broadcasts a
 * home-screen shortcut request.
 */
package com.obribex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obribex.model.location.LocationExtra;
import com.obribex.model.param.LocationParam;
import com.obribex.net.Request;
import com.obribex.net.ServiceMap;
import com.obribex.utils.BaseActivity;
import com.obribex.utils.DataUtils;
import com.obribex.utils.LocationHelper;
import com.obribex.utils.OnMyLocationChangedListener;
import com.obribex.utils.QLog;
import com.obribex.utils.UELogUtils;
import com.obribex.utils.dlg.AlertDialog;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity {

    /**
     * Message code for the delayed jump out of the welcome screen; the callback from genCallback
     * acts on this code only and does nothing for any other.
     */
    private static final int WELCOME = 128;
    /**
     * Two seconds, in milliseconds, between showSplash (or a failed setup in onCreate) and
     * delivery of WELCOME.
     */
    private static final long WELCOME_TIME_DELAY = 2 * 1000;

    /**
     * Assigned only in startRequest, so it stays null while the notice dialog is waiting for an
     * answer.
     */
    private LocationHelper locationHelper;

    /**
     * 当应用在执行onCreate()时执行
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w("-----", "22222 app oncreate - welcomactivity---->" + System.currentTimeMillis() / 1000);

        super.onCreate(savedInstanceState);
        try {
            ImageView v = new ImageView(this);
            v.setBackgroundResource(R.drawable.home_welcome_bg);
            setContentView(v);
            // The notice dialog appears only while the "isNotice" preference is true. The default
            // is false, which goes straight to the splash timer. The stored value is assumed to be
            // a Boolean.
            boolean isNotice = DataUtils.getPreferences("isNotice", false);
            if (isNotice) {
                LinearLayout checkBoxLayout = new LinearLayout(this);
                final CheckBox checkBox = new CheckBox(this);
                checkBox.setText(R.string.note_fee_no_notice);
                checkBox.setTextColor(getResources().getColor(R.color.common_color_white));
                // Starts checked, so tapping OK without touching it saves isNotice as false and
                // the notice is not shown on later launches; unchecking it first saves true and
                // keeps the notice.
                checkBox.setChecked(true);
                checkBoxLayout.setPadding(25, 0, 0, 0);
                checkBoxLayout.addView(checkBox);

                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.notice).setView(checkBoxLayout)
                        .setMessage(R.string.note_fee_notice)
                        .setNegativeButton(R.string.note_fee_notice_back,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // Declining closes the app's welcome screen without
                                        // starting the timer, so no next screen is opened.
                                        dialog.dismiss();
                                        WelcomeActivity.this.finish();
                                    }
                                })
                        .setPositiveButton(R.string.sure,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.dismiss();
                                        DataUtils.putPreferences("isNotice",
                                                !checkBox.isChecked());
                                        // The timer and the location lookup start only after the
                                        // notice is accepted.
                                        showSplash();
                                    }
                                }).create();
                // This listener sees every key event while the dialog is up. Back closes the
                // dialog, finishes the activity and returns false; every other key returns true
                // and is consumed.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        boolean result = true;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                dialog.dismiss();
                                WelcomeActivity.this.finish();
                                result = false;
                                break;
                        }
                        return result;
                    }
                });
                // With both set to false, only the two buttons, or Back through the key listener
                // above, can close the dialog.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                showSplash();
            }

        } catch (Throwable t) {
            QLog.e("AdSplash", "AdSplash");
            t.printStackTrace();
            // If anything in the try block throws, WELCOME is still queued, so the screen moves on
            // after two seconds instead of staying here.
            mHandler.sendEmptyMessageDelayed(WELCOME, WELCOME_TIME_DELAY);

        }


        try {
            // The MAC is cached only when it is non-empty, so a null from getMac leaves any
            // earlier cached value in place.
            String mac = getMac();
            if (!TextUtils.isEmpty(mac)) {
                DataUtils.putPreferences("mac_cache", mac);
            }

            boolean is_create_shortcut = DataUtils.getPreferences("is_create_shortcut", false);
            // The flag is stored before the broadcast, so the shortcut is requested only while the
            // flag is still false, and is not requested again even if createShortCut throws.
            if (!is_create_shortcut) {
                DataUtils.putPreferences("is_create_shortcut", true);
                createShortCut();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 当Activity被重新显示（或重新覆盖屏幕）到返回到前台从被盖状态恢复时执行
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Records the analytics event on every resume, not only when the activity is first
        // created.
        MobclickAgent.onEvent(this, "开机画面的展示次数");
        Log.w("-----", "33333 app oncreate - welcomactivity---->" + System.currentTimeMillis() / 1000);
    }

    /**
     * 欢迎界面延迟时显示
     */
    private void showSplash() {
        // WELCOME is queued before the location work starts, so the two-second jump is scheduled
        // before anything in startRequest runs.
        mHandler.sendEmptyMessageDelayed(WELCOME, WELCOME_TIME_DELAY);
        startRequest();
    }

    private void startRequest() {
        locationHelper = new LocationHelper(new OnMyLocationChangedListener() {

            @Override
            public void onMyLocationChanged(Location loc, LocationExtra extras) {
                // Only fixes with latitude and longitude both strictly above zero send a request;
                // a null location or a coordinate of zero sends nothing.
                if (loc != null && loc.getLatitude() > 0
                        && loc.getLongitude() > 0) {
                    // 开始请求服务
                    LocationParam param = new LocationParam();
                    param.latitude = String.valueOf(loc.getLatitude());
                    param.longitude = String.valueOf(loc.getLongitude());
                    param.type = 1;
                    QLog.i("trace", "NoteActivity.startRequestLOCATION");
                    // mHandler, the same handler that receives WELCOME, is passed along with the
                    // request.
                    Request.startRequest(param, ServiceMap.LOCATION, mHandler);
                }
            }
        }, myBundle);
        QLog.i("trace", "WelcomeActivity.开始定位");
        locationHelper.startRequestLocation();


        DisplayMetrics metric = getResources().getDisplayMetrics();

        // Width in dp is pixels divided by density as a float: 1080 px at density 3.0 is logged as
        // the text 360.0dp.
        UELogUtils.UElog("ScreenWidthDP", String.valueOf((metric.widthPixels / metric.density)) + "dp");

        DoudianApp.startUELogRequest(true);
        // DoudianApp.getContext() has to return an ExceptionInterface for this to compile;
        // sendErrorLogs just calls its sel().
        sendErrorLogs(DoudianApp.getContext());

    }

    /**
     * 生成快捷方式
     */
    public void createShortCut() {
        // Requests a launcher shortcut through the INSTALL_SHORTCUT broadcast, with the duplicate
        // extra set to false.
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //是否允许重建
        shortcutintent.putExtra("duplicate", false);
        //设置快捷方式名称
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        //设置快捷方式图标
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // The shortcut fires a MAIN/LAUNCHER intent for this activity's own class, so tapping it
        // opens the app at the welcome screen.
        Intent pending = new Intent();
        pending.setClass(getApplicationContext(), getClass());
        pending.setAction(Intent.ACTION_MAIN);
        pending.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, pending);
        this.sendBroadcast(shortcutintent);

    }

    /**
     * Returns null when there is no WifiManager or no connection info; otherwise returns whatever
     * WifiInfo reports.
     */
    public String getMac() {
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        return null != wifiInfo ? wifiInfo.getMacAddress() : null;
    }

    private void sendErrorLogs(ExceptionInterface exmanager) {
        exmanager.sel();
    }

    @Override
    protected boolean needLoginRequset() {
        return false;
    }

    @Override
    protected Handler.Callback genCallback() {
        // On WELCOME this callback starts the next activity and then finishes this one, so Back
        // from the next screen does not come back here.
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case WELCOME:

                        boolean isFirstUse = false;
                        if (isFirstUse) {
                            Intent intent = new Intent();
                            intent.setClass(WelcomeActivity.this,
                                    GuideActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.splash_in,
                                    R.anim.splash_out);
                            DataUtils.putPreferences("isFirstUse", false);
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(WelcomeActivity.this,
                                    MainActivity.class);
                            startActivity(intent);

                            finish();
                        }
                        break;

                    default:
                        break;
                }
                // Returning false means the message is not marked as handled here, so the
                // Handler's own handleMessage also runs.
                return false;
            }
        };
    }

    /**
     * 屏蔽欢迎界面的menu键
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed and ignored while the splash waits; every other key goes to the
            // superclass.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
