/*
 * Keeps the app context and the current Bmob user in static fields for the rest of the app, and
 * initialises Bmob before reading the user.
 */
package com.torvitix.jiankangmen.other;

import android.app.Application;
import android.content.Context;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.model._User;

public class MyApplication extends Application {
    /**
     * ToastUtil reads this field, so it must be set before any toast.
     */
    public static Context context;
    public static _User user;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Bmob.initialize(this, getString(R.string.bmob_key));
        // Runs after initialize, so the current-user lookup works on an initialised Bmob.
        initUser();
    }

    //读取当前登录的用户,未登录为null
    public static void initUser() {
        user = BmobUser.getCurrentUser(_User.class);
    }
}
