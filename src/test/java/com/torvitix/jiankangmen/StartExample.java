/*
 * Runs the app once as a demo rather than as an assertion test. It copies the seed files from
 * stubs/bmob-data into a temp directory and points the bmob.store property there before
 * MainActivity starts. It then prints the tab labels and the news titles of the page on screen,
 * and renders the decor view into target/start.png.
 */
package com.torvitix.jiankangmen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvitix.jiankangmen.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Starts the app under Robolectric, its host here (see README): the backend store is a copy of
 * the seed stubs/bmob-data; prints the home screen's tabs and news titles, writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        File store = Files.createTempDirectory("bmob").toFile();
        for (File f : new File("stubs/bmob-data").listFiles()) {
            Files.copy(f.toPath(), new File(store, f.getName()).toPath());
        }
        // Must be set before the activity is built so the app reads and writes the fresh copy and
        // leaves the seed files untouched.
        System.setProperty("bmob.store", store.getPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // getLeft and getScrollX below only hold real positions once the decor view has been laid
        // out.
        AppTestBase.layout(root);
        System.out.println("tabs: " + texts(root.findViewById(R.id.vp_tab), 0));
        ViewGroup vp = root.findViewById(R.id.vp);
        for (int i = 0; i < vp.getChildCount(); i++) {
            // Only the page whose left edge equals the pager's scroll offset is on screen, so
            // titles are printed for that page alone.
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                System.out.println("news: " + texts(vp.getChildAt(i), R.id.tv_title));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written relative to the working directory, so target/ has to exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // The texts of the TextViews under view with this id (0: any), in order.
    private static String texts(View view, int id) {
        // Each matching text gets a trailing space, so results from siblings stay separated when
        // joined.
        if (view instanceof TextView) {
            return id == 0 || view.getId() == id ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof check in the loop condition makes any view that is neither a TextView nor
        // a ViewGroup contribute an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return sb.toString();
    }
}
