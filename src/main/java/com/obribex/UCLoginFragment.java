/*
 * A sign-in page whose login button is enabled only while both the trimmed username and the
 * trimmed password are non-empty. Its title is either plain or a two-part line naming the host's
 * activity. The host UCLoginActivity supplies the prefilled phone, the rules text, loginT and
 * paramJson. Login sends a blocking, cancelable UC_LOGIN request, and its reply arrives in
 * onMsgSearchComplete. Code 0 returns RESULT_OK to the caller; codes 412 and 413 do nothing; any
 * other code shows the server's description in an alert.
 */
package com.obribex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obribex.listener.QOnClickListener;
import com.obribex.model.param.UCLoginParam;
import com.obribex.model.response.UserResult;
import com.obribex.net.NetworkParam;
import com.obribex.net.Request;
import com.obribex.net.ServiceMap;
import com.obribex.utils.ViewUtils;
import com.obribex.utils.inject.From;

public class UCLoginFragment extends BaseLoginFragment implements
        TextWatcher {
    public static final String TAG = "UCLoginFragment";

    @From(R.id.tv_register)
    private TextView tvRegister;

    @From(R.id.btn_login)
    private Button btnLogin;

    @From(R.id.et_username)
    private EditText etUserName;
    @From(R.id.et_password)
    private EditText etPassword;
    @From(R.id.tv_findpwd)
    private TextView tvFindPwd;
    @From(R.id.tv_rules)
    private TextView tvRules;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set as not flippable, so the host's back handling treats this page as one to close
        // rather than step back from.
        setCanFlip(false);
    }

    @Override
    public int setContentView() {
        return R.layout.uc_login_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty activity name gives a plain title; otherwise a custom view shows the name
        // highlighted.
        if (TextUtils.isEmpty(mActivity.activity)) {
            setTitleText("登录");
        } else {
            setTitleView();
        }
        // INVISIBLE, not GONE, hides the back arrow while keeping its space in the title layout.
        ivBack.setVisibility(View.INVISIBLE);
        etUserName.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        tvFindPwd.setOnClickListener(new QOnClickListener(this));
        tvRegister.setOnClickListener(new QOnClickListener(this));
        btnLogin.setOnClickListener(new QOnClickListener(this));
        // The username is prefilled only for a known registered phone, and the cursor is placed
        // after the last character.
        if (!TextUtils.isEmpty(mActivity.phone) && mActivity.isRegistered) {
            etUserName.setText(mActivity.phone);
            etUserName.setSelection(mActivity.phone.length());
        }
        ViewUtils.setOrGone(tvRules, mActivity.tips);
        // Run once after prefilling. A prefilled username with an empty password still leaves the
        // button disabled.
        refreshBtnState();
    }

    private void setTitleView() {
        LinearLayout titleView = new LinearLayout(getContext());
        titleView.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity lines up the 18dp prefix and the 24dp name along their lower edge.
        titleView.setGravity(Gravity.BOTTOM);

        TextView tvLeft = new TextView(getContext());
        tvLeft.setText("登录保存卡信息，");
        tvLeft.setTextColor(Color.BLACK);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.addView(tvLeft);

        TextView tvRight = new TextView(getContext());
        tvRight.setText(mActivity.activity);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        tvRight.setTextColor(getResources().getColor(
                R.color.common_color_deep_orange));
        titleView.addView(tvRight);

        setTitle(titleView);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnLogin) {
            UCLoginParam param = new UCLoginParam();
            param.loginT = mActivity.loginT;
            // Both values are trimmed the same way refreshBtnState checks them, so a password
            // padded with spaces is sent without the spaces.
            param.uname = etUserName.getText().toString().trim();
            param.pwd = etPassword.getText().toString().trim();
            param.paramJson = mActivity.paramJson;
            // The reply is delivered through mHandler to onMsgSearchComplete.
            Request.startRequest(param, ServiceMap.UC_LOGIN, mHandler,
                    Request.RequestFeature.BLOCK,
                    Request.RequestFeature.CANCELABLE);
        } else if (v == tvFindPwd) {
        } else if (v == tvRegister) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // This refresh and the one in afterTextChanged both run on each edit, and the repeat does
        // no harm.
        refreshBtnState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshBtnState();
    }

    /**
     * Example: username "abc" with password "  " trims to empty, so the button stays disabled.
     */
    private void refreshBtnState() {
        if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
            btnLogin.setEnabled(false);
        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        // Only UC_LOGIN replies are handled; other keys fall through the switch.
        switch ((ServiceMap) param.key) {
            case UC_LOGIN:
                UserResult result = (UserResult) param.result;
                if (0 == result.bstatus.code) {
                    // Success returns an empty Bundle with RESULT_OK to the caller that started
                    // the login.
                    qBackForResult(Activity.RESULT_OK, new Bundle());
                } else if (412 == result.bstatus.code) {

                } else if (413 == result.bstatus.code) {

                } else {
                    qShowAlertMessage(R.string.notice, result.bstatus.des);
                }
                break;
        }
    }

}
