/*
 * Marker annotation kept at run time, so reflection can look for it.
 */
package galnofen.android.impl.optout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ChildSafe {
}
