package com.belvarel.common.ui;

import android.view.View;

/**
 * Told which cell of a {@link ListAsGridBaseAdapter} was tapped.
 */
public interface GridItemClickListener {
    void onGridItemClicked(View v, int position, long itemId);
}
