/*
 * Records user-interaction log lines and attaches label strings to views. Nothing happens unless
 * both the "uelog_switch" and "SHOW_UE_LOG" preferences are true, and each defaults to true.
 * setUELogtoTag stores a label on a view under R.id.ue_log_tag, and UElog later appends that label
 * to a formatted line. UElog passes the line to the application's appendUELog. Exceptions are
 * logged, not thrown.
 */
package com.obribex.utils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.obribex.DoudianApp;
import com.obribex.R;
import com.obribex.listener.QOnClickListener;

public class UELogUtils {

	public static void setUELogtoTag(View tagView, String idtag) {
		if (DataUtils.getPreferences("uelog_switch", true)) 
		{
			if( DataUtils.getPreferences("SHOW_UE_LOG", true) )
			{
				try {
					tagView.setTag(R.id.ue_log_tag, idtag);
				}catch (Exception e) {
					QLog.e(QOnClickListener.class.getSimpleName(),e.getMessage());
				}
			}
		}
	}
	
	
	public static void setUELogtoTag(View tagView, int idtag) {
		if (DataUtils.getPreferences("uelog_switch", true)) 
		{
			if( DataUtils.getPreferences("SHOW_UE_LOG", true) )
			{
				try {
					// The int is a resource id, converted to its entry name, so the stored label
					// is a name such as "btn_ok" rather than a number.
					tagView.setTag(R.id.ue_log_tag, DoudianApp.getContext().getResources().getResourceEntryName(idtag));
				}catch (Exception e) {
					QLog.e(QOnClickListener.class.getSimpleName(),e.getMessage());
				}
			}
		}
	}
	
	
    public static void UElog(String from, String action,View v) {
    	UElog(QLog.getSecond(), from, action, v);
    }

	/**
	 * 更新取消按钮，确认按钮，返回按钮，返回链接，确认链接的处理逻辑。 1.弹出层，统一在弹出层消失时加，如alertDilog，及自定义弹出层 2.包装的自定义View，在QBaseListItemRelativeLayout这种外层View的onclick加
	 * 3.其它ListView，GridView，ViewPager的ItemView的加在QBaseListAdapter的View getView(int position, View convertView, ViewGroup parent)或QPagerAdapter的Object instantiateItem(ViewGroup container, final int position)
	 * 4.标准按钮加在QBaseFragmentActivity或QOnClickListener中 
	 * 
	 * @param timelog
	 *            QLog中的时间
	 */
	public static void UElog(long timelog, String from, String action,View v) {
		if (DataUtils.getPreferences("uelog_switch", true)) 
		{
			if( DataUtils.getPreferences("SHOW_UE_LOG", true) )
			{
				try {
					// Builds "|time*from:action:ViewClass*name[_label]". With time 123, from
					// "Home", action "click" and a Button whose id entry is "btn_ok" and whose
					// label is "top", the line is "|123*Home:click:Button*btn_ok_top".
					StringBuilder sbUElog = new StringBuilder("|");
					sbUElog.append(timelog).append("*");	
					sbUElog.append(from).append(":").append(action).append(":");
					sbUElog.append(v.getClass().getSimpleName()).append("*");
					try {
						sbUElog.append( DoudianApp.getContext().getResources().getResourceEntryName(v.getId()));
					} catch (Resources.NotFoundException e) {
						sbUElog.append(v.getClass().getSimpleName());
					}
					try
					{
						Object vtag = v.getTag(R.id.ue_log_tag);
						// Only a non-empty String label is appended; other tag objects are
						// ignored.
						if(vtag != null && vtag instanceof String)
						{
							String strVTag = (String)vtag;
							if (!TextUtils.isEmpty ( strVTag ))
							{
								sbUElog.append("_").append(strVTag);
							}
						}
					}
					catch (Exception e) {
						
					}
					DoudianApp.getContext().appendUELog(sbUElog.toString());
				} catch (Exception e) {
					QLog.e(QOnClickListener.class.getSimpleName(),e.getMessage());
				}
			}
		}
	}

	public static void UElog(String from,String content) {
		if (DataUtils.getPreferences("uelog_switch", true)) 
		{
			if( DataUtils.getPreferences("SHOW_UE_LOG", true) )
			{
				try {
					StringBuilder sbUElog = new StringBuilder("|");
					long timelog = QLog.getSecond();
					sbUElog.append(timelog).append("*");	
					// Uses the fixed action "set", which gives a line of the form
					// "|time*from:set*content".
					sbUElog.append(from).append(":").append("set").append("*");
					sbUElog.append(content);
					DoudianApp.getContext().appendUELog(sbUElog.toString());
				} catch (Exception e) {
					QLog.e(QOnClickListener.class.getSimpleName(),e.getMessage());
				}
			}
		}
	}
}
