/*
 * Collects the inputs for a fast-login request through a nested builder and turns them into a
 * Bundle of extras. The builder is created from either an activity or a fragment, plus a login
 * type and a for-result flag. It persists the login type, and any business JSON string, through
 * the UCUtils singleton as soon as they are given, even before build() runs. build() copies the
 * builder's fields into the helper. startActivity then stores the login type, the optional JSON,
 * the optional phone number and the for-result flag under the UCUtils key constants.
 */
package com.obribex.utils.uc;

import android.os.Bundle;
import android.text.TextUtils;

import com.obribex.utils.BaseActivity;
import com.obribex.utils.BaseFragment;
import com.obribex.utils.MainConstants;

/**
 * 快捷登录帮助类
 * 各模块处 快捷登录  ->  startActivity ...
 */
public class UCFastLoginHelper {
    private BaseActivity mActivity;
    private BaseFragment mFragment;
    private final int loginT;
    private final String paramJsonStr;
    private final boolean isForReultOrNot;

    private final int requestCode;
    private final int notForResultForWhere;

    /**
     * Only one of activity or fragment is non-null, depending on which builder constructor was
     * used; the other stays null.
     */
    private UCFastLoginHelper(UCFastLoginHelperBuilder builder) {
        if (builder.mActivity != null) {
            this.mActivity = builder.mActivity;
        }

        if (builder.mFragment != null) {
            this.mFragment = builder.mFragment;
        }

        this.loginT = builder.loginT;
        this.paramJsonStr = builder.paramJsonStr;
        this.isForReultOrNot = builder.isForReultOrNot;

        this.requestCode = builder.requestCode;
        this.notForResultForWhere = builder.notForResultForWhere;
    }

    /**
     * No Contact Info    (If you have contact info you should put your contact info in json)
     */
    public void startActivity() {
        // An empty phone number makes the overload skip the phone key, so the Bundle holds only
        // the login type, any JSON and the flag.
        this.startActivity("");
    }

    /**
     * There's just is contact phone num
     *
     * @param phoneNum
     */
    public void startActivity(String phoneNum) {
        Bundle extras = new Bundle();
        extras.putInt(UCUtils.FASTLOGIN_LOGINTYPE, loginT);
        // The JSON key is added only for a non-null, non-empty string, so a helper built without
        // setParamJsonStr leaves the key absent rather than empty.
        if (paramJsonStr != null && !"".equals(paramJsonStr)) {
            extras.putString(UCUtils.JSONDATA, paramJsonStr);
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            extras.putString(UCUtils.REGISTER_PHONE, phoneNum);
        }

        // The flag is always written, unlike the optional JSON and phone entries.
        extras.putBoolean("isForResult", this.isForReultOrNot);
    }

    public static class UCFastLoginHelperBuilder {
        private BaseActivity mActivity;
        private BaseFragment mFragment;
        private final int loginT;
        private final boolean isForReultOrNot;
        private String paramJsonStr;

        private int requestCode;
        private int notForResultForWhere;

        /**
         * The login type is written to preferences here at construction, so UCUtils.getLoginT
         * reflects it even if build() is never called.
         */
        public UCFastLoginHelperBuilder(BaseActivity activity, int loginT, boolean isForReultOrNot) {
            this.mActivity = activity;
            this.loginT = loginT;
            this.isForReultOrNot = isForReultOrNot;
            UCUtils.getInstance().saveLoginT(loginT);
        }

        public UCFastLoginHelperBuilder(BaseFragment fragment, int loginT, boolean isForReultOrNot) {
            this.mFragment = fragment;
            this.loginT = loginT;
            this.isForReultOrNot = isForReultOrNot;
            UCUtils.getInstance().saveLoginT(loginT);
        }

        /**
         * Set Business json str
         *
         * @param paramJsonStr
         * @return
         */
        public UCFastLoginHelperBuilder setParamJsonStr(String paramJsonStr) {
            // The string is persisted as it is received; null is passed straight to the preference
            // store.
            this.paramJsonStr = paramJsonStr;
            UCUtils.getInstance().saveUCPramJsonStr(this.paramJsonStr);
            return this;
        }

        /**
         * Set Intent RequestCode
         *
         * @param requestCode
         * @return
         */
        public UCFastLoginHelperBuilder setRequestCode(MainConstants.RequestCode requestCode) {
            // Both overloads end up storing a plain int, and the later call wins.
            this.requestCode = requestCode.getCode();
            return this;
        }

        public UCFastLoginHelperBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Set for just jump to Login
         * (not result)
         *
         * @param notForResultForWhere
         * @return
         */
        public UCFastLoginHelperBuilder setNotForResultForWhere(int notForResultForWhere) {
            this.notForResultForWhere = notForResultForWhere;
            return this;
        }

        public UCFastLoginHelper build() {
            return new UCFastLoginHelper(this);
        }
    }

}
