/*
 * Shows a short toast through the application context, so it works from any screen once
 * MyApplication has been created.
 */
package com.torvitix.jiankangmen.utils;

import android.widget.Toast;

import com.torvitix.jiankangmen.other.MyApplication;

public class ToastUtil {
    public static void show(String s) {
        Toast.makeText(MyApplication.context, s, Toast.LENGTH_SHORT).show();
    }
}
