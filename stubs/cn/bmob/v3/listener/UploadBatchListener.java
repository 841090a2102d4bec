// Stand-in for the Bmob SDK: progress and answer of BmobFile.uploadBatch (see README).
package cn.bmob.v3.listener;

import cn.bmob.v3.datatype.BmobFile;

import java.util.List;

public interface UploadBatchListener {
    /** Called after each file with all the files and URLs so far. */
    void onSuccess(List<BmobFile> files, List<String> urls);

    void onProgress(int curIndex, int curPercent, int total, int totalPercent);

    void onError(int code, String message);
}
