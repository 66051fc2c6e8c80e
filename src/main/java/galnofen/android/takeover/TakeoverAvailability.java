/*
 * Integer availability of a takeover; Galnofen gives 0 when no plugin can serve the request.
 */
package galnofen.android.takeover;

public class TakeoverAvailability {

	private final int availability;

	public TakeoverAvailability(int availability, boolean accurate) {
		this.availability = availability;
	}

	public int getAvailability() {
		return availability;
	}
}
