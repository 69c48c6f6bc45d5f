/*
 * Builds a DatePicker with the calendar panel hidden, an initial date that defaults to the current
 * time, and optional lower and upper bounds. From API 11 the bounds go to setMinDate and
 * setMaxDate; on older versions a change listener re-initialises the picker to the bound that was
 * crossed. The two short overloads keep the day column, and the no-argument one sets no bounds.
 */
package com.obribex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DatePickerUtils {
    
    public static DatePicker createDatePicker(Context context, Calendar minCalendar, Calendar maxCalendar, Calendar initCalendar) {
        return createDatePicker(context, minCalendar,  maxCalendar,  initCalendar,  true);
    }
    public static DatePicker createDatePicker(Context context) {
    	return createDatePicker(context, null, null, null, true);
    }

    @SuppressLint("NewApi")
	public static DatePicker createDatePicker(Context context, final Calendar minCalendar, final Calendar maxCalendar, Calendar initCalendar,  boolean isShowDay) {
    	
        DatePicker datePicker = new DatePicker(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker.setCalendarViewShown(false);//去日历面板
        }
        // Looks for a field declared directly on the picker's runtime class named mDaySpinner or
        // mDayPicker; any exception is swallowed, so if the lookup fails the day column simply
        // stays visible.
        if (!isShowDay) {
            // 通过反射隐藏日期选择器中的"日"选择部分
            try {
                @SuppressWarnings("rawtypes")
				Class cl = datePicker.getClass();
                Field[] datePickerfFields = cl.getDeclaredFields();
                for (Field datePickerfField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerfField.getName()) || ("mDayPicker".equals(datePickerfField.getName()))) {
                        datePickerfField.setAccessible(true);
                        Object dayPicker = datePickerfField.get(datePicker);
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            
            }catch (Exception e) {
			}
        }
        // A null start date becomes the current date from DateTimeUtils, so init always gets a
        // year, month and day.
        if (initCalendar == null) {
            initCalendar =  DateTimeUtils.getCurrentDateTime();
        }
        // setMinDate and setMaxDate, like setCalendarViewShown above, exist only from API 11;
        // older devices get the clamping listener below instead.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
        	if(minCalendar!=null){
        		datePicker.setMinDate(minCalendar.getTimeInMillis());
        	}
        	if(maxCalendar!=null){
        		datePicker.setMaxDate(maxCalendar.getTimeInMillis());
        	}
        	datePicker.init(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH),
        			initCalendar.get(Calendar.DAY_OF_MONTH), null);
        }else{
        	// 低版本不支持最小/最大日期，在回调中将所选日期限制在范围内
        	datePicker.init(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH),
        			initCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
        		
        		@Override
        		public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        			// getInstance keeps the current time of day and set replaces only year, month
        			// and day, so the comparisons with the bounds also weigh the time fields.
        			Calendar newDate = Calendar.getInstance();
        			newDate.set(year, monthOfYear, dayOfMonth);
        			if(minCalendar!=null){
        				if(minCalendar.after(newDate)){
        					// Re-init passes this same listener back, so clamping keeps working
        					// after a reset.
        					datePicker.init(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), minCalendar.get(Calendar.DAY_OF_MONTH), this);
        				}
        			}
        			if(maxCalendar!=null) {
        				if(newDate.after(maxCalendar)) {
        					// For example, scrolling to one day past maxCalendar makes newDate
        					// after it, and the picker jumps back to maxCalendar's day.
        					datePicker.init(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH), maxCalendar.get(Calendar.DAY_OF_MONTH), this);
        				}
        			}
        		}
        	});
        }
        return datePicker;
    }
}
