/*
 * Draws an underline, dividers and an indicator in onDraw over one horizontal row of tabs built by
 * setViewPager. Tab taps drive the pager, and the pager drives the strip back. onPageScrolled
 * records the position and offset for the indicator. onPageSelected recolours the tabs and scrolls
 * the chosen one to the left edge. The setters only store values: tab colours, backgrounds and
 * padding change on the next updateTabs, and bar colours and sizes change on the next draw.
 */
package com.torvitix.jiankangmen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One text tab a page of the ViewPager. Tapping a tab selects its page; the current tab takes
 * the selected colour and background, with the indicator bar under it following the swipe.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The strip's only child; it holds one TextView per tab, in page order.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * The page at the left of the current scroll, and how far (0 to 1) the scroll has moved toward
     * the next page; together they place the indicator.
     */
    private int currentPosition;
    private float currentOffset;
    private int selectedTextColor = Color.BLACK;
    private int textColor = Color.GRAY;
    /**
     * These are drawable resource ids, where 0 means no background.
     */
    private int selectedBackground;
    private int tabBackground;
    private int indicatorColor = Color.BLACK;
    /**
     * Heights, padding and the divider inset are in pixels, not dp.
     */
    private int indicatorHeight = 6;
    private int underlineColor = Color.LTGRAY;
    private int underlineHeight = 2;
    private int dividerColor = Color.LTGRAY;
    private int dividerPadding = 12;
    private int tabPadding = 24;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to at least the strip's width, so a few tabs still fill it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the bars and the indicator are drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager pager) {
        this.pager = pager;
        tabsContainer.removeAllViews();
        // The pager's adapter must already be set, because it gives the tab count and the titles.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy for each tab, so its click listener can use it.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Repaints on every scroll frame, so the indicator follows the finger.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs();
                // Scrolls so the selected tab's left edge lines up with the strip's left edge.
                smoothScrollTo(tabsContainer.getChildAt(position).getLeft(), 0);
            }
        });
        // Places the indicator under the pager's current page before any scroll happens.
        currentPosition = pager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Selection comes from the pager, not from currentPosition, which during a swipe can
            // still be the page being left.
            boolean selected = i == pager.getCurrentItem();
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setBackgroundResource(selected ? selectedBackground : tabBackground);
            // Set after the background, because setBackgroundResource replaces the view's padding
            // with the drawable's padding.
            tab.setPadding(tabPadding, 0, tabPadding, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // There is nothing to draw without tabs, and getChildAt(currentPosition) below would
        // return null.
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole container, which can be wider than the visible part of the
        // strip.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        // One divider between each pair of tabs, so count - 1 dividers, each 1 pixel wide and
        // inset dividerPadding from the top and bottom.
        for (int i = 0; i < count - 1; i++) {
            int right = tabsContainer.getChildAt(i).getRight();
            canvas.drawRect(right, dividerPadding, right + 1, height - dividerPadding, paint);
        }
        //指示条随滑动从当前tab移向下一个
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Moves toward the next tab by the offset: a current tab at 0 to 100, a next tab at 100 to
        // 250 and an offset of 0.5 give 50 to 175. The last tab has no next tab.
        if (currentOffset > 0 && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    /**
     * Only stored; the tabs take the new colours on the next updateTabs, which setViewPager and
     * each page selection run.
     */
    public void setTabTextColor(int selectedTextColor, int textColor) {
        this.selectedTextColor = selectedTextColor;
        this.textColor = textColor;
    }

    //0为无背景
    public void setTabBackground(int selectedBackground, int tabBackground) {
        this.selectedBackground = selectedBackground;
        this.tabBackground = tabBackground;
    }

    /**
     * Read in onDraw, so the new colour shows on the next redraw.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
    }

    public void setTabPaddingLeftRight(int tabPadding) {
        this.tabPadding = tabPadding;
    }
}
