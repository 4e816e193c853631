/*
 * Stand-in for Icepick 3's Icepick (library not served here), written from the app's callers
 * (fragments call saveInstanceState/restoreInstanceState with themselves). No annotation processor
 * runs here: the injectors are the checked-in "<class name>$$Icepick" classes, found by name for
 * the target's class or its nearest superclass that has one. A class without one saves nothing.
 */
package icepick;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Icepick {

    private static final String TAG = "Icepick";
    private static final String SUFFIX = "$$Icepick";
    private static final Injector.Object<Object> NO_OP = new Injector.Object<Object>();
    private static final Map<Class<?>, Injector.Object<Object>> INJECTORS =
            new HashMap<Class<?>, Injector.Object<Object>>();

    public static <T> void saveInstanceState(T target, Bundle state) {
        if (state != null) {
            injectorFor(target.getClass()).save(target, state);
        }
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<Object> injectorFor(Class<?> cls) {
        Injector.Object<Object> injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("java.")) {
            injector = NO_OP;
        } else {
            try {
                Class<?> injectorClass = Class.forName(name + SUFFIX, true, cls.getClassLoader());
                injector = (Injector.Object<Object>) injectorClass.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                injector = injectorFor(cls.getSuperclass());
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Cannot create " + name + SUFFIX, e);
                throw new RuntimeException("Unable to create injector for " + name, e);
            }
        }
        INJECTORS.put(cls, injector);
        return injector;
    }
}
