/*
 * Bmob record with a single public string column, url.
 */
package com.torvitix.jiankangmen.model;

import cn.bmob.v3.BmobObject;

public class SouSuoLan extends BmobObject {
    public String  url;
}
