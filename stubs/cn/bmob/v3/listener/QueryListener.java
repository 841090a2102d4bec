// Stand-in for the Bmob SDK: answer of findObjectsByTable (see README).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T t, BmobException e);
}
