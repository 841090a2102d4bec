/*
 * Robolectric tests for the me tab and the screens it opens: login, sign-up with an SMS code,
 * feedback with photos, the update check and download, the about, favourites and notification
 * lists, and user settings. The static helpers meTab, type, login and png build screens and inputs
 * that the tests reuse. register keeps its latest screen in zhuCe, and unregisterSms destroys it
 * after each test. Tests seed backend rows with put and read them back with table, and check
 * toasts, started intents and MyApplication.user.
 */
package com.torvitix.jiankangmen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.lt.ltrecyclerviewtest.LTRecyclerView;
import com.torvitix.jiankangmen.activity.ForMeActivity;
import com.torvitix.jiankangmen.activity.GuanZhuActivity;
import com.torvitix.jiankangmen.activity.LoginActivity;
import com.torvitix.jiankangmen.activity.MainActivity;
import com.torvitix.jiankangmen.activity.TongZhiActivity;
import com.torvitix.jiankangmen.activity.UserSettingActivity;
import com.torvitix.jiankangmen.activity.XieYiActivity;
import com.torvitix.jiankangmen.activity.YiJianActivity;
import com.torvitix.jiankangmen.activity.ZhuCeActivity;
import com.torvitix.jiankangmen.adapter.NewsAdapter;
import com.torvitix.jiankangmen.model._User;
import com.torvitix.jiankangmen.other.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics makes bitmap drawing and pixel reads real, and both the round-avatar check and
 * png() depend on that.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest extends AppTestBase {

    /**
     * Serves both as the stored username in USER and as the phone typed into the login and
     * register forms, so it has to pass StringUtil.isPhone.
     */
    static final String PHONE = "13800000000";
    // MD5 of "secret1"
    static final String USER = "[{\"objectId\":\"u1\",\"username\":\"" + PHONE + "\",\"password\":\"e5e86212b9af265ceaa0d65f329d0f32\""
            + ",\"nick\":\"nick1\"}]";

    /**
     * Holds the latest register screen's controller so that register() and unregisterSms can
     * destroy it before a new one is built or the test ends.
     */
    private ActivityController<ZhuCeActivity> zhuCe;

    @After
    public void unregisterSms() {
        // Stays null in tests that never call register().
        if (zhuCe != null) {
            zhuCe.destroy();
        }
    }

    /**
     * Starts a fresh MainActivity and switches it to the me tab, so every call reads the current
     * login state again.
     */
    static MainActivity meTab() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        click(a.findViewById(R.id.tv_me));
        return a;
    }

    /**
     * Accepts either a TextInputLayout, writing into its inner EditText, or a bare EditText; any
     * other view type throws ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        (v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (EditText) v).setText(text);
    }

    static LoginActivity login(String pwd) throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_pwd, pwd);
        click(a.findViewById(R.id.bt_login));
        return a;
    }

    /**
     * Writes a solid red PNG of the given size to a new temp file; the quality of 100 has no
     * effect for lossless PNG.
     */
    static File png(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File f = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void meTabShowsLoginPromptThenUserWithRoundAvatar() throws Exception {
        MainActivity a = meTab();
        // Before any login, the name row shows the login prompt, and tapping it opens
        // LoginActivity.
        assertEquals("点击登录", ((TextView) a.findViewById(R.id.tv_name)).getText());
        click(a.findViewById(R.id.tv_name));
        assertEquals(LoginActivity.class.getName(), startedClass());

        // Splices an icon field into the seeded user just before its closing "}]", pointing at a
        // 40×20 red PNG on disk.
        put("_User", USER.replace("}]", ",\"icon\":{\"url\":\"" + png(40, 20).toURI() + "\"}}]"));
        login("secret1");
        a = meTab();
        assertEquals("nick1", ((TextView) a.findViewById(R.id.tv_name)).getText());
        click(a.findViewById(R.id.setting));
        assertEquals(UserSettingActivity.class.getName(), startedClass());
        ImageView iv = a.findViewById(R.id.iv);
        // The avatar loads asynchronously, so this polls up to 100 times with 20 ms sleeps (about
        // 2 s) and idles the looper between polls.
        for (int i = 0; i < 100 && iv.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        Drawable d = iv.getDrawable();
        // Drawing the avatar into a 20×20 bitmap checks the rounding: the corner pixel (1,1) is
        // fully transparent while the centre (10,10) stays red.
        Bitmap round = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 20, 20);
        d.draw(new Canvas(round));
        assertEquals(0, Color.alpha(round.getPixel(1, 1)));
        assertEquals(Color.RED, round.getPixel(10, 10));
    }

    @Test
    public void loginRefusesWrongPasswordAndSetsUserOnRightOne() throws Exception {
        put("_User", USER);
        // A wrong password shows the error toast and leaves MyApplication.user null.
        login("secret2");
        assertEquals("手机号或密码错误", toast());
        assertNull(MyApplication.user);

        LoginActivity a = login("secret1");
        assertEquals(PHONE, MyApplication.user.getUsername());
        assertTrue(a.isFinishing());
        // the next start finds the user still logged in
        MyApplication.user = null;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(PHONE, MyApplication.user.getUsername());
        click(a.findViewById(R.id.tv_zhuce));
        assertEquals(ZhuCeActivity.class.getName(), startedClass());
    }

    /** Fills the register form; code null asks for an SMS code and uses it. */
    ZhuCeActivity register(boolean agree, String phone, String code, String pwd) {
        // Destroys the previous register screen before building the next one, so only one is alive
        // at a time.
        if (zhuCe != null) {
            zhuCe.destroy();
        }
        zhuCe = Robolectric.buildActivity(ZhuCeActivity.class).setup();
        ZhuCeActivity a = zhuCe.get();
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(agree);
        type(a, R.id.et_phone, phone);
        // With no code given, tapping the send button writes the code to the SMSSDK log, and the
        // code is the text after ": " in the latest such entry.
        if (code == null) {
            click(a.findViewById(R.id.tv_yanzhengma));
            code = ShadowLog.getLogsForTag("SMSSDK").get(ShadowLog.getLogsForTag("SMSSDK").size() - 1).msg.split(": ")[1];
        }
        type(a, R.id.et_new_pwd, code);
        type(a, R.id.et_pwd_too, pwd);
        click(a.findViewById(R.id.bt_ok));
        return a;
    }

    @Test
    public void registerSignsUpWithSmsCodeAndRefusesATakenPhone() throws Exception {
        ZhuCeActivity a = register(true, PHONE, null, "secret1");
        // The stored row holds the password's MD5 hash rather than the plain text.
        assertTrue(table("_User").contains("e5e86212b9af265ceaa0d65f329d0f32"));
        assertEquals(LoginActivity.class.getName(), startedClass());
        assertTrue(a.isFinishing());
        // Sign-up sends the user back to LoginActivity and does not log them in.
        assertNull(BmobUser.getCurrentUser(_User.class));

        a = register(true, PHONE, null, "secret1");
        assertEquals("该手机号已存在", toast());
        // Advancing the main looper by one second lets the resend countdown update the send
        // button's label.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("60秒后可重新发送", ((TextView) a.findViewById(R.id.tv_yanzhengma)).getText());
        click(a.findViewById(R.id.tv_xieyi1));
        // The agreement link starts an intent that opens XieYiActivity with its title set.
        Intent xieYi = started();
        Activity x = Robolectric.buildActivity(XieYiActivity.class, xieYi).setup().get();
        assertEquals("用户使用协议", ((TextView) x.findViewById(R.id.tv_title)).getText());
        click(a.findViewById(R.id.close));
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerRefusesEachBadInput() throws Exception {
        // Each call changes one field from a valid form: unchecked agreement, a phone one digit
        // short, an empty code, then a five-character password.
        register(false, PHONE, "1234", "secret1");
        assertEquals("阅读并同意协议才能注册", toast());
        register(true, "1380000000", "1234", "secret1");
        assertEquals("手机号格式不正确", toast());
        register(true, PHONE, "", "secret1");
        assertEquals("验证码不能为空", toast());
        register(true, PHONE, "1234", "12345");
        assertEquals("密码必须为6-16位", toast());
        // Requests a real code first, so the last attempt fails only because its code does not
        // match.
        click(zhuCe.get().findViewById(R.id.tv_yanzhengma));
        register(true, PHONE, "wrong", "secret1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the mismatch no progress dialog is left showing, and no _User.json file is written
        // under the bmob.store directory.
        assertFalse(new File(System.getProperty("bmob.store"), "_User.json").exists());
    }

    @Test
    public void feedbackNeedsTextThenUploadsThreePhotosJoined() throws Exception {
        YiJianActivity a = Robolectric.setupActivity(YiJianActivity.class);
        // Submitting with empty text shows the toast and does not leave the screen.
        click(a.findViewById(R.id.bt));
        assertEquals("反馈内容不能为空", toast());
        click(a.findViewById(R.id.iv));
        Intent picker = started();
        // The photo picker is asked for at most 3 photos.
        assertEquals(3, picker.getIntExtra("MAX_COUNT", 0));
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            photos.add(png(80, 80).getPath());
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // Three chosen photos make four children in the ll row, and the add button is hidden
        // because the limit is reached.
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.ll)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.iv).getVisibility());
        type(a, R.id.et_yijian, "good");
        click(a.findViewById(R.id.bt));
        String row = table("Suggestion_FeedBack");
        assertTrue(row.contains("\"AdviceContent\":\"good\""));
        // The contact field is left out of the row when nothing was entered for it.
        assertFalse(row.contains("Advicer_connect_way"));
        // Pulls the ImageArray string out of the row's JSON and undoes escaped slashes, then
        // expects three "####"-separated URLs that each point at an existing file.
        String images = row.replaceAll(".*\"ImageArray\":\"([^\"]*)\".*", "$1").replace("\\/", "/");
        assertEquals(3, images.split("####").length);
        for (String url : images.split("####")) {
            assertTrue(new File(java.net.URI.create(url)).exists());
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateOffersNewerVersionDownloadsAndInstallsElseSaysLatest() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), "apk".getBytes());
        // Seeds an update row with number 2 whose apk URL is a temp file holding the bytes "apk".
        put("Update", "[{\"number\":\"2\",\"title\":\"v2\",\"apk\":{\"url\":\"" + apk.toURI() + "\"}}]");
        // The download needs external storage to be reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity a = meTab();
        click(a.findViewById(R.id.rl_update));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("v2", ((TextView) dialog.findViewById(R.id.tv_title)).getText());
        click(dialog.findViewById(R.id.bt_update));
        Intent install = started();
        // The install intent carries the APK MIME type, and its data path points at a downloaded
        // copy with the same content.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));

        // With number 1 the check finds nothing newer and only shows a toast.
        put("Update", "[{\"number\":\"1\"}]");
        click(a.findViewById(R.id.rl_update));
        assertEquals("已经是最新版本了", toast());

        // the download's and a second query's answers come after the screen is left
        put("Update", "[{\"number\":\"2\",\"apk\":{\"url\":\"" + apk.toURI() + "\"}}]");
        // A second MainActivity triggers a download and another query, then is destroyed before
        // idle() delivers their results; the test passes if nothing throws.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        click(left.get().findViewById(R.id.tv_me));
        click(left.get().findViewById(R.id.rl_update));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_update).performClick();
        left.get().findViewById(R.id.rl_update).performClick();
        left.pause().stop().destroy();
        idle();
    }

    @Test
    public void meTabOpensAboutFavouritesAndNotifications() throws Exception {
        MainActivity a = meTab();
        click(a.findViewById(R.id.rl_guanyu));
        Activity about = Robolectric.buildActivity(ForMeActivity.class, started()).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText());
        put("News_GuanZhu", "[{\"title\":\"fav\"}]");
        put("News_TongZhi", "[{\"title\":\"note\"}]");
        // The rows, titles and classes arrays are matched by index: each row should open its
        // class, and that screen's list should show the seeded title first.
        int[] rows = {R.id.rl_shoucang, R.id.rl_xiaoxi};
        String[] titles = {"fav", "note"};
        Class<?>[] classes = {GuanZhuActivity.class, TongZhiActivity.class};
        for (int i = 0; i < 2; i++) {
            click(a.findViewById(rows[i]));
            Intent intent = started();
            assertEquals(classes[i].getName(), intent.getComponent().getClassName());
            Activity list = Robolectric.buildActivity(classes[i].asSubclass(Activity.class), intent).setup().get();
            // Lets the list screen finish its asynchronous load before the adapter is read.
            idle();
            // The LTRecyclerView is expected to be the first child of the screen's ll layout.
            LTRecyclerView ltrv = (LTRecyclerView) ((LinearLayout) list.findViewById(R.id.ll)).getChildAt(0);
            assertEquals(titles[i], ((NewsAdapter) ltrv.getRecyclerView().getAdapter()).list.get(0).title);
        }
    }

    @Test
    public void userSettingsSaveNickAndLogOut() throws Exception {
        put("_User", USER);
        login("secret1");
        UserSettingActivity a = Robolectric.setupActivity(UserSettingActivity.class);
        type(a, R.id.et_nick, "nick2");
        click(a.findViewById(R.id.bt_save));
        // Saving the nick updates the stored row, and a fresh me tab shows it.
        assertTrue(table("_User").contains("nick2"));
        assertEquals("nick2", ((TextView) meTab().findViewById(R.id.tv_name)).getText());
        click(a.findViewById(R.id.bt_logout));
        // Logging out clears MyApplication.user, so the me tab shows the login prompt again.
        assertNull(MyApplication.user);
        assertEquals("点击登录", ((TextView) meTab().findViewById(R.id.tv_name)).getText());
    }
}
