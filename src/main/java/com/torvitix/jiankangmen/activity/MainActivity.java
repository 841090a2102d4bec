/*
 * Swaps one of three fragments into R.id.fl when its tab is tapped and marks that tab as selected.
 * The screen is locked to portrait before the layout is set.
 */
package com.torvitix.jiankangmen.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.fragment.HotFragment;
import com.torvitix.jiankangmen.fragment.MainFragment;
import com.torvitix.jiankangmen.fragment.MeFragment;

/**
 * Hosts the three tabs 首页 / 热门 / 我的 and opens on the first.
 */
public class MainActivity extends FragmentActivity {

    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_me)
    TextView tvMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Selects the first tab at start; the default branch builds MainFragment for it.
        onViewClicked(tvHome);
    }

    @OnClick({R.id.tv_home, R.id.tv_hot, R.id.tv_me})
    public void onViewClicked(View view) {
        Fragment fragment;
        // Any id other than the hot and me tabs falls through to MainFragment.
        switch (view.getId()) {
            case R.id.tv_hot:
                fragment = new HotFragment();
                break;
            case R.id.tv_me:
                fragment = new MeFragment();
                break;
            default:
                fragment = new MainFragment();
        }
        // Exactly one of the three tabs ends up selected: the one passed in.
        tvHome.setSelected(view == tvHome);
        tvHot.setSelected(view == tvHot);
        tvMe.setSelected(view == tvMe);
        // Every tap replaces the current fragment with a new instance, even a tap on the tab
        // already shown, so its view and data are built again.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, fragment).commit();
    }
}
