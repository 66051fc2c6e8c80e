/*
 * Run-time annotation on plugin classes; Galnofen skips a plugin whose minimumOSVersion exceeds
 * the device SDK level.
 */
package galnofen.android.impl.plugin.anotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Plugin {
	int minimumOSVersion();
	boolean preload();
	String version();
}
