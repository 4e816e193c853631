package com.belvarel.common.ui;

/**
 * A screen whose content can be loaded again.
 */
public interface OnRefreshListener {
    void refresh();
}
