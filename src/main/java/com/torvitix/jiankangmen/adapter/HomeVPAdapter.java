/*
 * Pages a ViewPager over a list of NewsTitle categories. Each page is a NewsFragment view for the
 * category's TableName, and the page title is the category's Name.
 */
package com.torvitix.jiankangmen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torvitix.jiankangmen.fragment.NewsFragment;
import com.torvitix.jiankangmen.model.NewsTitle;

import java.util.List;

/**
 * One NewsFragment list a category, titled by its Name.
 */
public class HomeVPAdapter extends PagerAdapter {

    private List<NewsTitle> list;
    /**
     * Used only for its activity, so the fragment must be attached by the time pages are built.
     */
    private Fragment fragment;

    public HomeVPAdapter(List<NewsTitle> list, Fragment fragment) {
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned for each page is the page's view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call builds a new list view, so a page that is destroyed and then revisited loads
        // its table again.
        View view = new NewsFragment(list.get(position).TableName).onCreateView(fragment.getActivity());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).Name;
    }
}
