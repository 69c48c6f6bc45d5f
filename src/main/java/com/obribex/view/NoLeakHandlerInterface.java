/*
 * Declares a message-handling callback together with a boolean validity check for implementers.
 */
package com.obribex.view;

import android.os.Message;

public interface NoLeakHandlerInterface {

	void handleMessage(Message msg);

	boolean isValid();

}
