/*
 * Turns a subclass's rows into a RecyclerView adapter with one extra row added after them.
 * Subclasses supply views, binding, types and their own count through the four abstract methods.
 * The overrides send every position below getLtItemCount() to those methods and treat the position
 * equal to it as the extra row. The extra row's text follows the refresh flag. Each read of the
 * item count also tells an optional OnNoItemListener whether the list is empty.
 */
package com.lt.ltrecyclerviewtest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adds one footer row after the subclass's items: 正在加载... while more may come, 没有更多了
 * after setRefresh(false).
 */
public abstract class LtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //脚布局的类型,子类不会返回它
    private static final int FOOTER = Integer.MIN_VALUE;
    private Context context;
    private boolean refresh = true;
    private OnNoItemListener onNoItemListener;

    public LtAdapter(Context context) {
        this.context = context;
    }

    public abstract RecyclerView.ViewHolder onLtCreateViewHolder(ViewGroup viewGroup, int i);

    public abstract void onLtBindViewHolder(RecyclerView.ViewHolder viewHolder, int i);

    public abstract int getLtItemViewType(int i);

    public abstract int getLtItemCount();

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
        // The extra row sits at getItemCount() - 1, which is getLtItemCount(): with 5 items that
        // is position 5, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setOnNoItemListener(OnNoItemListener onNoItemListener) {
        this.onNoItemListener = onNoItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i != FOOTER) {
            return onLtCreateViewHolder(viewGroup, i);
        }
        TextView tv = new TextView(context);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 30, 0, 30);
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder.getItemViewType() == FOOTER) {
            ((TextView) viewHolder.itemView).setText(refresh ? "正在加载..." : "没有更多了");
        } else {
            onLtBindViewHolder(viewHolder, i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 go to getLtItemViewType and position 3 gets FOOTER.
        return position == getLtItemCount() ? FOOTER : getLtItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int count = getLtItemCount();
        // This runs on every count read, and RecyclerView reads the count often, so the listener
        // can hear the same answer many times.
        if (onNoItemListener != null) {
            if (count == 0) {
                onNoItemListener.noItem();
            } else {
                onNoItemListener.haveItem();
            }
        }
        // The result is always one more than the subclass count, so an empty list still has the
        // extra row: 0 items give 1.
        return count + 1;
    }
}
