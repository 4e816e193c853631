/*
 * Stand-in for Icepick 3's @State (library not served here), written from the app's callers:
 * marks a field that the checked-in X$$Icepick injector saves and restores.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
