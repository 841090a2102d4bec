package com.lt.ltrecyclerviewtest;

/**
 * up() when the end of a list is reached, down() on pull-to-refresh.
 */
public interface OnUpAndDownListener {
    void up();

    void down();
}
