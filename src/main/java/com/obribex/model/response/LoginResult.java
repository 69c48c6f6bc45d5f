package com.obribex.model.response;

import com.obribex.utils.JsonParseable;

import java.util.List;

/**
 * Reply to LOGIN; data.upgradeInfo tells whether a newer client exists. Passed whole to
 * UpgradeActivity as a Serializable extra.
 */
public class LoginResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public LoginData data;

	public static class LoginData implements BaseData {
		private static final long serialVersionUID = 1L;

		public UpgradeInfo upgradeInfo;
	}

	public static class UpgradeInfo implements JsonParseable {
		private static final long serialVersionUID = 1L;

		/** 大于 0 表示有新版本 */
		public int upgradeFlag;
		/** 新版本下载地址 */
		public List<String> upgradeAddress;
		/** 新版本号 */
		public String nversion;
		/** 是否强制更新 */
		public boolean force;
		/** 更新说明 */
		public String upgradeNote;
	}
}
