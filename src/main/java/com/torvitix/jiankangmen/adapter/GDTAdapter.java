/*
 * RecyclerView adapter that shows number rows, each a FrameLayout holding a banner ad. The ad is
 * created and loaded once per holder, in the holder's constructor, and binding does nothing, so a
 * recycled row keeps its banner. Each ad exposure updates a daily counter in preferences through
 * SPUtil and passes the new value to the host GDTActivity.
 */
package com.torvitix.jiankangmen.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.activity.GDTActivity;
import com.torvitix.jiankangmen.utils.DateUtil;
import com.torvitix.jiankangmen.utils.SPUtil;
import com.lt.ltrecyclerviewtest.LtAdapter;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class GDTAdapter extends LtAdapter {


    /**
     * Row count reported by getLtItemCount; it is public so callers can change it.
     */
    public int number=15;


    private GDTActivity activity;




    public GDTAdapter(Activity activity) {
        super(activity);
        // The cast requires the host to be a GDTActivity; any other Activity throws
        // ClassCastException here.
        this.activity= (GDTActivity) activity;
    }

    @Override
    public RecyclerView.ViewHolder onLtCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each holder gets an empty FrameLayout; the banner is added to it when the holder is
        // built.
        return new MyHolder(new FrameLayout(viewGroup.getContext()));
    }

    @Override
    public void onLtBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getLtItemViewType(int i) {
        return 0;
    }

    @Override
    public int getLtItemCount() {
        return number;
    }

     class MyHolder extends RecyclerView.ViewHolder {

        private final FrameLayout fl;

        public MyHolder(View itemView) {
            super(itemView);
            fl = (FrameLayout) itemView;
            addGuangGao();
        }

        //广告
        private void addGuangGao() {
            BannerView banner = new BannerView(activity, ADSize.BANNER, fl.getContext().getString(R.string.tengxun_id), fl.getContext().getString(R.string.tengxun_hengfu));
            banner.setRefresh(30);
            banner.setADListener(new AbstractBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADReceiv() {
                }

                @Override
                public void onADClicked() {
                    super.onADClicked();
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    // Keeps a per-day exposure count. When the stored date differs from today, the
                    // count is reset to 0 and today is stored, then the count is incremented. For
                    // example, a count of 7 from yesterday becomes 0 and is then saved and shown
                    // as 1.
                    String date = SPUtil.getString(activity, "date_banner");
                    //如果当前时间与保存的时间不一样就 清零…
                    if (!DateUtil.getNianYueRi().equals(date)) {
                        SPUtil.saveInt(activity, "banner", 0);
                        SPUtil.saveString(activity, "date_banner", DateUtil.getNianYueRi());
                    }
                    int count = SPUtil.getInt(activity, "banner", 0);
                    SPUtil.saveInt(activity, "banner", count + 1);
                    activity.setTvNumber(count+1);
                }
            });
            // The banner is attached to the row before loadAD starts loading.
            fl.addView(banner);
            banner.loadAD();
        }

    }
}
