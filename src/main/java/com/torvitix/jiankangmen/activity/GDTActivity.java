/*
 * Shows today's stored exposure count above a vertical list backed by GDTAdapter. The count is
 * read once, at creation. The stored number is shown only when the stored date string equals
 * today's. Otherwise, including when no date is stored, the count shows 0.
 */
package com.torvitix.jiankangmen.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lt.ltrecyclerviewtest.LTRecyclerView;
import com.lt.ltrecyclerviewtest.LtrvOrientation;
import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.adapter.GDTAdapter;
import com.torvitix.jiankangmen.base.BaseActivity;
import com.torvitix.jiankangmen.utils.DateUtil;
import com.torvitix.jiankangmen.utils.SPUtil;

/**
 * 广告: GDTAdapter's banners, with today's exposure count.
 */
public class GDTActivity extends BaseActivity {

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.ltrv)
    LTRecyclerView ltrv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdt);
        // This has to come before setTvNumber below, which writes to the bound tvNumber.
        ButterKnife.bind(this);
        // GDTAdapter keeps the count under "banner" for the day stored under "date_banner".
        setTvNumber(DateUtil.getNianYueRi().equals(SPUtil.getString(this, "date_banner"))
                ? SPUtil.getInt(this, "banner", 0) : 0);
        ltrv.setRVOrientation(this, LtrvOrientation.VERTICAL_LISTVIEW).setAdapter(new GDTAdapter(this));
    }

    /**
     * Public, so the shown count can be changed after creation; it only replaces the text.
     */
    public void setTvNumber(int number) {
        tvNumber.setText("今日曝光: " + number);
    }

    @OnClick(R.id.backimg)
    public void onViewClicked() {
        finish();
    }
}
