/*
 * Bmob record whose table name the caller passes to the constructor, so one class can read and
 * write several tables that share these columns.
 */
package com.torvitix.jiankangmen.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class News extends BmobObject {
    public String title;
    public String from;
    public String url;
    public String neirong;
    public BmobFile icon;

    public News(String tableName) {
         setTableName(tableName);
    }
}
