/*
 * Creates AlertDialog instances with a title, a message and positive and negative buttons. Both
 * shorter overloads delegate to the seven-argument one, which alone calls AlertDialog.Builder;
 * they fill in the labels and listeners that the caller leaves out.
 */
package com.obribex.utils.dlg;

import android.content.Context;
import android.content.DialogInterface;

import com.obribex.DoudianApp;
import com.obribex.R;

import java.io.Serializable;

public class QDlgFragBuilder implements Serializable {
	private static final long serialVersionUID = 1L;

	public static AlertDialog newInstance(
			Context context,
			String title, 
			String msg,
			String okBtn, 
			DialogInterface.OnClickListener okClickListener,
			int button_type) {
		
		AlertDialog ad = null;
		
		// BUTTON_NEGATIVE puts the label and listener in the negative slot and BUTTON_POSITIVE
		// puts them in the positive slot, with null for the other slot; any other value matches
		// neither case, so null is returned.
		switch (button_type) {
		case DialogInterface.BUTTON_NEGATIVE:
			ad = newInstance(
					context, title, msg, 
					null, null, 
					okBtn, okClickListener);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			ad = newInstance(
					context, title, msg, 
					okBtn, okClickListener, 
					null, null);
			
			break;
		}
		
		return ad;
	}
	
	public static AlertDialog newInstance(
			Context context,
			String title, 
			String msg,  
			DialogInterface.OnClickListener posClickListener, 
			DialogInterface.OnClickListener negClickListener) {
		// Button labels are read from the app's string resources.
		return newInstance(
				context, title, msg, 
				DoudianApp.getContext().getString(R.string.sure), posClickListener, 
				DoudianApp.getContext().getString(R.string.cancel), negClickListener);
	}

	public static AlertDialog newInstance(
			Context context,
			String title, 
			String msg,
			String posBtn, 
			DialogInterface.OnClickListener posClickListener, 
			String negBtn,
			DialogInterface.OnClickListener negClickListener) {
		return new AlertDialog.Builder(context)
	      .setTitle(title)
	      .setMessage(msg)
	      .setPositiveButton(posBtn, posClickListener)
	      .setNegativeButton(negBtn, negClickListener)
	      .create();
	}
}
