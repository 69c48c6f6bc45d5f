/*
 * A RelativeLayout that hides a chosen view while the soft keyboard shrinks the layout and shows
 * the view again otherwise. After every size change it posts a comparison of the old and new
 * heights through a Handler. It then sets the view registered by setGoneView to GONE or VISIBLE.
 */
package com.obribex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class QRelativeLayout extends RelativeLayout {
	private final Handler uiHandler = new Handler();
	
	private View view = null;
	
	public QRelativeLayout(Context context) {
		super(context);
	}
	
	public QRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public QRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	public void setGoneView(View view) {
		this.view = view;
	}
	 private final static int SOFTKEYPAD_MIN_HEIGHT = 150;  
	    @Override   
	    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {  
	        super.onSizeChanged(w, h, oldw, oldh);  
	         uiHandler.post(new Runnable() {
	             @Override
	             public void run() {
	                 if (view == null) {
	                     return;
	                 }
	                // Example: a height drop from 1800 to 1000 px (800 > 150) hides the view,
	                // while any growth, or the first layout from height 0, shows it.
	                if (oldh - h > SOFTKEYPAD_MIN_HEIGHT) { // 软键盘弹出
	                    view.setVisibility(View.GONE);// 隐藏View
	               } else {
	                   view.setVisibility(View.VISIBLE);// 显示View
	               }
	            }
	        });
	    }   
	   
}
