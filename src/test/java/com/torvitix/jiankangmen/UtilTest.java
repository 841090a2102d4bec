/*
 * Tests the app's helpers: the ad page's daily exposure counter, bitmap saving and scaled
 * decoding, logging, date formatting, BmobFile URL extraction, and the string rules for phone,
 * password, day difference and MD5. State shared between tests lives in SPUtil preferences on the
 * Robolectric application.
 */
package com.torvitix.jiankangmen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;

import com.lt.ltrecyclerviewtest.LTRecyclerView;
import com.torvitix.jiankangmen.activity.GDTActivity;
import com.torvitix.jiankangmen.dao.IvDao;
import com.torvitix.jiankangmen.utils.BitmapUtil;
import com.torvitix.jiankangmen.utils.DateUtil;
import com.torvitix.jiankangmen.utils.JiaMiUtil;
import com.torvitix.jiankangmen.utils.LogUtil;
import com.torvitix.jiankangmen.utils.SPUtil;
import com.torvitix.jiankangmen.utils.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest extends AppTestBase {

    @Test
    public void adPageCountsTodaysExposuresFromZeroOnANewDay() {
        Context c = RuntimeEnvironment.getApplication();
        // Stores a count of 7 under a past date, so creating the page should reset the count and
        // show 0.
        SPUtil.saveString(c, "date_banner", "2000年1月01");
        SPUtil.saveInt(c, "banner", 7);
        ActivityController<GDTActivity> controller = Robolectric.buildActivity(GDTActivity.class).create();
        TextView number = controller.get().findViewById(R.id.tv_number);
        assertEquals("今日曝光: 0", number.getText());
        // Banners are counted only once the page is visible and the looper has run.
        controller.start().resume().visible();
        idle();
        // each banner on screen is shown once, counted from 0 today
        RecyclerView rv = ((LTRecyclerView) controller.get().findViewById(R.id.ltrv)).getRecyclerView();
        // Counts the visible children and leaves out the last one when it sits at adapter position
        // 15, since that row is not counted as a banner.
        int banners = rv.getChildCount() - (rv.getChildAdapterPosition(rv.getChildAt(rv.getChildCount() - 1)) == 15 ? 1 : 0);
        assertTrue(banners > 0);
        assertEquals("今日曝光: " + banners, number.getText());
        // Both the count and today's date are saved, so a second page created the same day shows
        // the same count without resetting it.
        assertEquals(banners, SPUtil.getInt(c, "banner", 0));
        assertEquals(DateUtil.getNianYueRi(), SPUtil.getString(c, "date_banner"));
        GDTActivity again = Robolectric.buildActivity(GDTActivity.class).create().get();
        assertEquals("今日曝光: " + banners, ((TextView) again.findViewById(R.id.tv_number)).getText());
    }

    @Test
    public void bitmapsAreSavedAndDecodedScaledDown() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String path = BitmapUtil.setBitmap2SD(c, "big.png", Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        assertTrue(new File(path).length() > 0);
        // A name inside a directory that does not exist makes setBitmap2SD return null instead of
        // a path.
        assertNull(BitmapUtil.setBitmap2SD(c, "missing/big.png", Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)));
        ImageView iv = new ImageView(c);
        // A 400×200 bitmap decoded to fit 100×100 comes back 100 pixels wide.
        BitmapUtil.YaSuoImage(path, 100, 100, iv);
        assertEquals(100, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void utilitiesLogDateAndFileUrls() {
        LogUtil.e("tag", "message");
        assertEquals("message", ShadowLog.getLogsForTag("tag").get(0).msg);
        assertTrue(DateUtil.getNianYueRi().matches("\\d{4}年\\d{1,2}月\\d{2}"));
        // With a null second argument, a single BmobFile yields a list that holds just its URL.
        assertEquals(Arrays.asList("file:///a"), IvDao.getUrlInBmobFile(new BmobFile("a", "", "file:///a"), null));
    }

    @Test
    public void stringRulesForPhonePasswordDaysAndMd5() {
        assertTrue(StringUtil.isPhone("13800000000"));
        // A leading 2 is rejected, and so is a twelfth digit.
        assertFalse(StringUtil.isPhone("23800000000"));
        assertFalse(StringUtil.isPhone("138000000001"));
        // Password length must be 6 to 16 inclusive; 5 and 17 characters fail.
        assertFalse(StringUtil.isPwd("12345"));
        assertTrue(StringUtil.isPwd("123456"));
        assertTrue(StringUtil.isPwd("1234567890123456"));
        assertFalse(StringUtil.isPwd("12345678901234567"));
        // The result is whole calendar days times 86400, not exact seconds: a time one second
        // before the target day gives 86400, one second into it gives 0, and noon 31 days earlier
        // gives 31 × 86400.
        assertEquals(86400, StringUtil.calDateDifferent("2026-03-07 23:59:59", "2026年3月08"));
        assertEquals(0, StringUtil.calDateDifferent("2026-03-08 00:00:01", "2026年3月08"));
        assertEquals(31 * 86400, StringUtil.calDateDifferent("2026-02-05 12:00:00", "2026年3月08"));
        assertEquals("e5e86212b9af265ceaa0d65f329d0f32", JiaMiUtil.getMD5("secret1"));
    }
}
