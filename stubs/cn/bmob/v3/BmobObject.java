// Stand-in for the Bmob SDK: a row of a table in the local store (see README).
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.UUID;

public class BmobObject implements Serializable {
    static final Gson GSON = new Gson();

    private String objectId;
    private String createdAt;
    private String updatedAt;
    private transient String tableName;

    public String getObjectId() {
        return objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    String table() {
        return tableName != null ? tableName : tableOf(getClass());
    }

    /** BmobUser and its subclasses live in {@code _User}, other classes in their simple name. */
    static String tableOf(Class<?> c) {
        return BmobUser.class.isAssignableFrom(c) ? "_User" : c.getSimpleName();
    }

    /** Gives the object a new objectId and times and appends it to its table. */
    void append() throws Exception {
        JSONArray rows = Bmob.readTable(table());
        // The objectId and both times are made here, from a random UUID and the device clock,
        // whereas the real Bmob service assigns them on its server when the row is saved.
        objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        createdAt = updatedAt = Bmob.now();
        rows.put(new JSONObject(GSON.toJson(this)));
        Bmob.writeTable(table(), rows);
    }

    public void save(final SaveListener<String> listener) {
        try {
            append();
            Bmob.post(() -> listener.done(objectId, null));
        } catch (Exception e) {
            Bmob.post(() -> listener.done(null, Bmob.error(e)));
        }
    }

    /** Writes the object's non-null fields over its stored row. */
    public void update(final UpdateListener listener) {
        try {
            JSONArray rows = Bmob.readTable(table());
            updatedAt = Bmob.now();
            JSONObject fields = new JSONObject(GSON.toJson(this));
            JSONObject row = null;
            for (int i = 0; i < rows.length() && row == null; i++) {
                if (rows.getJSONObject(i).optString("objectId").equals(objectId)) {
                    row = rows.getJSONObject(i);
                }
            }
            if (row == null) {
                throw new BmobException("object not found for " + objectId);
            }
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                row.put(key, fields.get(key));
            }
            Bmob.writeTable(table(), rows);
            String current = Bmob.read(BmobUser.CURRENT_USER);
            if (current != null && new JSONObject(current).optString("objectId").equals(objectId)) {
                Bmob.write(BmobUser.CURRENT_USER, row.toString());
            }
            Bmob.post(() -> listener.done(null));
        } catch (Exception e) {
            Bmob.post(() -> listener.done(Bmob.error(e)));
        }
    }
}
