package com.lt.ltrecyclerviewtest;

/**
 * Told by LtAdapter, each time its item count is read, whether it has items.
 */
public interface OnNoItemListener {
    void noItem();

    void haveItem();
}
