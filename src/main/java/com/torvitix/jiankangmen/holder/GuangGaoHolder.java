/*
 * Item holder that builds a banner ad as soon as it is constructed. The item view must be a
 * FrameLayout; the banner is created from two string resources, added to that layout and then
 * loaded. Nothing happens at bind time, so each holder shows the one banner it created for as long
 * as it lives.
 */
package com.torvitix.jiankangmen.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.torvitix.jiankangmen.R;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class GuangGaoHolder extends RecyclerView.ViewHolder {

    private final FrameLayout fl;
    private Activity activity;

    public GuangGaoHolder(View inflate, Activity activity) {
        super(inflate);
        this.activity=activity;
        // The cast throws ClassCastException if the inflated root is not a FrameLayout.
        fl = (FrameLayout) inflate;
        addGuangGao();
    }

    private void addGuangGao() {


        // 创建Banner广告
        BannerView banner = new BannerView(activity, ADSize.BANNER, fl.getContext().getString(R.string.tengxun_id),
                fl.getContext().getString(R.string.tengxun_hengfu));
// 广告轮播
        banner.setRefresh(30);

        //腾讯广告监听
        banner.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {}
            @Override
            public void onADReceiv() {}
            @Override
            public void onADClicked() {
                super.onADClicked();
             }
        });
        // 添加进布局
        fl.addView(banner);
// 加载广告并轮播
        banner.loadAD();
    }

}
