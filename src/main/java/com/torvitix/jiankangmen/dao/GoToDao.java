/*
 * Static helpers that open the web-view, detail and agreement screens with extras. Each intent is
 * built with the application context but started from the passed activity, so the new screen opens
 * from that activity. Each screen reads its data from the extras under the keys shown here.
 */
package com.torvitix.jiankangmen.dao;

import android.app.Activity;
import android.content.Intent;

import com.torvitix.jiankangmen.activity.WebViewActivity;
import com.torvitix.jiankangmen.activity.XiangQingActivity;
import com.torvitix.jiankangmen.activity.XieYiActivity;
import com.torvitix.jiankangmen.model.News;
import com.torvitix.jiankangmen.other.MyApplication;

public class GoToDao {
    //跳转WebView
    public static void goToWebView(String url, Activity activity){
        Intent intent = new Intent(MyApplication.context, WebViewActivity.class);
        // The URL travels as a plain string extra under the key "url".
        intent.putExtra("url", url);
        activity.startActivity(intent);

    }

    //跳到详情
    public static void goToXiangQing(News news, Activity activity){
        Intent intent = new Intent(MyApplication.context, XiangQingActivity.class);
        // Passing News through putExtra requires it to be Serializable or Parcelable.
        intent.putExtra("news", news);
        activity.startActivity(intent);

    }

    public static void goToXieYi(String title, String neirong, Activity activity) {
        Intent intent = new Intent(MyApplication.context, XieYiActivity.class);
        intent.putExtra("title", title);
        // The title and content are passed as two separate extras.
        intent.putExtra("neirong", neirong);
        activity.startActivity(intent);
    }
}
