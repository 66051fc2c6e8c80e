/*
 * Carries one takeover call through plugin lookup and loading. It holds the feature, which plugins
 * may replace with a default, the fixed param and callback, and an event and response created
 * fresh for each request.
 */
package galnofen.android.takeover.impl;

import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;

public class TakeoverRequest {

	/**
	 * Not final because TakeoverPlugin.setDefaultValues may fill it in; the test's null feature
	 * still loads.
	 */
	private String feature;

	private final String param;

	/**
	 * Null for availability queries, which only ask and never load.
	 */
	private final TakeoverCallback callback;

	private final TakeoverEvent takeoverEvent = new TakeoverEvent();

	private final TakeoverResponse takeoverResponse = new TakeoverResponse();

	public TakeoverRequest(String feature, String param, TakeoverCallback callback) {
		this.feature = feature;
		this.param = param;
		this.callback = callback;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getParam() {
		return param;
	}

	public TakeoverCallback getCallback() {
		return callback;
	}

	public TakeoverEvent getTakeoverEvent() {
		return takeoverEvent;
	}

	public TakeoverResponse getTakeoverResponse() {
		return takeoverResponse;
	}
}
