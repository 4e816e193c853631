/*
 * Stand-in for Icepick 3's Injector (library not served here), written from the checked-in
 * AddHealthEventFragment$$Icepick, which extends Injector.Object<T> and keeps an Injector.Helper
 * that prefixes its Bundle keys with the injector's class name.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Map;

public class Injector {

    /** Saves and restores the @State fields of one class; the base has none. */
    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** Reads and writes values under "prefix + field name", through a Bundler when one is named. */
    public static class Helper {

        private final String mPrefix;
        private final Map<String, Bundler<?>> mBundlers;

        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            mPrefix = prefix;
            mBundlers = bundlers;
        }

        @SuppressWarnings("unchecked")
        public <P extends Parcelable> P getParcelable(Bundle state, String key) {
            Bundler<?> bundler = mBundlers.get(key);
            if (bundler != null) {
                return (P) bundler.get(mPrefix + key, state);
            }
            return state.getParcelable(mPrefix + key);
        }

        @SuppressWarnings("unchecked")
        public void putParcelable(Bundle state, String key, Parcelable value) {
            Bundler<java.lang.Object> bundler = (Bundler<java.lang.Object>) mBundlers.get(key);
            if (bundler != null) {
                bundler.put(mPrefix + key, value, state);
            } else {
                state.putParcelable(mPrefix + key, value);
            }
        }
    }
}
