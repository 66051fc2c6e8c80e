/*
 * Hands an intent delivered to a running activity on to plugins.
 */
package galnofen.android.impl.plugin.callbacks;

import android.app.Activity;
import android.content.Intent;

public interface ActivityLifecycleOnNewIntentCallback {
	void onNewIntent(Activity activity, Intent intent);
}
