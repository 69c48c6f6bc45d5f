/*
 * Declares what a login-aware component exposes: handling a login response carried in a
 * NetworkParam, and reading and setting a status that the constants encode as 1 when logged in, 2
 * while logging in and -1 when not logged in. It also exposes a Handler and a network info string.
 */
package com.obribex;

import android.os.Handler;

import com.obribex.net.NetworkParam;

public interface LoginInterface {

    public static final int CLIENT_LOGIN_SUCCESS = 1;

    public static final int CLIENT_LOGIN_PROCESSING = 2;

    public static final int CLIENT_UNLOGIN = -1;

    public void dealLoginLogic(NetworkParam mParam);

    /**
     * @return 1 表示成功 -1 未登录
     */
    public int getClientLoginStatus();

    public void setClientLoginStatus(int type);
    
    public Handler getHandler();

	public String getNetworkInfo();
}
