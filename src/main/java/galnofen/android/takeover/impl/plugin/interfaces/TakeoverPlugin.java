/*
 * Takeover provider: Galnofen lets it fill request defaults and asks isAvailable, then either has
 * it load the takeover or reads its availability level.
 */
package galnofen.android.takeover.impl.plugin.interfaces;

import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.impl.TakeoverRequest;

public interface TakeoverPlugin {
	void loadTakeover(TakeoverRequest takeoverRequest);
	boolean isAvailable(TakeoverRequest takeoverRequest);
	TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest);
	TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest);
}
