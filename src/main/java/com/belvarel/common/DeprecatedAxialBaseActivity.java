package com.belvarel.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import com.belvarel.Application;
import com.negusoft.holoaccent.AccentHelper;

import dagger.ObjectGraph;

import java.util.List;

/**
 * Base of the screens that bring their own Dagger modules: builds a graph scoped to the screen
 * from {@link #getModules()} and injects the screen from it.
 */
public abstract class DeprecatedAxialBaseActivity extends Activity {
    private final AccentHelper mAccentHelper = new AccentHelper();
    protected ObjectGraph mObjectGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mObjectGraph = ((Application) getApplication()).createScopedGraph(getModules().toArray());
        mObjectGraph.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mObjectGraph = null;
    }

    @Override
    public Resources getResources() {
        return mAccentHelper.getResources(this, super.getResources());
    }

    public abstract List<Object> getModules();
}
