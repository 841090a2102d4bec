/*
 * Builds the home screen. On view creation it asks Bmob for every NewsTitle row ordered by id,
 * then styles the tab strip right after issuing the query. When the rows arrive it gives them to a
 * HomeVPAdapter on the ViewPager and links the tab strip to the pager. A click on the search bar
 * fetches a SouSuoLan row and opens its url in a web view, and a click on the title image opens
 * GDTActivity.
 */
package com.torvitix.jiankangmen.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.activity.GDTActivity;
import com.torvitix.jiankangmen.adapter.HomeVPAdapter;
import com.torvitix.jiankangmen.dao.GoToDao;
import com.torvitix.jiankangmen.model.NewsTitle;
import com.torvitix.jiankangmen.model.SouSuoLan;
import com.torvitix.jiankangmen.ui.PagerSlidingTabStrip;
import com.torvitix.jiankangmen.utils.ToastUtil;

import java.util.List;

public class MainFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.vp_tab)
    PagerSlidingTabStrip vpTab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, v);
        // init must run after ButterKnife.bind, because it uses vp and vpTab at once.
        init();
        return v;
    }

    private void init() {
        BmobQuery<NewsTitle> query = new BmobQuery<>();
        query.order("id");
        query.findObjects(new FindListener<NewsTitle>() {
            @Override
            public void done(List<NewsTitle> list, BmobException e) {
                // unbind in onDestroyView sets the bound fields to null, so a null vp means the
                // reply came after the view was torn down.
                if (vp == null) { //页面已关闭
                    return;
                }
                if (e == null) {
                    vp.setAdapter(new HomeVPAdapter(list, MainFragment.this));
                    // The limit equals the number of titles, so every page stays attached; with 5
                    // titles a limit of 5 keeps all 5 pages.
                    vp.setOffscreenPageLimit(list.size());
                    vpTab.setViewPager(vp);
                } else {
                    ToastUtil.show("加载失败,请稍后再试" + e.getMessage());
                }
            }
        });

        // 1.1 设置背景颜色
        vpTab.setBackgroundColor(Color.WHITE);

        // 1.2 设置tab文字颜色
        vpTab.setTabTextColor(Color.parseColor("#42c95d"), Color.parseColor("#343434"));

        // 1.3 设置tab的背景
        vpTab.setTabBackground(0, 0);

        // 1.4 设置滑动条颜色
        vpTab.setIndicatorColor(Color.parseColor("#42c95d"));

        // 1.5 设置滑动条高度
        vpTab.setIndicatorHeight((int) getResources().getDimension(R.dimen.dp3));

        // 1.6 设置下划线颜色
        vpTab.setUnderlineColor(Color.WHITE);

        // 1.7 设置两个tab 中间的分割线颜色
        vpTab.setDividerColor(Color.WHITE);
        vpTab.setDividerPadding((int) getResources().getDimension(R.dimen.dp10));

        // 2.1 设置tab左右内边距
        vpTab.setTabPaddingLeftRight((int) getResources().getDimension(R.dimen.dp10));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * ButterKnife sends both clicks here, and they are told apart by view id.
     */
    @OnClick({R.id.rl, R.id.iv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl: //搜索
                BmobQuery<SouSuoLan> query = new BmobQuery<>();
                query.findObjects(new FindListener<SouSuoLan>() {
                    @Override
                    public void done(List<SouSuoLan> object, BmobException e) {
                        // Only the first SouSuoLan row is used. An error, an empty result or an
                        // empty url does nothing, and the getActivity check skips navigation once
                        // the fragment is detached.
                        if (e == null && object != null && !object.isEmpty()) {
                            String url = object.get(0).url;
                            if (!TextUtils.isEmpty(url) && getActivity() != null) {
                                GoToDao.goToWebView(url, getActivity());
                            }
                        }
                    }
                });

                break;
            case R.id.iv_title:
                startActivity(new Intent(getActivity(), GDTActivity.class));
                break;
        }
    }

}
