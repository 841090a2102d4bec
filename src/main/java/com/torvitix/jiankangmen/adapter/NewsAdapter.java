/*
 * Adapter that puts an ad row before the news items and after every two of them. Position 0 and
 * every multiple of three get view type 1 and a GuangGaoHolder. Every other position gets a
 * NewsHolder, which is given the list and is told which list index to show.
 */
package com.torvitix.jiankangmen.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.holder.GuangGaoHolder;
import com.torvitix.jiankangmen.holder.NewsHolder;
import com.torvitix.jiankangmen.model.News;
import com.lt.ltrecyclerviewtest.LtAdapter;

import java.util.List;

public class NewsAdapter extends LtAdapter {

    private final int NUMBER = 3;

    public List<News> list;

    private Activity activity;


    public NewsAdapter(Context context, List<News> list, Activity activity) {
        super(context);
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onLtCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        if (i == 0) {
            holder = new NewsHolder(View.inflate(activity.getApplicationContext(), R.layout.item_news, null), activity, list);
        } else {
            FrameLayout fl = new FrameLayout(viewGroup.getContext());
            holder = new GuangGaoHolder(fl, activity);
        }
        return holder;
    }

    @Override
    public void onLtBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getLtItemViewType(i) == 0) {
            ((NewsHolder) viewHolder).setData(i - i / NUMBER - 1);
        }
    }

    @Override
    public int getLtItemViewType(int i) {
        return i % NUMBER == 0 ? 1 : 0;
    }

    @Override
    public int getLtItemCount() {
        // Counts one ad per two news items plus the leading ad. With 4 items this gives 4 + 2 + 1
        // = 7 rows: ads at positions 0, 3 and 6 and news at 1, 2, 4 and 5.
        return list.size() + list.size() / (NUMBER - 1) + 1;
    }


}
