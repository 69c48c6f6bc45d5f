/*
 * Shows an app upgrade dialog built from the LoginResult in the activity's bundle, and drives one
 * package download whose progress is shown both in a clipped bar inside the window and in a status
 * bar notification. onCreate reads the upgrade info and either resumes a download remembered in
 * preferences or waits for the download button. onClick starts, pauses, cancels or installs
 * through getDownloadDataByUrl, startDownload and downloadComplete. DownloadTask callbacks reach
 * progressChangeListener, which posts messages 1001 and 1002 to mHandler for the view updates. The
 * static downloadMap holds running tasks keyed by URL, and the preferences "url_for_upgrade" and
 * "new_version" record which download may be resumed. When the upgrade is forced, leaving the
 * dialog quits the app.
 */
package com.obribex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.obribex.listener.QOnClickListener;
import com.obribex.model.response.LoginResult;
import com.obribex.net.DownloadData;
import com.obribex.net.DownloadTask;
import com.obribex.utils.BaseActivity;
import com.obribex.utils.BitmapHelper;
import com.obribex.utils.DataUtils;
import com.obribex.utils.QLog;
import com.obribex.utils.QunarUtils;
import com.obribex.utils.inject.From;
import com.obribex.utils.inject.Injector;
import com.obribex.view.TitleBarItem;
import com.obribex.view.TitleBarNew;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class UpgradeActivity extends BaseActivity {

    /**
     * Level runs from 0 to 10000 and shows that share of the colour from the left edge, which is
     * why setImageViewProgress multiplies a percent by 100.
     */
    private ClipDrawable clipDrawable;
    /**
     * Same percent scale as getProgressByDownloadData, so a progress value goes straight into the
     * notification bar.
     */
    public static final int PROGRESSBAR_MAX = 100;
    private LoginResult loginResult = null;
    /**
     * Stored next to the URL in preferences, so a saved download is only resumed while the server
     * still offers this same version.
     */
    private String nversion = "";
    public static final int UPGRADE_PROGRESS = 3;
    private Notification notification;
    private NotificationManager mgr;
    /**
     * Static, so entries outlive this activity instance; a task is stopped and its entry removed
     * before another task for that URL is started, and progress callbacks for URLs missing from
     * the map are dropped.
     */
    public static Map<String, DownloadTask> downloadMap = new HashMap<String, DownloadTask>();
    /**
     * Shared id for every notify and cancel call, so each update replaces the previous
     * notification.
     */
    public static final int NOTIFICATION_UPGRADE = 1;
    /**
     * Matches the id given to the title bar close item in onCreate.
     */
    private static final int CLOSE_BUTTON = R.id.button3;
    @From(R.id.ll_upgradeManager)
    private ViewGroup llUpgradeManager;
    @From(R.id.ll_list)
    private ViewGroup llList;
    @From(R.id.ll_force)
    private ViewGroup llForce;
    @From(R.id.btn_webview)
    private Button btnWebview;
    @From(R.id.btn_download)
    private Button btnDownload;
    @From(R.id.txtProgress)
    private TextView txtProgress;
    @From(R.id.btnCancleDownload)
    private Button btnCancleDownload;
    @From(R.id.btnStartOrPause)
    private Button btnStartOrPause;
    private TitleBarItem mTitleBarItemClose;
    /**
     * Set from preferences when resuming or from the first upgrade address on download; it is the
     * downloadMap key and the cancel button's tag.
     */
    private String url;

    @From(R.id.iv_progress)
    private ImageView ivProgress;
    @From(R.id.txtInfo)
    private TextView txtInfo;
    @From(R.id.txtFileSize)
    private TextView txtFileSize;

    /**
     * Button labels loaded in onCreate; the start/pause button's text is compared with them to
     * tell which state it is in, so the text doubles as state.
     */
    private static String STR_START;
    private static String STR_PAUSE;
    private static String STR_SETUP;

    /**
     * Set by the web button; onDestroy opens a page only when it is true.
     */
    private boolean clickWeb;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Loaded first because the resume path at the end of onCreate already calls setBtnSP,
        // which compares against them.
        STR_SETUP = getString(R.string.setup);
        STR_PAUSE = getString(R.string.download_pause);
        STR_START = getString(R.string.download_start);
        // The overridden setContentView also runs injection, so the @From fields can only be used
        // after this call.
        setContentView(R.layout.misc_upgrade_page);
        // A fully transparent window background lets the dim backdrop from genRealRootView show
        // through.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        loginResult = (LoginResult) myBundle.getSerializable("loginResult");
        // Without upgrade data there is nothing to show, so the activity closes at once.
        if (loginResult == null) {
            finish();
        } else {
            nversion = loginResult.data.upgradeInfo.nversion;
            // 强制更新
            if (!loginResult.data.upgradeInfo.force) {
                mTitleBarItemClose = new TitleBarItem(this);
                mTitleBarItemClose.setId(R.id.button3);
                mTitleBarItemClose.setImageTypeItem(R.drawable.ic_close_down);
                mTitleBarItemClose.setOnClickListener(new QOnClickListener(this));
                setTitleBar(getString(R.string.misc_title_upgrade), false, mTitleBarItemClose);
            } else {
                btnWebview.setVisibility(View.VISIBLE);
                setTitleBar(getString(R.string.misc_title_upgrade), false);
            }
            // Must run before any download starts, because mHandler writes into notification and
            // mgr.
            initNotification();
            llForce.setVisibility(loginResult.data.upgradeInfo.force ? View.VISIBLE : View.GONE);
            txtInfo.setText(loginResult.data.upgradeInfo.upgradeNote);
            ColorDrawable colorDrawable = new ColorDrawable(0xff00a9b9);
            clipDrawable = new ClipDrawable(colorDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            txtProgress = (TextView) findViewById(R.id.txtProgress);
            btnDownload.setOnClickListener(new QOnClickListener(this));
            btnWebview.setOnClickListener(new QOnClickListener(this));
            btnStartOrPause.setOnClickListener(new QOnClickListener(this));
            btnCancleDownload.setOnClickListener(new QOnClickListener(this));
            DownloadData downloadData;
            String urlStr = DataUtils.getPreferences("url_for_upgrade", "");
            String nVersionStr = DataUtils.getPreferences("new_version", "");
            // Resumes only when a URL was saved, the server still lists it and the saved version
            // equals the current one; if, for example, the saved version is older, the else branch
            // clears both keys and the user must press download again.
            if (urlStr != "" && loginResult.data.upgradeInfo.upgradeAddress.contains(urlStr) && nVersionStr.equals(nversion)) {
                url = urlStr;
                downloadData = getDownloadDataByUrl(url);
                startDownloadWithUIUpdate(downloadData);
            } else {
                DataUtils.putPreferences("url_for_upgrade", "");
                DataUtils.putPreferences("new_version", "");
            }
        }
    }

    @Override
    public ViewGroup genRealRootView() {
        // Outer layer that centres the dialog card inside padding on a translucent backdrop.
        LinearLayout realRootView = new LinearLayout(this);
        realRootView.setGravity(Gravity.CENTER);
        realRootView.setBackgroundColor(0x77000000);
        int padding = BitmapHelper.px(20.0F);
        realRootView.setPadding(padding, padding, padding, padding);
        return realRootView;
    }

    @Override
    public ViewGroup genRootView() {
        // The base root gets a rounded background and a small inner padding, forming the card
        // itself.
        ViewGroup rootView = super.genRootView();
        rootView.setBackgroundResource(R.drawable.round_rect_alpha);
        int padding = BitmapHelper.px(5.0F);
        rootView.setPadding(padding, padding, padding, padding);
        return rootView;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Builds realRootView holding mRoot, which holds the title bar and then the inflated
        // layout.
        ViewGroup realRootView = genRealRootView();
        mRoot = genRootView();
        mTitleBar = new TitleBarNew(this);
        mRoot.addView(mTitleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRoot.addView(getLayoutInflater().inflate(layoutResID, mRoot, false), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        realRootView.addView(mRoot, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setContentView(realRootView);
        mTitleBar.setVisibility(View.GONE);
        // Fills the @From fields from the views just installed, so it has to come after the window
        // content is set.
        Injector.inject(this);
    }
    public boolean isBackPress = false;

    @Override
    public void onBackPressed() {
        isBackPress = true;
        // Popped fragments are handled first; once the back stack is empty, a forced upgrade quits
        // the whole app instead of just closing the dialog.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            if (!loginResult.data.upgradeInfo.force) {
                finish();
            } else {
                quitApp();
            }
        }
    }

    /**
     * 设置进度条的进度
     *
     * @param progress
     */
    private void setImageViewProgress(int progress) {
        // For example 42 percent becomes level 4200 of 10000, so 42 percent of the bar width is
        // drawn.
        clipDrawable.setLevel(progress * 100);
        ivProgress.setBackgroundDrawable(clipDrawable);
    }

    /**
     * 主动去下载
     *
     * @param downloadData
     */
    public void startDownload(final DownloadData downloadData) {
        DownloadTask downloadTask;
        if (downloadData == null) {
            QLog.d(getClass().getSimpleName(), "downloadData must not be null");
        } else {
            // Each call makes a fresh task, so callers must first stop any old task for this URL,
            // which getDownloadDataByUrl does.
            downloadTask = new DownloadTask(downloadData, progressChangeListener);
            downloadTask.execute();
            // Saves the field url, not downloadData's own URL, with the version so onCreate can
            // resume this download after a restart.
            DataUtils.putPreferences("url_for_upgrade", url);
            DataUtils.putPreferences("new_version", nversion);
            downloadMap.put(url, downloadTask);
        }
    }

    /**
     * 处理界面UI更新
     *
     * @param downloadData
     */
    public void startDownloadWithUIUpdate(DownloadData downloadData) {
        if (downloadData == null) {
            QLog.d(getClass().getSimpleName(), "downloadData must not be null");
        } else {
            // Progress comes from the saved download state, so a resumed download shows its
            // earlier progress at once; at 100 the file is complete and the button offers install
            // instead of downloading again.
            int progress = getProgressByDownloadData(downloadData);
            setImageViewProgress(progress);
            txtProgress.setText(progress + "%");
            llList.setVisibility(View.GONE);
            llUpgradeManager.setVisibility(View.VISIBLE);
            if (progress == 100) {
                setBtnSP(STR_SETUP);
            } else {
                setBtnSP(STR_PAUSE);
                startDownload(downloadData);
            }
            // The cancel handler reads this tag to know which download to drop.
            btnCancleDownload.setTag(url);
        }
    }

    /**
     * 下载进度条更新
     */
    private final DownloadTask.DownloadProgressChangeListener progressChangeListener = new DownloadTask.DownloadProgressChangeListener() {
        @Override
        public void onProgressChange(DownloadData downloadDataCallback) {
            // Updates are forwarded only while the URL is still in downloadMap, so a task already
            // stopped by pause or cancel no longer moves the bar; the message hands the work to
            // mHandler.
            if (downloadDataCallback != null && !TextUtils.isEmpty(downloadDataCallback.url)) {
                if (downloadMap.containsKey(downloadDataCallback.url)) {
                    // 1001: progress update
                    Message message = mHandler.obtainMessage(1001, downloadDataCallback);
                    mHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void onDownloadFailure() {
            // mgr is set in onCreate and initNotification, so a failure is reported once the
            // activity has set up its notification.
            if (mgr != null) {
                // 1002: download failure
                mHandler.sendEmptyMessage(1002);
            }
        }
    };

    /**
     * 由Url获取下载文件信息
     *
     * @param url :下载文件链接
     * @return 下载文件信息
     */
    public DownloadData getDownloadDataByUrl(String url) {
        DownloadData downloadData;
        DownloadTask downloadTask;
        // An existing task for this URL is stopped and its DownloadData reused, keeping the
        // downloaded count for a resume; either way the URL has no map entry on return.
        if (downloadMap.containsKey(url) && downloadMap.get(url) != null) {
            downloadTask = downloadMap.get(url);
            downloadTask.setStop(true);
            downloadData = downloadTask.getDownloadData();
            downloadMap.remove(url);
        } else {
            // Starting a different URL stops and removes every other task, so at most one download
            // runs at a time.
            downloadData = new DownloadData(url, nversion, this);
            if (downloadMap.size() > 0) {
                for (String key : downloadMap.keySet()) {
                    downloadTask = downloadMap.get(key);
                    downloadTask.setStop(true);
                    downloadMap.remove(key);
                }
            }
        }
        return downloadData;
    }

    /**
     * 根据下载文件类获取下载进度
     *
     * @param downloadData :修改后的downloadData
     * @return 下载进度
     */
    private int getProgressByDownloadData(DownloadData downloadData) {
        int progress = 0;
        // Stays 0 while the size is unknown or nothing is on disk.
        if (downloadData.filesize > 0) {
            if (downloadData.savefile.length() > 0) {
                // Integer division truncates: 5242880 of 10485760 bytes gives 524288000 / 10485760
                // = 50, and 99.9 percent shows as 99, so 100 appears only when downloaded reaches
                // filesize; 100L keeps the product in long arithmetic.
                progress = (int) (downloadData.downloaded * 100L / downloadData.filesize);
            }
        }
        return progress;
    }

    public void initNotification() {
        mgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification(android.R.drawable.stat_sys_download, getString(R.string.download_start), System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 通知栏显示所用到的布局文件
        notification.contentView = new RemoteViews(getPackageName(), R.layout.upgrade);
        notification.contentView.setProgressBar(R.id.progressBar, PROGRESSBAR_MAX, 0, false);
        // Clears any notification left from an earlier download before a new one can be posted.
        mgr.cancel(NOTIFICATION_UPGRADE);
        Intent closeIntent = new Intent();
        closeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 0 take this
        // intent's contents.
        PendingIntent contentItent = PendingIntent.getActivity(this, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentItent;
    }

    private void setBtnSP(String btnTxtOrig) {
        btnStartOrPause.setText(btnTxtOrig);
        // The install state hides cancel, while the pause and start states keep it visible; a
        // label matching none of the three only changes the text.
        if (STR_SETUP.equals(btnTxtOrig)) {
            btnStartOrPause.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_start_down, 0, 0, 0);
            btnCancleDownload.setVisibility(View.GONE);
        } else if (STR_PAUSE.equals(btnTxtOrig)) {
            btnStartOrPause.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pause_down, 0, 0, 0);
            btnCancleDownload.setVisibility(View.VISIBLE);
        } else if (STR_START.equals(btnTxtOrig)) {
            btnStartOrPause.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_start_down, 0, 0, 0);
            btnCancleDownload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 安装
     *
     * @param downloadData
     */
    private void downloadComplete(DownloadData downloadData) {
        setBtnSP(STR_SETUP);
        // The progress notification is removed as soon as the download counts as complete.
        mgr.cancel(NOTIFICATION_UPGRADE);
        // An empty or missing file skips the installer entirely, leaving only the install label.
        if (downloadData.savefile.length() > 0) {
            // A file in the app's internal storage needs its folder and itself opened to other
            // users so the installer, running as another process, can reach and read it.
            if ("internal storage".equals(downloadData.saveLocation)) {
                String chmod = "chmod";
                String R_r_e = "705"; // rwx---r-x
                String rw_r_r = "604"; // rw----r--
                String[] cmd = new String[]{chmod, R_r_e,
                        downloadData.savefile.getParentFile().getAbsolutePath()};
                QunarUtils.exec(cmd);
                String[] _cmd = new String[]{chmod, rw_r_r,
                        downloadData.savefile.getAbsolutePath()};
                QunarUtils.exec(_cmd);
            }
            Uri bUri = Uri.fromFile(downloadData.savefile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is set so the installer opens as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package archive MIME type on a file Uri asks the system to open its package
            // installer.
            intent.setDataAndType(bUri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * Runs on the thread that created the activity, so the views are only touched there; 1001
     * carries a DownloadData, 1002 carries nothing.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            DownloadData downloadData;
            double fileSize;
            int progress;
            switch (msg.what) {
                case 1001: // progress update
                    downloadData = (DownloadData) msg.obj;
                    progress = getProgressByDownloadData(downloadData);
                    setImageViewProgress(progress);
                    txtProgress.setText(progress + "%");
                    // For example 15728640 bytes become 15.00 after two divisions by 1024, shown
                    // as "共15.00M".
                    fileSize = downloadData.filesize / 1024.0 / 1024.0;
                    DecimalFormat df = new DecimalFormat("0.00");
                    txtFileSize.setText("共" + df.format(fileSize) + "M");
                    // At 100 the install starts at once; below that the same notification id is
                    // re-posted with the new bar and text.
                    if (progress == 100) {
                        setBtnSP(STR_SETUP);
                        mgr.cancel(NOTIFICATION_UPGRADE);
                        downloadComplete(downloadData);
                    } else {
                        notification.contentView.setProgressBar(R.id.progressBar, PROGRESSBAR_MAX, progress, false);// 更新进度条状态
                        notification.contentView.setTextViewText(R.id.txtProgress, progress + "%");
                        mgr.notify(NOTIFICATION_UPGRADE, notification);
                    }
                    break;
                case 1002: // download failure
                    // After a failure all notifications go away and the start label lets the user
                    // retry through btnStartOrPause.
                    mgr.cancelAll();
                    setBtnSP(STR_START);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The close item is a TitleBarItem, so it is handled before the cast to TextView below.
        if (v.getId() == CLOSE_BUTTON) {
            onBackPressed();
        } else {
            DownloadData downloadData;
            TextView btn = (TextView) v;
            switch (btn.getId()) {
                case R.id.btn_webview:
                    clickWeb = true;
                    quitApp();
                    break;
                case R.id.btn_download:
                    boolean isNetAvailable = NetConnChangeReceiver.isNetworkAvailable(this);
                    // Without a network only an alert is shown and no download starts.
                    if (!isNetAvailable) {
                        qShowAlertMessage(getString(R.string.notice), getString(R.string.net_network_error));
                        return;
                    } else {
                        // Only the first address is downloaded, while the resume check in onCreate
                        // accepts any listed address.
                        url = loginResult.data.upgradeInfo.upgradeAddress.get(0);
                        if (url != null) {
                            downloadData = getDownloadDataByUrl(url);
                            startDownloadWithUIUpdate(downloadData);
                        }
                    }
                    break;
                case R.id.btnStartOrPause:
                    // Start: the stopped task's DownloadData is reused and a new task continues
                    // from it.
                    if (btn.getText().equals(STR_START)) {
                        downloadData = getDownloadDataByUrl(url);
                        startDownload(downloadData);
                        setBtnSP(STR_PAUSE);
                    } else if (btn.getText().equals(STR_PAUSE)) {
                        // Pause stops and drops the task but keeps the partial file and counts,
                        // unlike cancel, so start can continue.
                        if (url != null) {
                            if (downloadMap.containsKey(url)) {
                                DownloadTask downloadTask = downloadMap.get(url);
                                downloadTask.setStop(true);
                                downloadMap.remove(url);
                            }
                        }
                        mgr.cancelAll();
                        setBtnSP(STR_START);
                    } else {
                        // Any other label is the install state, so the saved download data is
                        // rebuilt and handed to the installer.
                        downloadData = getDownloadDataByUrl(url);
                        downloadComplete(downloadData);
                    }
                    break;
                case R.id.btnCancleDownload:
                    DownloadData data;
                    if (btn.getTag() != null) {
                        String tagUrl = btn.getTag().toString();
                        if (downloadMap.containsKey(tagUrl) && downloadMap.get(tagUrl) != null) {
                            DownloadTask downloadTask = downloadMap.get(tagUrl);
                            downloadTask.setStop(true);
                            data = downloadTask.getDownloadData();
                            downloadMap.remove(tagUrl);
                        } else {
                            data = new DownloadData(tagUrl, nversion, this);

                        }
                        // Resets the saved state to zero and deletes the partial file so a later
                        // download starts from scratch.
                        data.downloaded = 0;
                        data.filesize = 0;
                        data.filepath = "";
                        if (data.savefile.exists()) {
                            data.savefile.delete();
                        }
                        data.saveDatas();
                        // Clearing these keys stops onCreate from resuming this download, and the
                        // view returns to the initial list.
                        DataUtils.putPreferences("url_for_upgrade", "");
                        DataUtils.putPreferences("new_version", "");
                        mgr.cancelAll();
                        llUpgradeManager.setVisibility(View.GONE);
                        llList.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web page opens only after the web button has quit the app and this activity is being
        // destroyed.
        if (clickWeb) {
            qOpenWebView("http://touch.example");
        }
    }
}
