// Stand-in for the Bmob SDK: progress and answer of BmobFile.download (see README).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class DownloadFileListener {
    public abstract void done(String path, BmobException e);

    public abstract void onProgress(Integer progress, long total);

    public void onStart() {
    }

    public void doneError(int code, String msg) {
        done(null, new BmobException(msg));
    }
}
