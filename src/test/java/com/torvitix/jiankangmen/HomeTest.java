/*
 * Runs the app's screens against tables written with put. The tests cover the tab host and the
 * home categories with their search bar and ad link. They also cover the paged news list with its
 * ad rows, extra row, load-more and pull-to-refresh, then row details and read marking.
 * LTRecyclerView is also tested on its own. Rows built by news and daysAgo have ages relative to
 * the moment the test runs. Row positions count the adapter's ad rows, so the first news row is at
 * position 1.
 */
package com.torvitix.jiankangmen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bmob.v3.Bmob;

import com.lt.ltrecyclerviewtest.LTRecyclerView;
import com.lt.ltrecyclerviewtest.LtAdapter;
import com.lt.ltrecyclerviewtest.LtrvOrientation;
import com.lt.ltrecyclerviewtest.OnUpAndDownListener;
import com.torvitix.jiankangmen.activity.GDTActivity;
import com.torvitix.jiankangmen.activity.MainActivity;
import com.torvitix.jiankangmen.activity.WebViewActivity;
import com.torvitix.jiankangmen.activity.XiangQingActivity;
import com.torvitix.jiankangmen.adapter.NewsAdapter;
import com.torvitix.jiankangmen.fragment.HotFragment;
import com.torvitix.jiankangmen.fragment.MainFragment;
import com.torvitix.jiankangmen.fragment.MeFragment;
import com.torvitix.jiankangmen.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /** n news rows, id 1..n, title t<id>, created id-1 days before n's day. */
    static String news(int n) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 1; i <= n; i++) {
            // Row i is created n - i days ago, so the highest id is the newest: news(12) makes t12
            // today and t1 eleven days back.
            sb.append(i > 1 ? "," : "").append("{\"objectId\":\"n").append(i).append("\",\"id\":").append(i)
                    .append(",\"title\":\"t").append(i).append("\",\"createdAt\":\"").append(daysAgo(n - i)).append("\"}");
        }
        return sb.append("]").toString();
    }

    static String daysAgo(int days) {
        // The L makes the product a long. In int arithmetic, 40 days would be 3,456,000,000 ms,
        // past int's maximum of about 2.1 billion.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /**
     * Reads a row's title view; the same rules as text apply.
     */
    static String title(RecyclerView rv, int row) {
        return text(rv, row, R.id.tv_title);
    }

    /** The text of the row's view with this id, or of the row itself for 0. */
    static String text(RecyclerView rv, int row, int id) {
        // The row must be laid out, or findViewHolderForAdapterPosition returns null; tests scroll
        // and call layout before reading far rows.
        View item = rv.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) (id == 0 ? item : item.findViewById(id))).getText().toString();
    }

    /** A NewsFragment list of the table, shown in an activity as the app shows one. */
    static LTRecyclerView list(String table) {
        Activity activity = Robolectric.setupActivity(FragmentActivity.class);
        // onCreateView is called directly, as GuanZhuActivity and HomeVPAdapter call it, and its
        // result is the LTRecyclerView itself.
        LTRecyclerView ltrv = (LTRecyclerView) new NewsFragment(table).onCreateView(activity);
        activity.setContentView(ltrv);
        // Lets the first page load and the rows get bounds.
        layout(ltrv);
        return ltrv;
    }

    @Test
    public void startOpensHomeTabAndSwitchesToHotNewsAndMe() throws Exception {
        // Written before the activity starts, because the hot tab loads this table when it is
        // shown.
        put("News_Hot", news(2));
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // Non-null because MyApplication initialised Bmob when Robolectric created the
        // application.
        assertNotNull(Bmob.getApplicationContext());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof MainFragment);
        assertTrue(a.findViewById(R.id.tv_home).isSelected());
        // click idles the looper, so the fragment transaction has run by the next line.
        click(a.findViewById(R.id.tv_hot));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof HotFragment);
        layout(a.getWindow().getDecorView());
        // The hot tab holds its list as the first child of R.id.ll.
        RecyclerView rv = ((LTRecyclerView) ((ViewGroup) a.findViewById(R.id.ll)).getChildAt(0)).getRecyclerView();
        // Row 0 is an ad, so the newer t2 is at position 1 and t1 is at position 2.
        assertEquals("t2", title(rv, 1));
        assertEquals("t1", title(rv, 2));
        click(a.findViewById(R.id.tv_me));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof MeFragment);
    }

    @Test
    public void homeShowsCategoriesInIdOrderAndOpensSearchAndAds() throws Exception {
        // The rows are stored with id 2 first, yet the tabs show A before B, so the categories are
        // ordered by id.
        put("NewsTitle", "[{\"id\":2,\"Name\":\"B\",\"TableName\":\"TB\"},{\"id\":1,\"Name\":\"A\",\"TableName\":\"TA\"}]");
        put("TB", news(1));
        put("SouSuoLan", "[{\"url\":\"http://s/\"}]");
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        layout(a.getWindow().getDecorView());
        // Child 0 of the tab strip is its row of tab TextViews.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.vp_tab)).getChildAt(0);
        assertEquals("A", ((TextView) tabs.getChildAt(0)).getText());
        // #42c95d is the selected tab colour and #343434 is the other. The selection moves with
        // the click on tab 1.
        assertEquals(Color.parseColor("#42c95d"), ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        click(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(Color.parseColor("#42c95d"), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#343434"), ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        // Tapping R.id.rl opens the SouSuoLan url in WebViewActivity.
        click(a.findViewById(R.id.rl));
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://s/", web.getStringExtra("url"));
        // Builds the page from the same intent to check that the url reaches the WebView.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("http://s/", shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        // The title image opens the ad screen.
        click(a.findViewById(R.id.iv_title));
        assertEquals(GDTActivity.class.getName(), startedClass());

        // the tabs' and the search's answers come after the screen is left
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        ((MainFragment) left.get().getSupportFragmentManager().findFragmentById(R.id.fl)).onViewClicked(left.get().findViewById(R.id.rl));
        // Destroyed before the looper runs, so the search answer can only arrive after the screen
        // is gone.
        left.pause().stop().destroy();
        idle();
        // Nothing was started: an answer that arrives after destroy opens no page.
        assertNull(started());
    }

    @Test
    public void newsListLoadsTenARowWithAdsThenMoreAtTheEndAndReloadsOnPull() throws Exception {
        // 12 rows exist, but only 10 load at first; the other 2 come with the next page.
        put("News_A", news(12));
        LTRecyclerView ltrv = list("News_A");
        RecyclerView rv = ltrv.getRecyclerView();
        NewsAdapter adapter = (NewsAdapter) rv.getAdapter();
        // 10 news, ads at 0, 3, 6, ... and the footer
        assertEquals(10, adapter.list.size());
        // 10 news rows plus ads at 0, 3, ... 15 make 16, and the extra row brings getItemCount to
        // 17.
        assertEquals(16, adapter.getLtItemCount());
        assertEquals("t12", title(rv, 1));
        assertEquals("t11", title(rv, 2));
        assertEquals("t10", title(rv, 4));
        // Type 1 is the ad row at position 3.
        assertEquals(1, adapter.getItemViewType(3));
        // Scrolls to the extra row so that it is laid out and can be read.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        layout(ltrv);
        assertEquals("正在加载...", text(rv, adapter.getItemCount() - 1, 0));
        // the next page first fails with the rate-limit message (in the store's error for this unreadable table), then loads
        put("News_A", "[Qps beyond the limit");
        // A drag that ends at the end of the list asks for the next page, and that first read hits
        // the unreadable table.
        endScroll(rv);
        put("News_A", news(12));
        // The table is restored before a second of looper time passes, so the retry finds it and
        // loads the last 2 rows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        layout(ltrv);
        // 10 + 2 = 12, with the oldest row last.
        assertEquals(12, adapter.list.size());
        assertEquals("t1", adapter.list.get(11).title);
        rv.scrollToPosition(adapter.getItemCount() - 1);
        layout(ltrv);
        // Once fewer rows than a page remain, the extra row switches to 没有更多了.
        assertEquals("没有更多了", text(rv, adapter.getItemCount() - 1, 0));
        ((SwipeRefreshLayout.OnRefreshListener) field(ltrv.getSwipeRefreshLayout(), SwipeRefreshLayout.class, "mListener")).onRefresh();
        // Lets the reload started by onRefresh finish: the list goes back to the first page, 10
        // rows from t12.
        idle();
        assertEquals(10, adapter.list.size());
        assertEquals("t12", adapter.list.get(0).title);
    }

    @Test
    public void newsRowsShowSourceAgeIconAndOpenToGreyTitle() throws Exception {
        // Three rows: c is from today and has a url, b is two days old and has a source, and a is
        // forty days old with only a body and no source.
        put("News_A", "[{\"objectId\":\"a\",\"id\":1,\"title\":\"old\",\"createdAt\":\"" + daysAgo(40) + "\",\"neirong\":\"body\"},"
                + "{\"objectId\":\"b\",\"id\":2,\"title\":\"two\",\"from\":\"src\",\"createdAt\":\"" + daysAgo(2) + "\"},"
                + "{\"objectId\":\"c\",\"id\":3,\"title\":\"new\",\"url\":\"http://n/\",\"createdAt\":\"" + daysAgo(0) + "\"}]");
        LTRecyclerView ltrv = list("News_A");
        RecyclerView rv = ltrv.getRecyclerView();
        // Positions: 0 ad, 1 c, 2 b, 3 ad, 4 a.
        assertEquals("今天", text(rv, 1, R.id.tv_time));
        // A row without from shows 健康人生.
        assertEquals("健康人生", text(rv, 1, R.id.tv_name));
        assertEquals("2天前", text(rv, 2, R.id.tv_time));
        assertEquals("src", text(rv, 2, R.id.tv_name));
        // A row forty days old reads as 一个月前.
        assertEquals("一个月前", text(rv, 4, R.id.tv_time));
        // Row 1 has no icon field, yet its image view holds a drawable.
        assertNotNull(((android.widget.ImageView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv)).getDrawable());

        // A row with a url opens WebViewActivity with that url.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://n/", web.getStringExtra("url"));
        // A row without a url opens XiangQingActivity with the News as its extra.
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent detail = started();
        assertEquals(XiangQingActivity.class.getName(), detail.getComponent().getClassName());
        Activity xq = Robolectric.buildActivity(XiangQingActivity.class, detail).setup().get();
        assertEquals("old", ((TextView) xq.findViewById(R.id.tv_title)).getText());
        assertEquals("body", ((TextView) xq.findViewById(R.id.tv_neirong)).getText());

        // Rebinds every row, so the titles opened since the first bind show their new colour.
        ltrv.notifyDataSetChanged();
        layout(ltrv);
        TextView read = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        TextView unread = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title);
        // Row 1 was opened and turns #9f9f9f; row 2 never was and keeps #393939.
        assertEquals(Color.parseColor("#9f9f9f"), read.getCurrentTextColor());
        assertEquals(Color.parseColor("#393939"), unread.getCurrentTextColor());
    }

    /**
     * Static, so the anonymous adapter below can read a count that the test changes.
     */
    static int items;

    @Test
    public void ltRecyclerViewLayoutsCallsUpDownAndShowsNoItemView() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The grid and flow orientations each take a second argument, 2 here, and give these
        // layout managers.
        assertTrue(new LTRecyclerView(c).setRVOrientation(c, LtrvOrientation.VERTICAL_GRIDVIEW, 2)
                .getRecyclerView().getLayoutManager() instanceof GridLayoutManager);
        assertTrue(new LTRecyclerView(c).setRVOrientation(c, LtrvOrientation.VERTICAL_FLOW, 2)
                .getRecyclerView().getLayoutManager() instanceof StaggeredGridLayoutManager);

        final StringBuilder calls = new StringBuilder();
        LTRecyclerView ltrv = new LTRecyclerView(c).setRVOrientation(c, LtrvOrientation.VERTICAL_LISTVIEW)
                .setOnUpAndDownListener(new OnUpAndDownListener() {
                    @Override
                    public void up() {
                        calls.append("up ");
                    }

                    @Override
                    public void down() {
                        calls.append("down ");
                    }
                });
        // Reset because the static field survives from test to test.
        items = 0;
        LtAdapter adapter = new LtAdapter(c) {
            @Override
            public RecyclerView.ViewHolder onLtCreateViewHolder(ViewGroup viewGroup, int i) {
                return new RecyclerView.ViewHolder(new TextView(viewGroup.getContext())) {
                };
            }

            @Override
            public void onLtBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                ((TextView) viewHolder.itemView).setText("item" + i);
            }

            @Override
            public int getLtItemViewType(int i) {
                return 0;
            }

            @Override
            public int getLtItemCount() {
                return items;
            }
        };
        ltrv.setAdapter(adapter);
        View empty = new TextView(c);
        ltrv.setNoItemView(empty);
        layout(ltrv);
        // With 0 items, the empty view shows and the list is hidden.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, ltrv.getRecyclerView().getVisibility());

        items = 3;
        // Makes the adapter read items again, now 3.
        ltrv.notifyDataSetChanged();
        layout(ltrv);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("item2", text(ltrv.getRecyclerView(), 2, 0));
        // 3 items put the extra row at position 3, which still reads 正在加载... while refresh is
        // true.
        assertEquals("正在加载...", text(ltrv.getRecyclerView(), 3, 0));
        // Rebinds only position 3.
        adapter.setRefresh(false);
        layout(ltrv);
        assertEquals("没有更多了", text(ltrv.getRecyclerView(), 3, 0));

        // A drag that ends at the end of the list calls up().
        endScroll(ltrv.getRecyclerView());
        ((SwipeRefreshLayout.OnRefreshListener) field(ltrv.getSwipeRefreshLayout(), SwipeRefreshLayout.class, "mListener")).onRefresh();
        // up comes first, from the drag, then down, from the refresh.
        assertEquals("up down ", calls.toString());
    }
}
