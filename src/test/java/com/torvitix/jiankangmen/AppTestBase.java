/*
 * Robolectric helpers shared by the tests. They point the backend at a new temporary directory for
 * each test and read and write its tables as JSON files. They also run the main looper, lay views
 * out at a fixed size, and read back started activities, toasts and private fields. Tests call put
 * before starting the screen that loads the table.
 */
package com.torvitix.jiankangmen;

import android.content.Intent;
import android.view.View;

import com.torvitix.jiankangmen.other.MyApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets an empty backend store of its own; the app reads the user from it anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void emptyStore() throws Exception {
        // The directory is new for every test, so no table or logged-in user carries over.
        System.setProperty("bmob.store", Files.createTempDirectory("bmob").toString());
        // Runs after the store changes; without it, the user from an earlier test would stay in
        // MyApplication.
        MyApplication.initUser();
    }

    /**
     * Overwrites the table's file with rows, a JSON array given as text.
     */
    static void put(String table, String rows) throws Exception {
        Files.write(new File(System.getProperty("bmob.store"), table + ".json").toPath(),
                rows.getBytes(StandardCharsets.UTF_8));
    }

    static String table(String table) throws Exception {
        return new String(Files.readAllBytes(new File(System.getProperty("bmob.store"), table + ".json").toPath()),
                StandardCharsets.UTF_8);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks, then lets the callbacks run (and ButterKnife take the next click). */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void layout(View root) {
        // Each pass first runs posted tasks, then measures the tree at exactly 720 by 1280 and
        // lays it out. Rows created from data that arrived in one pass get their bounds in the
        // next.
        for (int i = 0; i < 3; i++) {
            idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
    }

    /** The last activity started since the previous call. */
    static Intent started() {
        Intent last = null;
        // Drains the queue of started intents, so the next call sees only later starts; returns
        // null when nothing was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    static String startedClass() {
        // Throws a NullPointerException when nothing was started.
        return started().getComponent().getClassName();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A drag that stops where the list stands, as a finger would end a scroll. */
    static void endScroll(android.support.v7.widget.RecyclerView rv) throws Exception {
        // setScrollState is private, hence the reflection.
        Method m = android.support.v7.widget.RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        m.setAccessible(true);
        // 1 and 0 are RecyclerView's dragging and idle states, so scroll listeners see a drag that
        // ends at rest.
        m.invoke(rv, 1);
        m.invoke(rv, 0);
    }
}
