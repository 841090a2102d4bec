/*
 * Returns today's date in the default time zone as text in the pattern yyyy年M月dd, with the month
 * unpadded and the day padded to two digits.
 */
package com.torvitix.jiankangmen.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String getNianYueRi() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月dd");
        Date curDate = new Date(System.currentTimeMillis());

        return formatter.format(curDate);

    }
}
