/*
 * Wraps the Android Context that plugins share and answers whether a network is connected.
 */
package galnofen.android.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GalnofenContext {

	private final Context context;

	public GalnofenContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public boolean isOnline() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// False when there is no active network at all, as well as when the active one is not
		// connected.
		return network != null && network.isConnected();
	}
}
