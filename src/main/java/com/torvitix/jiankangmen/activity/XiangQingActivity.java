/*
 * Shows a News item passed as a Serializable extra: its title, source and body, plus its icon when
 * it has one.
 */
package com.torvitix.jiankangmen.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.base.BaseActivity;
import com.torvitix.jiankangmen.dao.IvDao;
import com.torvitix.jiankangmen.model.News;

/**
 * 详情: a news item without a url, from the extra "news".
 */
public class XiangQingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_neirong)
    TextView tvNeirong;
    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiang_qing);
        ButterKnife.bind(this);
        // The extra is required; without it news is null and the lines below throw.
        News news = (News) getIntent().getSerializableExtra("news");
        tvTitle.setText(news.title);
        tvName.setText(news.from);
        tvNeirong.setText(news.neirong);
        // The icon is optional; when it is absent, the image view keeps what the layout gave it.
        if (news.icon != null) {
            // Passes the application context and the URL of the icon file.
            IvDao.setIvNoCenterCrop(getApplicationContext(), news.icon.getUrl(), iv);
        }
    }

    @OnClick(R.id.backimg)
    public void onViewClicked() {
        finish();
    }
}
