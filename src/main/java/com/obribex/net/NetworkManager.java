package com.obribex.net;

import android.provider.Settings;
import android.text.TextUtils;

import com.obribex.DoudianApp;
import com.obribex.utils.DataUtils;

import java.util.UUID;

/**
 * 网络相关的设备信息
 */
public class NetworkManager {

	private static String sDeviceId;
	private static String sProcessId;

	/**
	 * Never throws. Returns ANDROID_ID when the system gives one, else a UUID kept in preferences
	 * under "device_uuid"; before the app context exists, a UUID for this process only.
	 */
	public static synchronized String getIMEI() {
		if (!TextUtils.isEmpty(sDeviceId)) {
			return sDeviceId;
		}
		String id = null;
		try {
			id = Settings.Secure.getString(DoudianApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(id)) {
			try {
				id = DataUtils.getPreferences("device_uuid", "");
				if (TextUtils.isEmpty(id)) {
					id = UUID.randomUUID().toString();
					DataUtils.putPreferences("device_uuid", id);
				}
			} catch (Exception e) {
				// No context yet: the id cannot be kept, so it lasts for this process only.
				if (sProcessId == null) {
					sProcessId = UUID.randomUUID().toString();
				}
				return sProcessId;
			}
		}
		sDeviceId = id;
		return id;
	}
}
