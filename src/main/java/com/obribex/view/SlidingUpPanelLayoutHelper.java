/*
 * Configures a SlidingUpPanelLayout for a screen with top and bottom scroll views, a drag bar and
 * a drag button, and forwards each panel event to the caller's listener after its own handling.
 * The two public entry points differ only in whether the panel may collapse, which decides the
 * drag bar's visibility and the shadow. On the first pre-draw the anchor point is computed from
 * the measured header height, and the panel is expanded to it half a second later.
 */
package com.obribex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.obribex.DoudianApp;
import com.obribex.R;
import com.obribex.listener.QOnClickListener;
import com.obribex.utils.BitmapHelper;

public class SlidingUpPanelLayoutHelper {
/**
 * @param isCollapse 底部是否可收起
 */
public static void setLayoutProperties(final Context context,final TitleBarNew mTitleBar, 
				final ViewGroup bottomViewGrop,final SlidingUpPanelLayout slidingUpPanelLayout,final QScrollview scTopLayer,
				final QScrollview scBottomLayer,final LinearLayout llBottomLayerTop,final LinearLayout llDrag,
				View dragBtn, final boolean isCollapse, final SlidingUpPanelLayout.PanelSlideListener panelSlideListener){
			if(!isCollapse){
				llDrag.setVisibility(View.GONE);
				slidingUpPanelLayout.setShadowDrawable(context.getResources().getDrawable(R.drawable.above_shadow));
			}
			slidingUpPanelLayout.setCoveredFadeColor(Color.TRANSPARENT);
			slidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
				@Override
				public void onPanelSlide(View panel, float slideOffset) {
					if(isCollapse){
						// The drag bar is hidden below a 10% offset and shown from 10% on;
						// checking the current visibility avoids repeated setVisibility calls on
						// every frame.
						if(llDrag.getVisibility()==View.VISIBLE && slideOffset < 0.10f){
							llDrag.setVisibility(View.GONE);
						} else if(llDrag.getVisibility()==View.GONE && slideOffset >= 0.10f) {
							llDrag.setVisibility(View.VISIBLE);
						}
					}
					// The bottom scroll view is returned to its top on every slide frame.
					scBottomLayer.scrollTo(0, 0);
					panelSlideListener.onPanelSlide(slidingUpPanelLayout, slideOffset);
				}
				
				@Override
				public void onPanelExpanded(final View panel) {
					slidingUpPanelLayout.setSlidingEnabled(true);
					// 100 ms after full expansion, the top scroll view is moved to 6 if its scroll
					// is 5 or less, so it never stays within its first 5 pixels.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(scTopLayer.getScrollY()<=5){
								scTopLayer.scrollTo(0, 6);
							}
						}
					},100);
					panelSlideListener.onPanelExpanded(panel);
				}
				
				@Override
				public void onPanelCollapsed(View panel) {
					scTopLayer.scrollTo(0, 0);
					slidingUpPanelLayout.setSlidingEnabled(true);
					panelSlideListener.onPanelCollapsed(panel);
				}
				
				@Override
				public void onPanelAnchored(View panel) {
					slidingUpPanelLayout.setSlidingEnabled(true);
					panelSlideListener.onPanelAnchored(panel);
				}
			});

			dragBtn.setOnClickListener(new QOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When anchored, the button expands fully (1f); in any other position it moves
					// the panel to the anchor point.
					if(slidingUpPanelLayout.isAnchored()) {
						slidingUpPanelLayout.expandPane(1f);
					}else {
						slidingUpPanelLayout.expandPane(slidingUpPanelLayout.getAnchorPoint());
					}
				}
			}));

			ViewTreeObserver vto = llBottomLayerTop.getViewTreeObserver(); 
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@SuppressWarnings("deprecation")
				@Override
				public boolean onPreDraw() {
					// The tag makes the anchor setup run only on the first pre-draw; the listener
					// stays registered and returns true, so every draw still proceeds.
					if(slidingUpPanelLayout.getTag(R.id.slidinguppanellayouthelper_tag)==null){
						slidingUpPanelLayout.setTag(R.id.slidinguppanellayouthelper_tag, true);
						// A header of 5 pixels or less gets a fixed anchor of 0.2 and no drag bar.
						if(llBottomLayerTop.getMeasuredHeight()<=5){
							llDrag.setVisibility(View.GONE);
							slidingUpPanelLayout.setAnchorPoint(0.2f);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									slidingUpPanelLayout.expandPane(0.2f);
								}
							}, 500);
						} else {
						float height = llBottomLayerTop.getMeasuredHeight()+ BitmapHelper.dip2px(context,25f);
						// Anchor = (header + 25 dp) / (screen height minus bottom group, panel
						// height and title bar): a 200-pixel header where dip2px gives 50 yields
						// 250, and 1920-120-100-100 = 1600, giving 0.15625.
						slidingUpPanelLayout.setAnchorPoint(height / (DoudianApp.screenHeight - bottomViewGrop.getMeasuredHeight() - slidingUpPanelLayout.getPanelHeight() - mTitleBar.getMeasuredHeight()));
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								slidingUpPanelLayout.expandPane(slidingUpPanelLayout.getAnchorPoint());
							}
						}, 500);
						}
					}
					return true;
				}
			});
		}
	
	public static void initLayoutNotCollapsed(Context context, TitleBarNew mTitleBar, ViewGroup bottomViewGrop, SlidingUpPanelLayout slidingUpPanelLayout,
					QScrollview scTopLayer, QScrollview scBottomLayer, LinearLayout llBottomLayerTop, LinearLayout llDrag, 
					View dragBtn, SlidingUpPanelLayout.PanelSlideListener panelSlideListener){
		setLayoutProperties(context, mTitleBar, bottomViewGrop,  slidingUpPanelLayout ,scTopLayer,  scBottomLayer,  llBottomLayerTop,  llDrag,  dragBtn, false, panelSlideListener);
	}

public static void initLayoutCanCollapsed(Context context, TitleBarNew mTitleBar, ViewGroup bottomViewGrop, SlidingUpPanelLayout slidingUpPanelLayout,
				QScrollview scTopLayer, QScrollview scBottomLayer, LinearLayout llBottomLayerTop, LinearLayout llDrag, 
				View dragBtn, SlidingUpPanelLayout.PanelSlideListener panelSlideListener){
	setLayoutProperties(context, mTitleBar, bottomViewGrop,  slidingUpPanelLayout ,scTopLayer,  scBottomLayer,  llBottomLayerTop,  llDrag,  dragBtn, true, panelSlideListener);
}

}
