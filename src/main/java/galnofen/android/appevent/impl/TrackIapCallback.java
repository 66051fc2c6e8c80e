/*
 * Purchase and restore tracking events, carrying purchase info or string maps of errors or
 * restored items; Galnofen.getPlugins can broadcast them to plugins.
 */
package galnofen.android.appevent.impl;

import java.util.HashMap;

public interface TrackIapCallback {
	void onPurchaseEventRequest(TrackIapInfo trackIapInfo);
	void onPurchaseEventComplete(TrackIapInfo trackIapInfo);
	void onPurchaseEventCancel(TrackIapInfo trackIapInfo);
	void onPurchaseEventFail(TrackIapInfo trackIapInfo, HashMap<String, String> error);
	void onRestoreEventRequest();
	void onRestoreEventComplete(HashMap<String, String> restoredItems);
	void onRestoreEventFail(HashMap<String, String> error);
}
