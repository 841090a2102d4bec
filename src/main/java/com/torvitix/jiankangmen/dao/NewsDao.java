/*
 * Fetches one page of a named Bmob table, with the highest id first and at most 10 rows per page,
 * and hands the rows to the listener as a JSONArray.
 */
package com.torvitix.jiankangmen.dao;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.QueryListener;

import org.json.JSONArray;

public class NewsDao<T> {

    public static final int NUMBER = 10;

    //查询
    public void chaxunshuju(String table_name, int startNumber, QueryListener<JSONArray> listener) {
        BmobQuery<T> query = new BmobQuery<T>(table_name);
        query.order("-id");
        query.setLimit(NUMBER);
        // startNumber is the count of rows to skip, for example 10 returns rows 11 to 20.
        query.setSkip(startNumber);//告诉服务器，从第几条开始查起！！
        query.findObjectsByTable(listener);
    }
}
