package com.obribex.utils;

import java.util.regex.Pattern;

/**
 * Checks on the letters a name is written in. "Chinese" means the CJK ideographs
 * U+4E00..U+9FA5, "English" the letters A-Z and a-z; each check covers the whole string.
 */
public class BusinessUtils {

    private static final String CN = "\\u4e00-\\u9fa5";
    private static final String EN = "A-Za-z";

    private static final Pattern CHINESE = Pattern.compile("[" + CN + "]+");
    private static final Pattern ENGLISH = Pattern.compile("[" + EN + "]+");
    private static final Pattern ENGLISH_AND_CHINESE = Pattern.compile("[" + EN + CN + "]+");
    private static final Pattern CHINESE_ENGLISH = Pattern.compile("[" + CN + "]+[" + EN + "]+");
    private static final Pattern ENGLISH_CHINESE = Pattern.compile("[" + EN + "]+[" + CN + "]+");
    /** Surname and given names in English, split by a slash, e.g. ZHANG/SAN. */
    private static final Pattern ENGLISH_NAME = Pattern.compile("[" + EN + "]+/[" + EN + "]+");

    /** Only Chinese characters. */
    public static boolean checkChiness(String s) {
        return matches(CHINESE, s);
    }

    /** Only English letters. */
    public static boolean checkEnglish(String s) {
        return matches(ENGLISH, s);
    }

    /** Only Chinese characters and English letters, in any mix. */
    public static boolean checkEnglishAndChiness(String s) {
        return matches(ENGLISH_AND_CHINESE, s);
    }

    /** Chinese characters followed by English letters. */
    public static boolean checkChinessEnghlish(String s) {
        return matches(CHINESE_ENGLISH, s);
    }

    /** English letters followed by Chinese characters. */
    public static boolean checkEnglishChiness(String s) {
        return matches(ENGLISH_CHINESE, s);
    }

    /** An English name written surname/given names. */
    public static boolean checkPassengerAndContactEnglishName(String s) {
        return matches(ENGLISH_NAME, s);
    }

    private static boolean matches(Pattern pattern, String s) {
        return s != null && pattern.matcher(s).matches();
    }
}
