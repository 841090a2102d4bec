package com.torvitix.jiankangmen.activity;

/**
 * 消息通知: the news list of the table News_TongZhi.
 */
public class TongZhiActivity extends GuanZhuActivity {

    public TongZhiActivity() {
        super("News_TongZhi", "消息通知");
    }
}
