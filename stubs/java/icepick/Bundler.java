/*
 * Stand-in for Icepick 3's Bundler (library not served here), written from the app's callers:
 * a custom way to write one value into a Bundle and read it back. The checked-in injector only
 * declares an (empty) map of them.
 */
package icepick;

import android.os.Bundle;

public interface Bundler<T> {

    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
