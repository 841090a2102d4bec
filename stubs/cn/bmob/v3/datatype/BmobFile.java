// Stand-in for the Bmob SDK: a file kept in the local store's files/ folder (see README).
package cn.bmob.v3.datatype;

import android.net.Uri;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.UploadBatchListener;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * In JSON rows a BmobFile is an object with fields {@code filename}, {@code group}, {@code url}.
 * Failures are reported with code -1.
 */
public class BmobFile implements Serializable {
    private String filename;
    private String group;
    private String url;

    public BmobFile(String filename, String group, String url) {
        this.filename = filename;
        this.group = group;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Copies the URL's content (file: or http:) to the target. */
    public void download(final File target, final DownloadFileListener listener) {
        Bmob.post(listener::onStart);
        try (InputStream in = new URL(url).openStream()) {
            final long total = Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Bmob.post(() -> listener.onProgress(100, total));
            Bmob.post(() -> listener.done(target.getAbsolutePath(), null));
        } catch (Exception e) {
            Bmob.post(() -> listener.doneError(-1, String.valueOf(e)));
        }
    }

    /** Copies each file under a new unique name (same extension) into the store's files/ folder. */
    public static void uploadBatch(final String[] paths, final UploadBatchListener listener) {
        File folder = new File(Bmob.store(), "files");
        folder.mkdirs();
        List<BmobFile> files = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        if (paths.length == 0) {
            Bmob.post(() -> listener.onSuccess(files, urls));
        }
        for (int i = 0; i < paths.length; i++) {
            File src = new File(paths[i]);
            String name = src.getName();
            int dot = name.lastIndexOf('.');
            File copy = new File(folder, UUID.randomUUID() + (dot < 0 ? "" : name.substring(dot)));
            try {
                Files.copy(src.toPath(), copy.toPath());
            } catch (Exception e) {
                Bmob.post(() -> listener.onError(-1, String.valueOf(e)));
                return;
            }
            String url = Uri.fromFile(copy).toString();
            files.add(new BmobFile(name, "", url));
            urls.add(url);
            final int n = i + 1;
            final List<BmobFile> filesSoFar = new ArrayList<>(files);
            final List<String> urlsSoFar = new ArrayList<>(urls);
            Bmob.post(() -> listener.onProgress(n, 100, paths.length, n * 100 / paths.length));
            Bmob.post(() -> listener.onSuccess(filesSoFar, urlsSoFar));
        }
    }
}
