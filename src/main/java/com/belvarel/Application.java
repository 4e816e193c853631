package com.belvarel;

import com.belvarel.modules.ApplicationModule;
import com.facebook.drawee.backends.pipeline.Fresco;

import dagger.ObjectGraph;

/**
 * The app's process-wide object: holds the root Dagger graph that every screen's scoped graph
 * extends, and starts the image pipeline.
 */
public class Application extends android.app.Application {
    private static final String TAG = "Application";

    private ObjectGraph mObjectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        mObjectGraph = ObjectGraph.create(new ApplicationModule(this));
        Fresco.initialize(this);
    }

    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    public ObjectGraph createScopedGraph(Object... modules) {
        return mObjectGraph.plus(modules);
    }
}
