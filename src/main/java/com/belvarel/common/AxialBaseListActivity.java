package com.belvarel.common;

import android.app.ListActivity;
import android.os.Bundle;

import com.belvarel.Application;

import dagger.ObjectGraph;

import java.util.List;

/**
 * List screen that brings its own Dagger modules: injected from a graph scoped to the screen.
 */
public abstract class AxialBaseListActivity extends ListActivity {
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

    public abstract List<Object> getModules();
}
