/*
 * Builds a pull-to-refresh, load-more news list for one Bmob table without being an Android
 * fragment. onCreateView must be called first, because it stores the activity and creates the
 * LTRecyclerView that every callback uses. Pages are fetched through NewsDao from the offset in
 * number and parsed from JSON with Gson. Each page either creates the NewsAdapter or is merged
 * into the list the adapter shares. The up callback appends the next page through getData, and
 * down resets number to 0 and replaces the list.
 */
package com.torvitix.jiankangmen.fragment;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvitix.jiankangmen.adapter.NewsAdapter;
import com.torvitix.jiankangmen.dao.NewsDao;
import com.torvitix.jiankangmen.model.News;
import com.torvitix.jiankangmen.utils.ToastUtil;
import com.lt.ltrecyclerviewtest.LTRecyclerView;
import com.lt.ltrecyclerviewtest.LtrvOrientation;
import com.lt.ltrecyclerviewtest.OnUpAndDownListener;

import java.util.List;

import org.json.JSONArray;

public class NewsFragment {

    private String tableName; //表格名
    /**
     * Offset of the next page to request. It is advanced by NewsDao.NUMBER as soon as a request is
     * sent, before the reply arrives.
     */
    private int number = 0; //查询的起始位置
    private LTRecyclerView ltrv;
    private SwipeRefreshLayout srl;
    /**
     * Passed to the NewsAdapter, so later pages and refreshes change this same list instead of
     * replacing it.
     */
    private List<News> newsList;
    private NewsAdapter newsAdapter;
    private Activity activity;

    public NewsFragment(String tableName) {
        this.tableName = tableName;
    }

    public View onCreateView(final Activity activity) {
        this.activity = activity;
        ltrv = new LTRecyclerView(activity.getApplicationContext());
        ltrv.setRVOrientation(activity.getApplicationContext(), LtrvOrientation.VERTICAL_LISTVIEW);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ltrv.setLayoutParams(lp);
        srl = ltrv.getSwipeRefreshLayout();
        // The spinner shows before the first query, and every reply, success or error, turns it
        // off.
        srl.setRefreshing(true);//显示加载提示
        getData();

        ltrv.setOnUpAndDownListener(new OnUpAndDownListener() {
            @Override
            public void up() {
                getData();
            }

            @Override
            public void down() {
                // A refresh reads from offset 0, then number moves one page ahead so the next up()
                // fetches the second page; if NUMBER were 10, the refresh reads from row 0 and the
                // next load from row 10.
                number = 0;
                if (newsAdapter != null) {
                    newsAdapter.setRefresh(true);
                }
                new NewsDao<News>().chaxunshuju(tableName, number, new QueryListener<JSONArray>() {
                    @Override
                    public void done(JSONArray jsonArray, BmobException e) {
                        if (e == null) {
                            List<News> newsListEr = new Gson().fromJson(jsonArray.toString(), new
                                    TypeToken<List<News>>() {
                                    }.getType());

                            if (newsAdapter == null) {
                                newsList = newsListEr;
                                newsAdapter = new NewsAdapter(activity.getApplicationContext(), newsList,
                                        activity);
                                ltrv.setAdapter(newsAdapter);
                            } else {
                                // The list is cleared and refilled in place because the adapter
                                // holds this same list object.
                                newsList.clear();
                                newsList.addAll(newsListEr);
                                ltrv.notifyDataSetChanged();
                            }

                            // A page shorter than NUMBER passes false to setRefresh and a full
                            // page passes true; for example, 7 rows with NUMBER 10 gives false.
                            if (newsListEr.size() < NewsDao.NUMBER) {
                                newsAdapter.setRefresh(false);
                            } else {
                                newsAdapter.setRefresh(true);
                            }
                        } else {
                            ToastUtil.show("服务器异常,请稍后再试");
                        }

                        srl.setRefreshing(false);
                    }
                });
                number = number + NewsDao.NUMBER;
            }
        });
        return ltrv;
    }

    private void getData() {
        // true is passed before each request, and it stays true until a reply brings a short page.
        if (newsAdapter != null) {
            newsAdapter.setRefresh(true);
        }
        new NewsDao<News>().chaxunshuju(tableName, number, new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray jsonArray, BmobException e) {
                if (e == null) {
                    List<News> newsListEr = new Gson().fromJson(jsonArray.toString(), new
                            TypeToken<List<News>>() {
                            }.getType());

                    if (newsAdapter == null) {
                        newsList = newsListEr;
                        newsAdapter = new NewsAdapter(activity.getApplicationContext(), newsList,
                                activity);
                        ltrv.setAdapter(newsAdapter);
                    } else {
                        // Appending keeps the earlier pages, unlike the refresh path, which
                        // replaces them.
                        newsList.addAll(newsListEr);
                        ltrv.notifyDataSetChanged();
                    }

                    if (newsListEr.size() < NewsDao.NUMBER) {
                        newsAdapter.setRefresh(false);
                    } else {
                        newsAdapter.setRefresh(true);
                    }

                } else {
                    if (e.getMessage().contains("Qps beyond the limit")) { //请求过于频繁,稍后重新请求这一页
                        // number was already advanced for this request, so it steps back one page;
                        // getData then advances it again and retries the same offset 1000 ms later
                        // through the list view.
                        number = number - NewsDao.NUMBER;
                        ltrv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                            }
                        }, 1000);
                    } else {
                        ToastUtil.show("服务器异常,请稍后再试");
                    }
                }
                srl.setRefreshing(false);
            }
        });
        number = number + NewsDao.NUMBER;
    }
}
