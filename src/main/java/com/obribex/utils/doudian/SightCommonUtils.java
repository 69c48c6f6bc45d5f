/*
 * Stateless helpers for screen code. They build a sight title, parse a comma-separated coordinate
 * string into a GeoPoint, and set colors, visibility and text on views. They also group digits
 * with spaces and size and style a currency-plus-amount price string.
 */
package com.obribex.utils.doudian;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

public final class SightCommonUtils {

    /**
     * 获取景点的名称+级别
     * @param sightName 景点名称
     * @param level 景点级别
     */
    public static String getSightTitle(String sightName ,String level){
        // A null or empty level gives the bare name; "Park" with "A" gives "Park(A)".
        if (TextUtils.isEmpty(level))
            return sightName ;
        else
            return sightName + "(" + level + ")" ;
    }

    /**
     * 获取坐标点信息
     * @param bpoint bpoint  经纬度逗号隔开
     */
    public static GeoPoint parseBpoint(String bpoint) {
        GeoPoint point = null;
        // The first part is longitude and the second is latitude, each truncated to integer
        // microdegrees, so "116.5,40.25" gives 40250000 and 116500000. Text without a comma gives
        // null.
        if(bpoint != null && bpoint.contains(",")){
            String[] strs = bpoint.split(",");
            point = new GeoPoint((int) (Double.parseDouble(strs[1]) * 1E6), (int) (Double.parseDouble(strs[0]) * 1E6));
        }
        return point;
    }

    public static void setTextColor(TextView v){
        // The first matching state set wins, so the pressed set must come before the plain enabled
        // set: red while pressed, #1ba9ba otherwise.
        final int[][] states = {
                new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},

        };
        ColorStateList colors = new ColorStateList(
                states,
                new int[] { 0xffff0000, Color.parseColor("#1ba9ba")});
        v.setTextColor(colors);
    }

    public static void setViewVisibility(int visibility, View... views){
        for (View v : views){
            if (v != null)
                v.setVisibility(visibility);
        }
    }

    public static int getVisibility(boolean visibility) {
        return visibility ? View.VISIBLE : View.GONE;
    }

    public static String getText(String text, String defaultText) {
        return !TextUtils.isEmpty(text) ? text : defaultText;
    }

    public static String trimToNull(String text) {
        String s = trimToEmpty(text);
        return TextUtils.isEmpty(s) ? null : s;
    }

    public static String trimToEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text.trim();
    }

    public static void setText(TextView v, String text){
        // Toggles the parent, which must be a View; on empty text the old text is kept, only
        // hidden.
        if (TextUtils.isEmpty(text)) {
            ((View) v.getParent()).setVisibility(View.GONE);
        } else {
            ((View) v.getParent()).setVisibility(View.VISIBLE);
            v.setText(text);
        }
    }

    public static void setText(TextView v, String text, boolean hiddenParent){
        // With true the parent is toggled as above; with false only the TextView itself is
        // toggled.
        if (hiddenParent)
            setText(v, text);
        else {
            if (TextUtils.isEmpty(text)) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
                v.setText(text);
            }
        }
    }

    /**
     * 创建定长有空格
     * @param pattern e.g.{3,4}3是第一段数字位数，4是第二段数字位数
     */
    public static String formatNumber(String number, int[] pattern){
        // A null or empty number, or an empty pattern, returns number as is.
        if (TextUtils.isEmpty(number) || pattern.length == 0)
            return number;
        StringBuilder sb = new StringBuilder(number.length() + pattern.length);
        int beginIndex = 0;
        int endIndex = pattern[0];
        int len = number.length();
        // Each pass appends one group and a space, and stops once a group would reach the end, so
        // there is no trailing space. For "13812345678" with {3,4} the passes give "138 " and
        // "1234 ", then the rest gives "138 1234 5678".
        for(int i = 0; i < pattern.length && endIndex < len; ++i){
            sb.append(number.subSequence(beginIndex, endIndex)).append(" ");
            beginIndex += pattern[i];
            if (i < pattern.length - 1)
                endIndex += pattern[i + 1];
        }
        sb.append(number.subSequence(beginIndex, len));
        return sb.toString();
    }

    /**
     * 创建定长有空格
     * @param pattern 每段数字位数
     */
    public static String formatNumber(String number, int pattern){
        // A zero group size returns number as is, so the division below never sees zero.
        if (TextUtils.isEmpty(number) || pattern == 0)
            return number;
        int len = number.length();
        StringBuilder sb = new StringBuilder(len + len / pattern + 1);
        int beginIndex = 0;
        int endIndex = pattern;
        // For "12345678" with 4, the first pass appends "1234 "; then endIndex 8 equals the
        // length, so "5678" follows, giving "1234 5678".
        for(int i = 0; i < len/pattern && endIndex < len; ++i, endIndex += pattern){
            sb.append(number.subSequence(beginIndex, endIndex)).append(" ");
            beginIndex += pattern;
        }
        sb.append(number.subSequence(beginIndex, len));
        return sb.toString();
    }


    public static SpannableString buildPriceSpanableString(String currency, String price, int currencySize, int amountSize, boolean isBoldMoney) {
        SpannableString priceSpan = new SpannableString(currency + price);
        // The true flag gives sizes in dip. For "$" and "99" the text is "$99": the currency size
        // spans 0–1 and the amount size spans 1–3, which is also bolded when isBoldMoney is true.
        priceSpan.setSpan(new AbsoluteSizeSpan(currencySize, true), 0, currency.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(amountSize, true), currency.length(), currency.length() + price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, currency.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isBoldMoney) {
            priceSpan.setSpan(new StyleSpan(Typeface.BOLD), currency.length(), currency.length() + price.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceSpan;
    }
}
