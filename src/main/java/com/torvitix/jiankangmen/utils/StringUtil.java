package com.torvitix.jiankangmen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class StringUtil {
    //11位,以1开头
    public static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    //6-16位
    public static boolean isPwd(String pwd) {
        return pwd.length() >= 6 && pwd.length() <= 16;
    }

    /**
     * Seconds from the day of createdAt (yyyy-MM-dd HH:mm:ss) to today (DateUtil's yyyy年M月dd),
     * both at midnight, so yesterday gives 86400. An unreadable date gives 0.
     */
    public static long calDateDifferent(String createdAt, String today) {
        try {
            return (parse("yyyy年M月dd", today) - parse("yyyy-MM-dd", createdAt)) / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    // Both days are read in one zone without daylight saving, so a day is always 86400 seconds.
    private static long parse(String pattern, String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(date).getTime();
    }
}
