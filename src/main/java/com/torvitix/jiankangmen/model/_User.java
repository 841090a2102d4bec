/*
 * Extends BmobUser with extra public profile columns, including an icon BmobFile.
 */
package com.torvitix.jiankangmen.model;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

public class _User extends BmobUser {
    public String name;
    public String xingbie;
    public String nick;
    public BmobFile icon;
}
