/*
 * Host callback for a takeover's load, failure and dismissal, each given the request's event.
 */
package galnofen.android.takeover;

public interface TakeoverCallback {
	void onLoadTakeover(TakeoverEvent event, TakeoverResponse response);
	void onFailTakeover(TakeoverEvent event, TakeoverException exception);
	void onDismissTakeover(TakeoverEvent event);
}
