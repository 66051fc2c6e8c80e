/*
 * Activity lifecycle steps that a host forwards through a broadcast proxy; onBackPressed answers
 * true when any plugin handled back.
 */
package galnofen.android.impl.plugin.callbacks;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityLifecycleCallback {
	void onCreate(Activity activity, Bundle savedInstanceState);
	void onStart(Activity activity);
	void onResume(Activity activity);
	void onPause(Activity activity);
	void onStop(Activity activity);
	void onDestroy(Activity activity);
	boolean onBackPressed(Activity activity);
}
