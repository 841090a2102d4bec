/*
 * Bmob record with string columns and an apk BmobFile; size and number are kept as strings.
 */
package com.torvitix.jiankangmen.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class Update extends BmobObject {

    public String title;
    public String neirong;
    public String size;
    public String url;
    public String number;
    public BmobFile apk;

}
