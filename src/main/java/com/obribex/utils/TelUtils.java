/*
 * Static helpers for cleaning phone-number strings. The enum has no constants, so it cannot be
 * instantiated.
 */
package com.obribex.utils;

public enum TelUtils {
    ;

    public static String stripInterPrefix(String number){
        if (number == null)
            return null;
        number =stripNoDigit(number);
        if(number.startsWith("+86")){
            // replace removes every "+86", not only the leading one. For example, "+86 (10) 1234"
            // becomes "+86101234" after stripNoDigit, then "101234".
            number =number.replace("+86", "");
        }
       return number;
    }
    public static String stripNoDigit(String number){
        if (number == null) {
            return null;
        }
        final int len = number.length();
        final StringBuilder ret = new StringBuilder(len);

        for (int i = 0; i < len; i++) {
            final char c = number.charAt(i);

            // keep only ASCII digits and '+'
            if (isISODigit(c)||isPlus(c)) {
                ret.append(c);
            }
        }
        return ret.toString();
    }
    public static boolean isPlus(char c){
        return c == '+';
    }
    public static boolean isISODigit(char c){
        return c >= '0' && c <= '9';
    }

}
