// Stand-in for the Bmob SDK: a local JSON-file store replacing the backend (see README).
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The store is the folder named by the system property {@code bmob.store}, else {@code bmob/}
 * in the app's files folder. Each table is {@code <Table>.json}, a JSON array of rows.
 */
public class Bmob {
    private static Context context;

    public static void initialize(Context c, String appKey) {
        context = c.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static File store() {
        String dir = System.getProperty("bmob.store");
        return dir != null ? new File(dir) : new File(context.getFilesDir(), "bmob");
    }

    /** Reads a file of the store; null when it doesn't exist. */
    static String read(String name) throws IOException {
        File f = new File(store(), name);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    static void write(String name, String text) throws IOException {
        File f = new File(store(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static JSONArray readTable(String table) throws Exception {
        String text = read(table + ".json");
        return text == null ? new JSONArray() : new JSONArray(text);
    }

    static void writeTable(String table, JSONArray rows) throws IOException {
        write(table + ".json", rows.toString());
    }

    /** The backend's time form, {@code yyyy-MM-dd HH:mm:ss}. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The type argument of an anonymous listener, e.g. News for new FindListener<News>(){}; else null. */
    static Type typeArg(Object listener) {
        Type t = listener.getClass().getGenericSuperclass();
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : null;
    }

    static BmobException error(Exception e) {
        return e instanceof BmobException ? (BmobException) e : new BmobException(String.valueOf(e));
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
