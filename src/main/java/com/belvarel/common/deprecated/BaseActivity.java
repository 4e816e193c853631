package com.belvarel.common.deprecated;

import android.app.Activity;

/**
 * Plain screen base of the older screens: nothing injected.
 */
public abstract class BaseActivity extends Activity {
}
