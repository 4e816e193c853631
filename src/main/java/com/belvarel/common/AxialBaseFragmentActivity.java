/*
 * Base activity that builds a Dagger object graph scoped to itself from the subclass's getModules
 * list. It injects itself on create and drops the graph on destroy, and it routes resources
 * through the HoloAccent helper.
 */
package com.belvarel.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import com.belvarel.Application;
import com.negusoft.holoaccent.AccentHelper;

import dagger.ObjectGraph;

import java.util.List;

public abstract class AxialBaseFragmentActivity extends Activity {
    private final AccentHelper mAccentHelper = new AccentHelper();
    protected ObjectGraph mObjectGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getModules is called inside this onCreate, so a subclass must be able to supply its
        // modules before the rest of its own onCreate runs.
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

    protected abstract List<Object> getModules();
}
