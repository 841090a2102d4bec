/*
 * Bmob record with three public string columns; ImageArray is stored as one string.
 */
package com.torvitix.jiankangmen.model;

import cn.bmob.v3.BmobObject;

public class Suggestion_FeedBack extends BmobObject {
    public String Advicer_connect_way;
    public String AdviceContent;
    public String ImageArray;
}
