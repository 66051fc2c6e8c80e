/*
 * Marker: plugins implementing it go last in Galnofen's list, after all others.
 */
package galnofen.android.impl.plugin.callbacks;

public interface LateActivityLifecycleCallback {
}
