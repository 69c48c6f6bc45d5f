/*
 * Base for response models. Each instance carries its own bstatus, but ext and global are not held
 * per instance: they are read from and written to the shared application context, so all results
 * see the same values. setGlobal also copies the logging flag, behaviour flag and each feature
 * switch of the given Global into preferences under fixed keys, so these values outlive the
 * response.
 */
package com.obribex.model.response;

import com.obribex.DoudianApp;
import com.obribex.utils.DataUtils;
import com.obribex.utils.JsonParseable;

public class BaseResult implements JsonParseable {

	private static final long serialVersionUID = 1L;

	public interface BaseData extends JsonParseable {
	}

	// *************************** BaseResult content ***************************

	public BStatus bstatus = new BStatus();

	/**
	 * Returns whatever the last setExt stored on the context, whichever result instance called it.
	 */
	public String getExt() {
		return DoudianApp.getContext().ext;
	}

	public void setExt(String ext) {
		DoudianApp.getContext().ext = ext;
	}

	public Global getGlobal() {
		return DoudianApp.getContext().global;
	}

	/**
	 * A null g is first stored on the context, then reading g.errorLog throws NullPointerException
	 * before any preference is written.
	 */
	public void setGlobal(Global g) {
		DoudianApp.getContext().global = g;
		DataUtils.putPreferences("common_errorlog", g.errorLog);

		DataUtils.putPreferences("groupbuy_close", g.switchTgClose);
		DataUtils.putPreferences("carclose_flag",
				g.switchCarCloseFlag);
		DataUtils.putPreferences("doublecarapp_flag",
				g.switchDoubleCarCloseFlag);
		DataUtils.putPreferences("ticket_app_close",
				g.switchTicketAppFlag);

		DataUtils.putPreferences("switchLocalLifeCloseFlag",
				g.switchLocalLifeCloseFlag);
		DataUtils.putPreferences("uelog_switch", g.behaviors);
		DataUtils.putPreferences("Djb2cCloseFlag",
				g.switchDjb2cCloseFlag);
		DataUtils.putPreferences("LvtuCloseFlag",
				g.switchLvTuCloseFlag);
		DataUtils.putPreferences("VISA_CLOSEFLAG",
				g.switchDjVisaCloseFlag);
		DataUtils.putPreferences("DANGDI_CLOSEFLAG",
				g.switchDDRCloseFlag);
		DataUtils.putPreferences("VOICE_CLOSEFLAG",
				g.switchVoiceServiceCloseFlag);
		DataUtils.putPreferences("checkin_closeflag",
				g.switchChechInCloseFlag);
	}
}
