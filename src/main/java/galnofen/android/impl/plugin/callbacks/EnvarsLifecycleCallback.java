/*
 * onEnvarsLoad comes once after all inits; onEnvarsUpdate comes on each update that names the
 * plugin.
 */
package galnofen.android.impl.plugin.callbacks;

public interface EnvarsLifecycleCallback {
	void onEnvarsLoad();
	void onEnvarsUpdate();
}
