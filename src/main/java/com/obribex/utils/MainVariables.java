/*
 * A lazily created singleton holds guid, sid and dic, reading guid and sid from stored
 * preferences. Double-checked locking on the volatile field creates it once. The save methods
 * update both field and preference. destroy blanks the fields and drops the instance; the next
 * getInstance reloads guid and sid from preferences.
 */
package com.obribex.utils;

import com.obribex.constants.QunarAppConstants;

/**
 * 单例、全局变量
 * 
 */
public class MainVariables {

	private static volatile MainVariables singleInstance = null;

	public String guid = "";
	public String sid = "";
	// dic
	public String dic = "";
	public int rtsaleds = 10;
	public int rtsearchds = 60;

	private MainVariables() {
		guid = DataUtils.getPreferences("guid", "");
		sid = DataUtils.getPreferences("sid", "");
	}

	public static MainVariables getInstance() {
		if (singleInstance == null) {
			synchronized (MainVariables.class) {
				if (singleInstance == null) {
					singleInstance = new MainVariables();
					// saveLocalDic calls getInstance() again. This works only because
					// singleInstance is already assigned here. Running it before that assignment
					// would recurse without end.
					singleInstance.saveLocalDic();
				}
			}
		}
		return singleInstance;
	}

	public void saveGuid(String guid) {
		this.guid = guid;
		DataUtils.putPreferences("guid", guid);
	}

	public void saveSid(String sid) {
		this.sid = sid;
		DataUtils.putPreferences("sid", sid);
	}

	/**
	 * If no instance exists, getInstance creates one here just to blank it; the stored guid and
	 * sid preferences are left untouched.
	 */
	public static void destroy() {
		getInstance().guid = "";
		getInstance().sid = "";
		getInstance().dic = "";
		singleInstance = null;
	}

	/**
	 * The stored dic is kept only when COMMON_DIC equals the compared constant; otherwise the
	 * stored value is replaced.
	 */
	private void saveLocalDic() {
		String dic = DataUtils.getPreferences("dic", "");
		if(!dic.equals("") && QunarAppConstants.COMMON_DIC.equals("C9999")) {
			getInstance().dic = dic;
		}else if(dic.equals("") && QunarAppConstants.COMMON_DIC.equals("C9999")) {
			DataUtils.putPreferences("dic", "C1001");
			getInstance().dic = "C1001";
		}else {
			DataUtils.putPreferences("dic", QunarAppConstants.COMMON_DIC);
			getInstance().dic = QunarAppConstants.COMMON_DIC;
		}
	}

}
