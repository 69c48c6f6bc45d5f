/*
 * Shows an about screen with the app version, a list of item rows and an icon, and routes their
 * clicks to this activity's onClick. The update, website and phone rows have cases there: the
 * website and phone rows ask for confirmation in a dialog first, and the update row starts a
 * blocking login request that serves as the update check. That request's lifecycle callbacks
 * update the textUpdate label and the progress bar only when the key is the login service. A
 * positive upgrade flag in the result launches UpgradeActivity with the whole result. Taps on the
 * icon are counted, and a long press opens a hidden page once enough taps have been counted.
 */
package com.obribex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obribex.constants.QunarAppConstants;
import com.obribex.listener.QOnClickListener;
import com.obribex.model.response.LoginResult;
import com.obribex.net.NetworkParam;
import com.obribex.net.Request;
import com.obribex.net.ServiceMap;
import com.obribex.utils.BaseFlipActivity;
import com.obribex.utils.IBaseActFrag;
import com.obribex.utils.QunarUtils;
import com.obribex.utils.dlg.QDlgFragBuilder;
import com.obribex.utils.inject.From;
import com.obribex.view.ItemLayout;
import com.obribex.view.TitleBarItem;

/**
 * Description: 关于我们
 */
public class AboutUsActivity extends BaseFlipActivity {

    @From(R.id.version_name)
    private TextView tvVersion;// 版本
    @From(R.id.progressBar)
    private ProgressBar progressBar;// 加载条
    @From(R.id.ilGuide)
    private ItemLayout ilGuide;// 功能介绍
    @From(R.id.ilUpdate)
    private ItemLayout ilUpdate;// 检测更新
    @From(R.id.textUpdate)
    private TextView textUpdate;// 更新状态显示
    @From(R.id.ilIntroduce)
    private ItemLayout ilIntroduce;// 公司简介
    @From(R.id.ilWeibo)
    private ItemLayout ilWeibo;// 官方微博
    @From(R.id.ilWap)
    private ItemLayout ilWap;// 官方网站
    @From(R.id.ilTel)
    private ItemLayout ilTel;// 客服电话
    @From(R.id.ilApps)
    private ItemLayout ilApps;// 更多应用
    @From(R.id.ilAgreement)
    private ItemLayout ilAgreement;// 用户协议
    @From(R.id.qunarIcon)
    private ImageView qunarIcon;
    /**
     * Tap counter shared by onClick, which raises it from 0 to 10 and then resets it to 0, and by
     * onLongClick, which acts only when it is above 4.
     */
    private int clickIconCount = 0;

    /**
     * Static entry point, so callers open this screen through the IBaseActFrag's qStartActivity
     * instead of building an Intent themselves.
     */
    public static void startActivity(IBaseActFrag mBaseFrag) {
        mBaseFrag.qStartActivity(AboutUsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        mRoot.setBackgroundResource(R.drawable.home_welcome_bg);
        setTitleBar("About", true, new TitleBarItem[0]);
        setTitleTextColor("About", Color.WHITE);
        setTitleBarStyle(TITLE_BAR_STYLE_TRANSPARENT);
        // 显示版本号
        tvVersion.setText(QunarUtils.getVersionName(this));

        // The status label does not take clicks itself; the update check is started from the
        // ilUpdate row instead.
        textUpdate.setClickable(false);
        // ItemLayout 项目点击事件
        ilGuide.setOnClickListener(new QOnClickListener(this));
        ilUpdate.setOnClickListener(new QOnClickListener(this));
        ilIntroduce.setOnClickListener(new QOnClickListener(this));
        ilWeibo.setOnClickListener(new QOnClickListener(this));
        ilWap.setOnClickListener(new QOnClickListener(this));
        ilTel.setOnClickListener(new QOnClickListener(this));
        ilApps.setOnClickListener(new QOnClickListener(this));
        ilAgreement.setOnClickListener(new QOnClickListener(this));

        // The icon uses the activity itself as its click and long-click listener rather than a
        // QOnClickListener wrapper, so both onClick and onLongClick below receive it.
        qunarIcon.setOnClickListener(this);
        qunarIcon.setOnLongClickListener(this);
    }

    @Override
    protected boolean needLoginRequset() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qunarIcon:
                // Taps 1 to 10 raise the count to 10, and the 11th tap resets it to 0 and toasts
                // the COMMON_URL constant, so the toast appears once every 11 taps.
                if (clickIconCount < 10) {
                    clickIconCount++;
                } else {
                    clickIconCount = 0;
                    showToast(QunarAppConstants.COMMON_URL);
                }
                break;
            case R.id.ilUpdate:
                // The update check is a login request whose result carries upgradeInfo; its
                // progress and outcome come back through the onNet callbacks and
                // onMsgSearchComplete below.
                Request.startRequest(DoudianApp.getContext().genLoginParam(), ServiceMap.LOGIN, mHandler, Request.RequestFeature.BLOCK);
                break;
            case R.id.ilWeibo:
                qOpenWebView("http://weibo.com");
                break;
            case R.id.ilWap:
                // The positive button dismisses the dialog and then opens the web view; the
                // negative button only dismisses it.
                QDlgFragBuilder.newInstance(getContext(), "提示", "是否要跳转到http://partner.example", "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        qOpenWebView("http://travel.example");
                    }
                }, "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.ilTel:
                // The call is handed to processAgentPhoneCall only after the user confirms and the
                // dialog has been dismissed.
                QDlgFragBuilder.newInstance(getContext(), "提示", "是否要拨打 5550100", "拨打", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        processAgentPhoneCall("5550123");
                    }
                }, "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        super.onNetError(param, errCode);
        // Base error handling runs for every key; only the update request also writes a failure
        // message into the status label.
        if (param.key == ServiceMap.LOGIN) {
            textUpdate.setText("网络连接失败");
        }
    }

    @Override
    public void onNetStart(NetworkParam param) {
        // For the update request, the label text and the inline progress bar replace the base
        // start handling, which is skipped; other requests get only the base behavior.
        if (param.key == ServiceMap.LOGIN) {
            textUpdate.setText("正在检查中");
            progressBar.setVisibility(View.VISIBLE);
        } else {
            super.onNetStart(param);
        }
    }

    @Override
    public void onNetEnd(NetworkParam param) {
        // Hides the inline bar for the update request, while the base end handling still runs for
        // every key.
        if (param.key == ServiceMap.LOGIN) {
            progressBar.setVisibility(View.GONE);
        }
        super.onNetEnd(param);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch ((ServiceMap) param.key) {
            case LOGIN:
                LoginResult result = (LoginResult) param.result;
                // A code of 0 is treated as success; any other code still shows the up-to-date
                // text and toasts the server's description.
                if (result.bstatus.code == 0) {
                    // A null upgradeInfo or a flag of 0 or below counts as no new version.
                    if (result.data.upgradeInfo != null && result.data.upgradeInfo.upgradeFlag > 0) {
                        textUpdate.setText("有新版本，点击查看");
                        // The label switches to the downloading text if any upgrade address
                        // already has a non-null entry in UpgradeActivity's shared static
                        // downloadMap; later matches set the same text again.
                        for (String key : result.data.upgradeInfo.upgradeAddress) {
                            if (UpgradeActivity.downloadMap.containsKey(key) && UpgradeActivity.downloadMap.get(key) != null) {
                                textUpdate.setText("正在下载中...");
                            }
                        }
                        // Whether or not a download is running, the full LoginResult is serialized
                        // under the key loginResult and UpgradeActivity is started; setFlags
                        // replaces any other intent flags with FLAG_ACTIVITY_BROUGHT_TO_FRONT.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("loginResult", result);
                        Intent upgradeIntent = new Intent();
                        upgradeIntent.putExtras(bundle);
                        upgradeIntent.setClass(this, UpgradeActivity.class);
                        upgradeIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        startActivity(upgradeIntent);
                    } else {
                        textUpdate.setText("已是最新版本");
                    }
                } else {
                    textUpdate.setText("已是最新版本");
                    showToast(result.bstatus.des);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Opens the page only after at least 5 taps since the last reset. Returning false leaves
        // the long press unconsumed, so the icon's onClick also runs when the finger lifts and
        // counts one more tap.
        if (clickIconCount > 4) {
            qOpenWebView("http://touch.portal.example/h5/egg");
        }
        return false;
    }

}
