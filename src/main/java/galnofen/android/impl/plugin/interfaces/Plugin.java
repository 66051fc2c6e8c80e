/*
 * One-time start, called by Galnofen after every plugin is set up.
 */
package galnofen.android.impl.plugin.interfaces;

public interface Plugin {
	void init();
}
