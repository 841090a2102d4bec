/*
 * Wraps a RecyclerView inside a SwipeRefreshLayout inside this FrameLayout, and reports two events
 * through an OnUpAndDownListener: a pull-to-refresh and a list scrolled to its end. Callers pick a
 * layout with setRVOrientation, attach an LtAdapter with setAdapter, and may add an empty-state
 * view with setNoItemView. The setters return this, so calls can be chained. The adapter's no-item
 * callbacks switch visibility between the RecyclerView and the empty view. The end-of-list check
 * reads the adapter, so setAdapter must be called before the user scrolls a list layout.
 */
package com.lt.ltrecyclerviewtest;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LTRecyclerView extends FrameLayout {
    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    private OnUpAndDownListener onUpAndDownListener;
    private LtAdapter adapter;
    /**
     * Each call of setRVOrientation creates one of these three. The layout step then uses the
     * first non-null one, checking list, then grid, then staggered.
     */
    private LinearLayoutManager llm;
    /**
     * Optional empty-state view. It is added after the refresh layout, so it draws above it.
     */
    private View noItemView;
    private GridLayoutManager glm;
    private StaggeredGridLayoutManager sglm;

    public LTRecyclerView(Context context) {
        this(context, null);
    }

    public LTRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LTRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rv = new RecyclerView(context);
        srl = new SwipeRefreshLayout(context);
        // Both children share one match-parent params object, so the refresh layout fills this
        // frame and the RecyclerView fills the refresh layout.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rv.setLayoutParams(lp);
        srl.setLayoutParams(lp);
        //下拉时颜色的渐变圆圈
        srl.setColorSchemeResources(R.color.lan, R.color.lv,
                R.color.hong, R.color.huang, R.color.cheng);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing in this class calls setRefreshing(false), so the spinner is only stopped
                // through getSwipeRefreshLayout.
                if (onUpAndDownListener != null) {
                    onUpAndDownListener.down();
                }
            }
        });
        srl.addView(rv);
        addView(srl);
    }

    /**
     * Passes 0 as the span count, which suits only VERTICAL_LISTVIEW. The grid and staggered
     * layouts need at least one span.
     */
    public LTRecyclerView setRVOrientation(Context context, LtrvOrientation ltrvOrientation) {
        return setRVOrientation(context,ltrvOrientation,0);
    }
    /**
     * num is the column count for the grid and staggered layouts; the list layout ignores it.
     */
    public LTRecyclerView setRVOrientation(Context context, LtrvOrientation ltrvOrientation,int num) {
        switch (ltrvOrientation){
            case VERTICAL_LISTVIEW:
                llm = new LinearLayoutManager(context);
                llm.setOrientation(LinearLayoutManager.VERTICAL);//这个可以不写，因为默认就是VERTICAL
                break;
            case VERTICAL_GRIDVIEW:
                glm = new GridLayoutManager(context,num);
                glm.setOrientation(LinearLayoutManager.VERTICAL);//这个可以不写，因为默认就是VERTICAL
                break;
            case VERTICAL_FLOW:
                sglm=new StaggeredGridLayoutManager(num,StaggeredGridLayoutManager.VERTICAL);
                break;
        }

        // ryclerView创建关联LayoutManager
        if(llm!=null){
            rv.setLayoutManager(llm);
            // Only list layouts get the end-of-list check. Example: with 20 items, a scroll that
            // settles with position 19 as the last visible gives 19+1 == 20, so up() fires; a
            // scroll that stops earlier does not.
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            llm.findLastVisibleItemPosition()+1 == adapter.getItemCount()) {
                        if (onUpAndDownListener != null) {
                            onUpAndDownListener.up();
                        }
                    }
                }
            });
        }else if (glm!=null){
            rv.setLayoutManager(glm);
        }else{
            rv.setLayoutManager(sglm);
        }

        return this;
    }

    public LTRecyclerView setOnUpAndDownListener(OnUpAndDownListener onUpAndDownListener) {
        this.onUpAndDownListener = onUpAndDownListener;
        return this;
    }

    public RecyclerView getRecyclerView() {
        return rv;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return srl;
    }

    /**
     * Keeps the adapter for the end-of-list check and for notifyDataSetChanged, then registers the
     * visibility callbacks on it.
     */
    public LTRecyclerView setAdapter(LtAdapter adapter) {
        this.adapter = adapter;
        rv.setAdapter(adapter);
        notifyDataSetChanged();
        this.adapter.setOnNoItemListener(new OnNoItemListener() {
            @Override
            public void noItem() {
                // Without an empty view the list stays visible even when it has no items.
                if (noItemView != null) {
                    noItemView.setVisibility(VISIBLE);
                    rv.setVisibility(GONE);
                }
            }

            @Override
            public void haveItem() {
                //有数据时让rv显示
                rv.setVisibility(VISIBLE);
                if (noItemView != null) {
                    noItemView.setVisibility(GONE);
                }
            }
        });
        return this;
    }

    /**
     * The view starts invisible until the adapter reports no items. A view that already has a
     * parent makes addView throw IllegalStateException, which is rethrown as a RuntimeException.
     */
    public void setNoItemView(View view) {
        this.noItemView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;//居中显示
        noItemView.setLayoutParams(lp);
        noItemView.setVisibility(INVISIBLE);
        try {
            addView(noItemView);
        } catch (IllegalStateException e) {
            throw new RuntimeException("指定的View已经有另一个父布局了");
        }
    }

    /**
     * Does nothing until setAdapter has been called.
     */
    public void notifyDataSetChanged() {
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

}
