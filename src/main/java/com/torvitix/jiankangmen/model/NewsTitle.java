/*
 * Bmob record with two public string columns, Name and TableName.
 */
package com.torvitix.jiankangmen.model;

import cn.bmob.v3.BmobObject;

public class NewsTitle extends BmobObject {
    public String Name;
    public String TableName;
}
