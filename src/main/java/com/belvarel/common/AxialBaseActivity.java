package com.belvarel.common;

import android.app.Activity;
import android.os.Bundle;

import com.belvarel.Application;

/**
 * Base of the screens injected from the application's root graph (they are listed in
 * ApplicationModule's injects).
 */
public abstract class AxialBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getApplication()).getObjectGraph().inject(this);
    }
}
