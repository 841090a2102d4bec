/*
 * Shows a title and a body taken from string extras, and closes when the back image is tapped.
 */
package com.torvitix.jiankangmen.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.base.BaseActivity;

/**
 * 协议: the extras "title" and "neirong".
 */
public class XieYiActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_neirong)
    TextView tvNeirong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xie_yi);
        ButterKnife.bind(this);
        // A missing extra gives null, which TextView shows as empty text.
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvNeirong.setText(getIntent().getStringExtra("neirong"));
    }

    @OnClick(R.id.backimg)
    public void onViewClicked() {
        finish();
    }
}
