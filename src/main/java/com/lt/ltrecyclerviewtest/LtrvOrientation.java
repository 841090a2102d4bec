/*
 * Layout choices read by LTRecyclerView.setRVOrientation: a vertical list, a grid or a staggered
 * grid.
 */
package com.lt.ltrecyclerviewtest;

public enum LtrvOrientation {
    VERTICAL_LISTVIEW,
    VERTICAL_GRIDVIEW,
    VERTICAL_FLOW,
}
