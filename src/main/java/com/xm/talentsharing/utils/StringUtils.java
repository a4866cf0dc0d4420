/*
 * Static checks for empty strings and for mobile-number and email formats, plus formatting a date
 * as year-month-day.
 */
package com.xm.talentsharing.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 大陆手机号
     */
    public static boolean isChinaPhoneLegal(String s) {
        // Eleven digits, a leading 1 and a second digit from 3 to 9: 13812345678 passes, and the
        // ten-digit 1381234567 fails.
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    public static boolean checkEmail(String s) {
        return s != null && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
