// Stand-in for the Bmob SDK: queries over the tables of the local store (see README).
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Rows are ordered, then skipped, then limited. With no limit set, all rows are returned.
 */
public class BmobQuery<T> {
    private String tableName;
    private String order;
    private int limit = -1;
    private int skip;

    public BmobQuery() {
    }

    public BmobQuery(String tableName) {
        this.tableName = tableName;
    }

    /** {@code "field"} ascending (rows missing it first) or {@code "-field"} descending. */
    public void order(String order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    private List<JSONObject> rows(String table) throws Exception {
        JSONArray all = Bmob.readTable(table);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            rows.add(all.getJSONObject(i));
        }
        if (order != null) {
            final String f = order.startsWith("-") ? order.substring(1) : order;
            Comparator<JSONObject> c = (a, b) -> compare(a, b, f);
            rows.sort(order.startsWith("-") ? c.reversed() : c);
        }
        int from = Math.min(skip, rows.size());
        return rows.subList(from, limit < 0 ? rows.size() : Math.min(rows.size(), from + limit));
    }

    /** Missing before present; numbers as numbers, other values as strings. */
    private static int compare(JSONObject a, JSONObject b, String f) {
        if (a.isNull(f) || b.isNull(f)) {
            return Boolean.compare(!a.isNull(f), !b.isNull(f));
        }
        Object x = a.opt(f);
        Object y = b.opt(f);
        if (x instanceof Number && y instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return String.valueOf(x).compareTo(String.valueOf(y));
    }

    /** The table is the one given to the constructor, else that of the listener's type argument. */
    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        try {
            Class<?> c = (Class<?>) Bmob.typeArg(listener);
            final List<T> list = new ArrayList<>();
            for (JSONObject row : rows(tableName != null ? tableName : BmobObject.tableOf(c))) {
                list.add((T) BmobObject.GSON.fromJson(row.toString(), c));
            }
            Bmob.post(() -> listener.done(list, null));
        } catch (Exception e) {
            Bmob.post(() -> listener.done(null, Bmob.error(e)));
        }
    }

    public void findObjectsByTable(final QueryListener<JSONArray> listener) {
        try {
            final JSONArray result = new JSONArray(rows(tableName));
            Bmob.post(() -> listener.done(result, null));
        } catch (Exception e) {
            Bmob.post(() -> listener.done(null, Bmob.error(e)));
        }
    }
}
