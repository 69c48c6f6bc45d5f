package com.obribex.net;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.obribex.DoudianApp;
import com.obribex.constants.QunarAppConstants;
import com.obribex.model.param.BaseParam;
import com.obribex.utils.QFileUtils;
import com.obribex.utils.QunarUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request to the app server off the main thread and reports to the handler, each message
 * carrying a NetworkParam as obj: 1313 (start), then 1317 (reply parsed) or 1316 (network or parse
 * error, error code in arg1), then 1315 (end).
 */
public class Request {

	public static final int MSG_START = 1313;
	public static final int MSG_END = 1315;
	public static final int MSG_ERROR = 1316;
	public static final int MSG_SUCCESS = 1317;

	/** arg1 of 1316 when no HTTP status is known */
	private static final int ERROR_UNKNOWN = -1;

	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 30000;

	// Requests run one at a time, in the order they were started.
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

	public enum RequestFeature {
		/** 阻塞界面，显示进度 */
		BLOCK,
		/** 可取消 */
		CANCELABLE
	}

	/**
	 * POST to COMMON_URL?qrt=&lt;desc&gt;&amp;vid=&lt;version name&gt;&amp;uid=&lt;UID&gt; with the param as
	 * fastjson JSON ("{}" for null); the reply is parsed with fastjson as key.getClazz().
	 */
	public static void startRequest(BaseParam param, IServiceMap key, Handler handler, RequestFeature... features) {
		final NetworkParam netParam = new NetworkParam();
		netParam.key = key;
		netParam.param = param;
		netParam.features = Arrays.asList(features);
		final Handler h = handler;
		h.sendMessage(h.obtainMessage(MSG_START, netParam));
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				int errorCode = ERROR_UNKNOWN;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(buildUrl(netParam.key)).openConnection();
					try {
						conn.setConnectTimeout(CONNECT_TIMEOUT);
						conn.setReadTimeout(READ_TIMEOUT);
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
						String body = netParam.param == null ? "{}" : JSON.toJSONString(netParam.param);
						OutputStream os = conn.getOutputStream();
						os.write(body.getBytes("UTF-8"));
						os.close();
						int status = conn.getResponseCode();
						if (status != HttpURLConnection.HTTP_OK) {
							errorCode = status;
							throw new IllegalStateException("http status " + status);
						}
						netParam.result = JSON.parseObject(QFileUtils.readText(conn.getInputStream()), netParam.key.getClazz());
					} finally {
						conn.disconnect();
					}
					if (netParam.result == null) {
						throw new IllegalStateException("empty reply");
					}
					h.sendMessage(h.obtainMessage(MSG_SUCCESS, netParam));
				} catch (Exception e) {
					netParam.result = null;
					h.sendMessage(h.obtainMessage(MSG_ERROR, errorCode, 0, netParam));
				}
				h.sendMessage(h.obtainMessage(MSG_END, netParam));
			}
		});
	}

	private static String buildUrl(IServiceMap key) throws Exception {
		return QunarAppConstants.COMMON_URL
				+ "?qrt=" + URLEncoder.encode(key.getDesc(), "UTF-8")
				+ "&vid=" + URLEncoder.encode(QunarUtils.getVersionName(DoudianApp.getContext()), "UTF-8")
				+ "&uid=" + URLEncoder.encode(QunarAppConstants.UID, "UTF-8");
	}

}
