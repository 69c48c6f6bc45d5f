/*
 * Serves as the application object. In the main process it records the screen size, registers a
 * connectivity receiver and installs itself as the main thread's crash handler. One Handler
 * receives the replies to all three kinds of request it starts: a one-time LOGIN check-in tracked
 * in clientLoginStatus, UE log uploads tracked in ueLogStatus, and ANDROIDERROR crash-log uploads.
 * UE log entries are appended to a cache file whose name and entry count live in preferences; at
 * nine entries, or on a forced send, that name moves to a temp slot, the file is uploaded, and it
 * is deleted after the request ends. Crash reports go to one file per day under the el cache
 * directory; sel renames each to a temp_ name before sending, a successful reply deletes it, and
 * rel can restore the name after a failure. Activities register a weak Context per class, so these
 * lookups never keep a finished screen alive.
 */
package com.obribex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obribex.constants.QunarAppConstants;
import com.obribex.model.param.ExceptionLogParam;
import com.obribex.model.param.LoginParam;
import com.obribex.model.param.UELogParam;
import com.obribex.model.response.BaseResult;
import com.obribex.model.response.Global;
import com.obribex.net.NetworkManager;
import com.obribex.net.NetworkParam;
import com.obribex.net.Request;
import com.obribex.net.ServiceMap;
import com.obribex.utils.BaseActivity;
import com.obribex.utils.CheckUtils;
import com.obribex.utils.DataUtils;
import com.obribex.utils.DateTimeUtils;
import com.obribex.utils.LocationHelper;
import com.obribex.utils.QFileUtils;
import com.obribex.utils.QLog;
import com.obribex.utils.QLogger;
import com.obribex.utils.cache.CacheHelper;
import com.obribex.volley.HttpWorkerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;

public class DoudianApp extends Application implements
        Thread.UncaughtExceptionHandler, LoginInterface, UELogInterface,
        ExceptionInterface {

    private static final String CITY_NOT_FOUND = "city not found";

    private NetConnChangeReceiver netConnChangeReceiver;
    /**
     * Login state for the check-in. It starts unlogged so the first sendLoginRequest goes ahead;
     * sendLoginRequest, onClose and the handler move it on.
     */
    private int clientLoginStatus = CLIENT_UNLOGIN;
    /**
     * Upload state of UE logs. It starts local, becomes uploading when the request starts and
     * uploaded on success, and returns to local on error or when the request ends after a success.
     */
    private int ueLogStatus = UE_LOG_LOCAL;
    /**
     * One weak Context per activity class, kept in first-insertion order. Putting an existing
     * class again replaces its reference but keeps its place, and that order decides what
     * getLastContext returns.
     */
    private final LinkedHashMap<Class<? extends BaseActivity>, WeakReference<Context>> contextObjects = new LinkedHashMap<Class<? extends BaseActivity>, WeakReference<Context>>();

    // Activity列表

    private final LinkedList<WeakReference<Context>> openedActivities = new LinkedList<WeakReference<Context>>();

    /**
     * Set only by onCreate in the main process. getContext dereferences it without a check, so it
     * must not be called before that or from another process.
     */
    private static WeakReference<DoudianApp> instance;

    QLogger logger = QLogger.getLogger(getClass());

    public Global global;

    /**
     * Pixel size of the display, read once in onCreate of the main process; it stays zero in any
     * other process.
     */
    public static int screenWidth, screenHeight;

    private LocationListener mLocationListener;

    private LocationManager mLocationManager;

    private boolean mLocationSuccess = false;

    public String ext;

    private void setAllCities() {
    }

    /**
     * Configuration locale captured in onCreate. Crash reports use it to lowercase Build field
     * names and to write the country and language lines.
     */
    public Locale locale;

    /**
     * Passed to every Request this class starts, so all their replies arrive here on the thread
     * whose looper the handler was created with.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only replies carrying a NetworkParam are handled; its key picks which of the three
            // state machines below moves.
            if (!(msg.obj instanceof NetworkParam)) {
                return;
            }
            NetworkParam netParam = (NetworkParam) msg.obj;
            if (netParam.key == ServiceMap.LOGIN) {
                switch (msg.what) {
                    case Request.MSG_START:
                        DoudianApp.this.setClientLoginStatus(CLIENT_LOGIN_PROCESSING);
                        break;
                    // This resets to -1 only from 2, so a status of 1 set by MSG_SUCCESS is kept.
                    case Request.MSG_END:
                        if (getClientLoginStatus() == CLIENT_LOGIN_PROCESSING) {
                            DoudianApp.this.setClientLoginStatus(CLIENT_UNLOGIN);
                        }
                        break;
                    case Request.MSG_ERROR:
                        DoudianApp.this.setClientLoginStatus(CLIENT_UNLOGIN);
                        break;
                    case Request.MSG_SUCCESS:
                        DoudianApp.this.setClientLoginStatus(CLIENT_LOGIN_SUCCESS);
                        try {
                            // This runs after the status is already success, so a failure here is
                            // logged and leaves the status as it is.
                            dealLoginLogic(netParam);
                        } catch (Exception e) {
                            logger.printStackTrace(e);
                        }
                        break;
                    default:
                        break;
                }
            } else if (netParam.key == ServiceMap.UE_LOG) {
                switch (msg.what) {
                    case Request.MSG_START:
                        DoudianApp.this.setUELogStatus(UE_LOG_UPLOADING);
                        break;
                    case Request.MSG_END:
                        // A success followed by the end returns the status to local, and that is
                        // what lets removeSentUELog delete the uploaded file; while the status is
                        // still uploading, that call leaves the file in place.
                        if (getUELogStatus() == UE_LOG_UPLOADED) {
                            DoudianApp.this.setUELogStatus(UE_LOG_LOCAL);
                        }
                        removeSentUELog();
                        break;
                    case Request.MSG_ERROR:
                        DoudianApp.this.setUELogStatus(UE_LOG_LOCAL);
                        break;
                    case Request.MSG_SUCCESS:
                        DoudianApp.this.setUELogStatus(UE_LOG_UPLOADED);
                        break;
                    default:
                        break;
                }
            } else if (netParam.key == ServiceMap.ANDROIDERROR) {
                switch (msg.what) {
                    case Request.MSG_ERROR:
                        // A failed send gives the pending crash files their names back, so a later
                        // sel can send them again.
                        rel();
                        break;
                    case Request.MSG_SUCCESS:
                        BaseResult result = netParam.result;
                        // Anything other than a reply with status code 0 counts as a failure and
                        // restores the names as well.
                        if (result == null || result.bstatus.code != 0) {
                            rel();
                        } else {
                            if (netParam.param != null && netParam.param instanceof ExceptionLogParam) {
                                ExceptionLogParam exceptionLogParam = (ExceptionLogParam) netParam.param;
                                // sel stored the name from before the rename, so the prefix is
                                // added back here: a file sent as name.log now sits in el as
                                // temp_name.log, and that file is the one deleted.
                                rl("temp_" + exceptionLogParam.getFileName());
                                QLog.i("ANDROIDERROR", "success.." + exceptionLogParam.getFileName());
                            }
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the thread running onCreate, normally the main thread, gets this handler; other
        // threads keep whatever handler they already had.
        Thread.currentThread().setUncaughtExceptionHandler(this);
        final String processName = getCurrentProcessName(this);
        // Setup runs only in the app's own process, or when the process name could not be found;
        // other processes of the same package skip it.
        if (processName == null
                || processName.equalsIgnoreCase(getPackageName())) {
            HttpWorkerImpl.init(getApplicationContext());
            instance = new WeakReference<DoudianApp>(this);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            // 从偏好里获取是否自动切换图片
            SettingsFragment.autoSwapImage = DataUtils.getPreferences("autoSwapImage", false);
            // 默认是显示时差提醒
            DataUtils.putPreferences("flight_international_time_tip", true);
            try {
                // Wrapped so that a failed lookup leaves locale null instead of stopping startup.
                locale = getResources().getConfiguration().locale;
            } catch (Exception e) {
            }
            // Guards against registering the receiver twice; onClose unregisters it and clears the
            // field.
            if (netConnChangeReceiver == null) {
                netConnChangeReceiver = new NetConnChangeReceiver();
                IntentFilter intentFilter = new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(netConnChangeReceiver, intentFilter);
            }
            Log.w("-----", "11111 app oncreate ---->" + System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Matches this process's pid against the list of running processes. It returns null when
     * nothing matches or the lookup throws, and onCreate treats null as the main process.
     */
    private String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            final ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {

                if (appProcess.pid == pid) {

                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static DoudianApp getContext() {
        return instance.get();
    }

    /**
     * 获取最后设置的 Context
     * 该方法尽量不要使用，应该获取使用 {@link #getActiveContext(Class)} 获取 Activity 栈上的
     * Context
     */
    public synchronized Context getLastContext() {
        // Walks a copy of the keys from the newest insertion back to the oldest, drops classes
        // whose Context has been collected, and returns the first live one. The copy is needed
        // because the map is changed during the walk.
        ArrayList<Class<? extends BaseActivity>> templList = new ArrayList<Class<? extends BaseActivity>>(contextObjects.keySet());
        for (ListIterator<Class<? extends BaseActivity>> it = templList.listIterator(templList.size()); it.hasPrevious(); ) {
            Class<? extends BaseActivity> className = it.previous();
            WeakReference<Context> ref = contextObjects.get(className);
            if (ref == null) {
                return null;
            }
            Context context = ref.get();
            if (context == null) {
                contextObjects.remove(className);
            } else {
                return context;
            }
        }
        return null;
    }

    /**
     * 获取 Activity 栈中的 Context
     */
    public synchronized Context getActiveContext(Class<? extends BaseActivity> className) {
        // A collected Context has its class removed from the map, and null is returned.
        WeakReference<Context> ref = contextObjects.get(className);
        if (ref == null) {
            return null;
        }

        Context context = ref.get();
        if (context == null) {
            contextObjects.remove(className);
        }

        return context;
    }

    /**
     * Each call also adds the reference to openedActivities, which onClose walks. That list keeps
     * the reference even after resetActiveContext removes the class from the map.
     */
    public synchronized void setActiveContext(Class<? extends BaseActivity> className, Context context) {
        WeakReference<Context> ref = new WeakReference<Context>(context);
        // 保存当前类名对应的上下文
        contextObjects.put(className, ref);
        // 记录弱引用 Context 对象
        openedActivities.add(ref);
    }

    /**
     * Only forgets the map entry; the Context stays in openedActivities.
     */
    public synchronized void resetActiveContext(Class<? extends BaseActivity> className) {
        contextObjects.remove(className);
    }

    @Override
    public void setClientLoginStatus(int status) {
        this.clientLoginStatus = status;
    }

    @Override
    public int getClientLoginStatus() {
        return this.clientLoginStatus;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public String getNetworkInfo() {
        // Type name of the active network, such as WIFI or MOBILE, or null when no network is
        // active.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null ? networkInfo.getTypeName() : null;
    }

    /**
     * The check-in's parameters: the network type and, once a fix has come in, its coordinates.
     */
    public LoginParam genLoginParam() {
        LoginParam param = new LoginParam();
        param.nt = getNetworkInfo();
        Location location = LocationHelper.getCacheLocation();
        if (location != null) {
            param.lat = String.valueOf(location.getLatitude());
            param.lgt = String.valueOf(location.getLongitude());
        }
        return param;
    }

    /**
     * The LOGIN check-in goes once per run of the app: only while the app has no login status.
     * Marking it as processing at once keeps a second sender from sending it again; the handler
     * then moves the status on as the reply comes in.
     */
    public void sendLoginRequest() {
        if (getClientLoginStatus() == CLIENT_UNLOGIN) {
            setClientLoginStatus(CLIENT_LOGIN_PROCESSING);
            Request.startRequest(genLoginParam(), ServiceMap.LOGIN, handler);
        }
    }

    @Override
    public void dealLoginLogic(NetworkParam param) {

    }

    /**
     * 客户端关闭，结束已打开的 Activity
     */
    public void onClose() {
        // Resetting the status lets a later sendLoginRequest check in again.
        this.setClientLoginStatus(CLIENT_UNLOGIN);
        // Finishes every Activity recorded since start whose reference is still alive; collected
        // references are skipped.
        for (WeakReference<Context> ref : openedActivities) {
            if (ref.get() != null && ref.get() instanceof Activity) {
                ((Activity) ref.get()).finish();
            }
        }
        // Cleared after unregistering, so a second onClose does not unregister the same receiver
        // again.
        if (netConnChangeReceiver != null) {
            unregisterReceiver(netConnChangeReceiver);
            netConnChangeReceiver = null;
        }
    }

    /**
     * ue日志上传，不足9条不上传，除非强制发送
     */
    public static void startUELogRequest(boolean isforceSend) {
        // Example: a count of 5 returns without sending unless the send is forced; a count of 9 or
        // more sends, but only while the status is local.
        try {
            int count = DataUtils.getPreferences("ue_log_count", 0);

            // Nothing logged means nothing to send, even when the send is forced.
            if (count == 0) {
                return;
            }

            if (count < 9 && !isforceSend) {
                return;
            }

            // Any exception in this block, including one thrown because getContext is called
            // before onCreate, is caught and the call just returns.
            UELogInterface uELogInterface = DoudianApp.getContext();
            int currentSendStatus = uELogInterface.getUELogStatus();
            if (currentSendStatus == UE_LOG_LOCAL) {
                uELogInterface.sendUELog();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setUELogStatus(int ueLogStatus) {
        this.ueLogStatus = ueLogStatus;
    }

    @Override
    public int getUELogStatus() {
        return this.ueLogStatus;
    }

    @Override
    public void sendUELog() {
        // An empty name means nothing has been appended since the last send.
        String fileName = DataUtils.getPreferences("ue_log_file_name", "");
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // The current file becomes the one in flight; new entries start a new file.
        DataUtils.putPreferences("ue_log_file_name_temp", fileName);
        DataUtils.putPreferences("ue_log_file_name", "");
        DataUtils.putPreferences("ue_log_count", 0);
        UELogParam param = new UELogParam();
        // The text is read after the preferences are switched; if the read fails, an empty string
        // is sent instead.
        param.behaviors = readText(CacheHelper.getDiskCacheDir(this, fileName));
        // The status changes only when the handler receives MSG_START; this method does not set
        // it.
        Request.startRequest(param, ServiceMap.UE_LOG, handler);
    }

    private static String readText(File file) {
        try {
            return QFileUtils.readText(new FileInputStream(file));
        } catch (IOException e) {
            QLog.e(DoudianApp.class.getSimpleName(), "readText failed", e);
            return "";
        }
    }

    @Override
    public void removeSentUELog() {
        // Deletion is skipped when the uelog_switch preference is false; it defaults to true.
        if (!DataUtils.getPreferences("uelog_switch", true)) {

            return;
        }
        // The file is deleted only once the upload has finished and the status is back at local.
        if (getUELogStatus() != UE_LOG_LOCAL) {
            return;
        }
        String tempfileName = DataUtils.getPreferences("ue_log_file_name_temp", "");
        if (TextUtils.isEmpty(tempfileName)) {
            return;
        }
        File file = CacheHelper.getDiskCacheDir(DoudianApp.getContext(), tempfileName);
        // The temp name is cleared only after a successful delete, so a failed delete leaves the
        // name recorded.
        if (file.exists() && file.delete()) {
            DataUtils.putPreferences("ue_log_file_name_temp", "");
            QLog.i(DoudianApp.class.getSimpleName(), "removeSentUELog success ....");
        } else {
            QLog.i(DoudianApp.class.getSimpleName(), "removeSentUELog failed ....");
        }
    }

    @Override
    public void removeCurrentUELog() {
        if (!DataUtils.getPreferences("uelog_switch", true)) {

            return;
        }
        // Discards entries not yet sent. On a successful delete the count and name are reset, so
        // the next append starts a fresh file; if the delete fails, both are kept.
        String fileName = DataUtils.getPreferences("ue_log_file_name", "");
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = CacheHelper.getDiskCacheDir(DoudianApp.getContext(), fileName);
        if (file != null && file.exists()) {
            if (file.delete()) {
                DataUtils.putPreferences("ue_log_count", 0);
                DataUtils.putPreferences("ue_log_file_name", "");
                QLog.i(DoudianApp.class.getSimpleName(), "removeCurrentUELog success ....");
            } else {
                QLog.i(DoudianApp.class.getSimpleName(), "removeCurrentUELog failed ....");
            }
        }
    }

    @Override
    public void appendUELog(String page) {
        String fileName = DataUtils.getPreferences("ue_log_file_name", "");
        if (TextUtils.isEmpty(fileName)) {
            // A new file is named from the current time in milliseconds, and the name is stored so
            // later appends go to the same file.
            fileName = "uelog_" + System.currentTimeMillis();
            DataUtils.putPreferences("ue_log_file_name", fileName);
        }
        try {
            // The file is opened in append mode, so each entry follows the earlier ones. The text
            // is written as given, with no separator added.
            Writer writer = new OutputStreamWriter(new FileOutputStream(CacheHelper.getDiskCacheDir(this, fileName), true), "UTF-8");
            writer.write(page);
            writer.close();
        } catch (IOException e) {
            QLog.e(DoudianApp.class.getSimpleName(), "appendUELog failed", e);
            return;
        }
        // The count rises only after a successful write, and the check that follows sends once the
        // count reaches nine.
        DataUtils.putPreferences("ue_log_count", DataUtils.getPreferences("ue_log_count", 0) + 1);
        startUELogRequest(false);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written first, because the default handler usually ends the process.
        saveLog(ex);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                thread, ex);
    }

    /**
     * requestSpecArgs are extra lines added to the report after the device details.
     */
    public void saveLog(final Throwable ex, final Object... requestSpecArgs) {
        File dir = CacheHelper.getDiskCacheDir(this, "el");
        dir.mkdirs();
        // One file a day; later crashes of the same day are appended to it.
        File file = new File(dir, DateTimeUtils.printCalendarByPattern(DateTimeUtils.getCurrentDateTime(), "yyyyMMdd") + ".log");
        try {
            // The message is built before the file is opened, because dealErrorMsg checks whether
            // the file exists to decide on a separator.
            String msg = dealErrorMsg(ex, file, requestSpecArgs);
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(msg);
            writer.close();
        } catch (Exception e) {
            QLog.e(DoudianApp.class.getSimpleName(), "saveLog failed", e);
        }
    }

    /**
     * Builds one report: a dash-joined header of package, time, version code and name, a channel
     * value and two constants, then the IMEI, Build fields, locale, any extra lines, a blank line
     * and the stack trace.
     */
    private String dealErrorMsg(Throwable ex, File file, Object... requestSpecArgs) throws PackageManager.NameNotFoundException,
            IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        // When the day's file already holds a report, a line of equals signs separates the two.
        if (file.exists()) {
            sb.append("\n").append("===============").append("\n");
        }

        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),
                0);
        sb.append(pi.packageName).append("-")
                .append(DateTimeUtils.printCalendarByPattern(DateTimeUtils.getCurrentDateTime(), "yyyy-MM-dd HH:mm:ss")).append("-")
                .append(pi.versionCode).append("-")
                .append(pi.versionName)
                .append("-")
                .append("10010") // 渠道号
                .append("-")
                .append(QunarAppConstants.COMMON_DIV)
                .append("-")
                .append(QunarAppConstants.COMMON_DIC).append("\n");

        sb.append("imei:").append(NetworkManager.getIMEI()).append("\n");

        // Every static field of Build is read through get(null), one "name=value" line each; an
        // instance field (a host may add one) has no value without an object. Names are lowercased
        // with the app locale.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            sb.append(field.getName().toLowerCase(locale)).append("=")
                    .append(field.get(null).toString()).append("\n");
        }
        sb.append("country=").append(locale.getCountry()).append("\n");
        sb.append("language=").append(locale.getLanguage()).append("\n");

        // Each extra argument goes on its own line; String.valueOf turns a null into the text
        // null.
        if (!CheckUtils.isEmpty(requestSpecArgs)) {
            for (Object line : requestSpecArgs) {
                sb.append(String.valueOf(line)).append("\n");
            }
        }

        sb.append("\n");

        final StringWriter result = new StringWriter();
        // printStackTrace writes the full trace, including causes, into the buffer.
        final PrintWriter printWriter = new PrintWriter(result, true);
        ex.printStackTrace(printWriter);
        sb.append(result.toString());
        return sb.toString();
    }

    @Override
    public void sel() {
        // gef returns null when the el directory is missing or empty.
        File[] files = gef();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // temp_ files are already in flight.
            if (file.getName().startsWith("temp_")) {
                continue;
            }
            // The contents are read before the rename, while the file still has its original name.
            String error = readText(file);
            // The temp_ prefix marks the file as in flight, so later calls skip it. If the rename
            // fails, the file is left for a later call instead of being sent under a name the
            // reply could not find.
            if (!file.renameTo(new File(file.getParentFile(), "temp_" + file.getName()))) {
                continue;
            }
            ExceptionLogParam param = new ExceptionLogParam();
            param.error = error;
            // The File object still holds the old path, so this stores the name without the
            // prefix; the handler adds temp_ back when it deletes.
            param.setFileName(file.getName());
            Request.startRequest(param, ServiceMap.ANDROIDERROR, handler);
        }
    }

    @Override
    public void rl(String fileName) {
        // The name is resolved inside the el cache directory; only a successful delete is logged.
        File file = new File(CacheHelper.getDiskCacheDir(this, "el"), fileName);
        if (file.delete()) {
            QLog.i(DoudianApp.class.getSimpleName(), "rl success .." + fileName);
        }
    }

    @Override
    public void rel() {

        // Restoring happens only when the common_errorlog preference is true. It defaults to
        // false, and then failed sends stay under temp_ and sel skips them.
        if (!DataUtils.getPreferences("common_errorlog", false)) {
            return;
        }

        File[] files;
        try {
            files = gef();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // 去掉 temp_ 前缀，恢复为待发送的日志文件
                    if (files[i].getName().startsWith("temp_")) {
                        // replace removes every occurrence of temp_ in the name, so temp_name.log
                        // becomes name.log again.
                        File newFile = new File(files[i].getParentFile(), files[i].getName().replace("temp_", ""));
                        files[i].renameTo(newFile);
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public File[] gef() {

        File[] files = null;
        // Lists the el directory, temp_ files included. A missing, unlistable or empty directory
        // gives null, and null is the only empty case the callers check.
        File file = CacheHelper.getDiskCacheDir(DoudianApp.getContext(), "el");

        if (file != null && file.exists()) {
            files = file.listFiles();
            if (files == null || files.length == 0) {
                files = null;
            }
        }
        return files;
    }

    public double getLat() {
        return lat;
    }

    public double getLgt() {
        return lgt;
    }

    private double lat, lgt;

}
