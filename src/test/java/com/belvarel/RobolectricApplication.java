package com.belvarel;

import com.facebook.soloader.SoLoader;

/**
 * The app's Application as Robolectric hosts it: the JVM has no native library folder, so Fresco's
 * SoLoader is put in test mode before the app starts Fresco.
 */
public class RobolectricApplication extends Application {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
