/*
 * Shows one NewsFragment list for a table name under a title. The public no-argument constructor
 * fixes the favourites table. Subclasses pass their own table and title through the protected
 * constructor, which is how TongZhiActivity reuses this whole screen.
 */
package com.torvitix.jiankangmen.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.base.BaseActivity;
import com.torvitix.jiankangmen.fragment.NewsFragment;

/**
 * 我的收藏: the news list of the table News_GuanZhu. TongZhiActivity shows another table here.
 */
public class GuanZhuActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll)
    LinearLayout ll;
    private final String tableName;
    private final String title;

    /**
     * Android creates an activity through its public no-argument constructor, so the table and
     * title must be fixed here.
     */
    public GuanZhuActivity() {
        this("News_GuanZhu", "我的收藏");
    }

    protected GuanZhuActivity(String tableName, String title) {
        this.tableName = tableName;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu);
        ButterKnife.bind(this);
        tvTitle.setText(title);
        // Builds the fragment's view by calling onCreateView directly with this activity and adds
        // it to ll; no fragment transaction is involved.
        ll.addView(new NewsFragment(tableName).onCreateView(this));
    }

    @OnClick(R.id.backimg)
    public void onViewClicked() {
        finish();
    }
}
