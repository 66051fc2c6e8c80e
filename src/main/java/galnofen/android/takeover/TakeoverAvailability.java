package galnofen.android.takeover;

public class TakeoverAvailability {

	private final int availability;

	private final boolean accurate;

	public TakeoverAvailability(int availability, boolean accurate) {
		this.availability = availability;
		this.accurate = accurate;
	}

	public int getAvailability() {
		return availability;
	}

	public boolean isAccurate() {
		return accurate;
	}
}
