/*
 * Hosts the login pages in one fragment container and keeps the caller's login request as public
 * fields that the pages read. Callers start it for a result through any of three overloads, and
 * each one ends by putting a UCLoginRequest into the Bundle. onCreate copies that request into the
 * fields, closes at once if it is absent, and adds the sign-in page only on first creation. Back
 * closes the screen with a slide-down when one page is left or the current page cannot flip;
 * otherwise the page handles back itself.
 */
package com.obribex;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.obribex.model.param.UCLoginRequest;
import com.obribex.utils.BaseActivity;
import com.obribex.utils.IBaseActFrag;
import com.obribex.utils.inject.From;

public class UCLoginActivity extends BaseActivity {
    /**
     * These fields are filled from the request in onCreate; UCLoginFragment reads them through
     * mActivity.
     */
    public int loginT;
    public String paramJson;
    public String phone;
    public boolean isRegistered;
    public String activity; // 活动名称
    public String tips; // 密码规则

    @From(R.id.fragmentContainer)
    private FrameLayout frameLayout;

    public static void startActivityForResult(IBaseActFrag fragment,
                                              UCLoginRequest ucLoginRequest, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("UCLoginRequest",
                ucLoginRequest);
        fragment.qStartActivityForResult(UCLoginActivity.class, bundle,
                requestCode);
    }

    public static void startActivityForResult(IBaseActFrag fragment,
                                              int loginT,
                                              String paramJson, int requestCode) {
        UCLoginRequest loginRequest = new UCLoginRequest();
        loginRequest.loginT = loginT;
        loginRequest.paramJson = paramJson;
        startActivityForResult(fragment, loginRequest, requestCode);
    }


    public static void startActivityForResult(IBaseActFrag fragment,
                                              int loginT, int requestCode) {
        // This overload leaves paramJson null.
        startActivityForResult(fragment, loginT, null, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        frameLayout.setBackgroundResource(android.R.color.transparent);
        UCLoginRequest loginRequest = (UCLoginRequest) myBundle
                .getSerializable("UCLoginRequest");
        // With no request, the screen finishes before any field is set or any page is added.
        if (loginRequest == null) {
            finish();
            return;
        }
        loginT = loginRequest.loginT;
        paramJson = loginRequest.paramJson;
        phone = loginRequest.phone;
        isRegistered = loginRequest.isRegistered;
        activity = loginRequest.activityTip;
        tips = loginRequest.rules;
        // On recreation, the fragment manager restores the page it already holds, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            // The sign-in page, as the first back-stack entry that onBackPressed counts.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new UCLoginFragment(), UCLoginFragment.TAG)
                    .addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with one entry, back finishes. With two entries and a flippable page, the
        // page's onBackPress runs instead. With zero entries, nothing happens.
        int i = getSupportFragmentManager().getBackStackEntryCount();
        if (i > 0) {
            BaseLoginFragment curFragment = (BaseLoginFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentContainer);
            if (i == 1 || (curFragment != null && !curFragment.isCanFlip)) {
                finish();
                // Called after finish, so there is no enter animation and the closing screen
                // slides down.
                overridePendingTransition(0, R.anim.slide_top_to_bottom);
            } else if (curFragment != null) {
                curFragment.onBackPress();
            }
        }
    }

}
