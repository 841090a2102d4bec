/*
 * Binds one News from a shared list to a row of title, source, relative age and thumbnail, and
 * opens the item when the row is tapped. Read state is kept in SPUtil as a boolean keyed by the
 * record's objectId: the click handler writes it, and the next bind shows the title in grey. A tap
 * opens a web view when the record has a url, and a detail page otherwise.
 */
package com.torvitix.jiankangmen.holder;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.dao.GoToDao;
import com.torvitix.jiankangmen.dao.IvDao;
import com.torvitix.jiankangmen.model.News;
import com.torvitix.jiankangmen.utils.DateUtil;
import com.torvitix.jiankangmen.utils.SPUtil;
import com.torvitix.jiankangmen.utils.StringUtil;

import java.util.List;

public class NewsHolder extends RecyclerView.ViewHolder {
    private final TextView tvTitle;
    private final TextView tvTime;
    private final TextView tvName;
    private final ImageView iv;
    private Activity activity;
    private List<News> list;

    public NewsHolder(View inflate, Activity activity, List<News> list) {
        super(inflate);
        this.activity = activity;
        this.list = list;
        tvTitle =inflate.findViewById(R.id.tv_title);
        tvTime=inflate.findViewById(R.id.tv_time);
        tvName =inflate.findViewById(R.id.tv_name);
        iv=inflate.findViewById(R.id.iv);
    }

    /**
     * A null entry binds nothing. An empty title clears the recycled TextView's earlier text.
     */
    public void setData(int position) {
         final News news = list.get(position);
        if (news!=null){
            if (!TextUtils.isEmpty(news.title)){
                tvTitle.setText(news.title);
            }else{
                tvTitle.setText("");
            }
            // Read items get the lighter grey and unread items the darker colour.
            if(SPUtil.getBoolean(activity.getApplicationContext(),news.getObjectId(),false)){
                tvTitle.setTextColor(Color.parseColor("#9f9f9f"));
            }else{
                tvTitle.setTextColor(Color.parseColor("#393939"));
            }
            if(!TextUtils.isEmpty(news.from)){
                tvName.setText(news.from);
            }else{
                // This fixed source text is used when from is empty.
                tvName.setText("健康人生");
            }
            if(!TextUtils.isEmpty(news.getCreatedAt())){
                // The difference is divided by 86400, one day in seconds, and truncated. Example:
                // n = 200000 gives day 2 and shows "2天前". A value below 86400 shows today.
                // Thirty-one days or more show the month-ago text, while exactly 30 days still
                // shows a count.
                long n= StringUtil.calDateDifferent(news.getCreatedAt(),DateUtil.getNianYueRi());
                long rr=86400;//一天
                long day = n/rr;
                if(day<1){
                    tvTime .setText("今天");
                }else if(day>30){
                    tvTime .setText("一个月前");
                }else{
                    tvTime .setText(day+"天前");
                }
            }else{
                // A record with no creation time is shown as over a month old.
                tvTime .setText("一个月前");
            }
            //跳转到相应的网页或详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The read flag is saved before navigating, so the title appears grey once
                    // this row is bound again.
                    SPUtil.saveBoolean(activity.getApplicationContext(), news.getObjectId(), true);
                    if (!TextUtils.isEmpty(news.url)){
                        GoToDao.goToWebView(news.url,activity);
                    }else {
                        GoToDao.goToXiangQing(news,activity);
                    }
                }
            });

            // Without an icon, the placeholder image is set directly, so a recycled row never
            // keeps an old thumbnail.
            if(news.icon!=null){
                IvDao.setIv(activity.getApplicationContext(),news.icon.getUrl(),iv, R.mipmap.errornews);
            }else{
                iv.setImageResource(R.mipmap.errornews);
            }
        }
    }
}
