/*
 * Shows the installed version name of this app's own package and closes when the back image is
 * tapped.
 */
package com.torvitix.jiankangmen.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.base.BaseActivity;

/**
 * 关于我们: the app's name and version.
 */
public class ForMeActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_me);
        ButterKnife.bind(this);
        try {
            // Looks up this package by its own name. If the lookup fails, the trace is printed and
            // the text stays as the layout set it.
            tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.backimg)
    public void onViewClicked() {
        finish();
    }
}
