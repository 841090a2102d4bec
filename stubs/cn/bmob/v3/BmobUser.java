// Stand-in for the Bmob SDK: users in the _User table of the local store (see README).
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Type;

/**
 * The logged-in user is kept as a row in {@code current_user.json} beside the tables until
 * {@link #logOut()}.
 */
public class BmobUser extends BmobObject {
    static final String CURRENT_USER = "current_user.json";

    private String username;
    private String password;
    private String mobilePhoneNumber;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    /** Adds the user to {@code _User} and makes it the current user. */
    @SuppressWarnings("unchecked")
    public <T> void signUp(final SaveListener<T> listener) {
        try {
            JSONArray rows = Bmob.readTable("_User");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).optString("username").equals(username)) {
                    throw new BmobException("username '" + username + "' already taken.");
                }
            }
            append();
            Bmob.write(CURRENT_USER, GSON.toJson(this));
            Bmob.post(() -> listener.done((T) this, null));
        } catch (Exception e) {
            Bmob.post(() -> listener.done(null, Bmob.error(e)));
        }
    }

    /** Answers the stored user as the listener's type argument (else this object's class). */
    @SuppressWarnings("unchecked")
    public <T> void login(final SaveListener<T> listener) {
        try {
            JSONArray rows = Bmob.readTable("_User");
            JSONObject found = null;
            for (int i = 0; i < rows.length() && found == null; i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.optString("username").equals(username) && row.optString("password").equals(password)) {
                    found = row;
                }
            }
            if (found == null) {
                throw new BmobException("username or password incorrect");
            }
            Bmob.write(CURRENT_USER, found.toString());
            Type t = Bmob.typeArg(listener);
            Class<?> c = t instanceof Class && BmobUser.class.isAssignableFrom((Class<?>) t) ? (Class<?>) t : getClass();
            final T user = (T) GSON.fromJson(found.toString(), c);
            Bmob.post(() -> listener.done(user, null));
        } catch (Exception e) {
            Bmob.post(() -> listener.done(null, Bmob.error(e)));
        }
    }

    public static void logOut() {
        new File(Bmob.store(), CURRENT_USER).delete();
    }

    /** The stored current user, or null when none. */
    public static <T> T getCurrentUser(Class<T> c) {
        try {
            String text = Bmob.read(CURRENT_USER);
            return text == null ? null : GSON.fromJson(text, c);
        } catch (Exception e) {
            return null;
        }
    }
}
