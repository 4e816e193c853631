package com.belvarel.common;

import android.app.ListActivity;

/**
 * Plain list screen base: nothing injected.
 */
public abstract class AxialListActivity extends ListActivity {
}
