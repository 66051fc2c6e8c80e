/*
 * Checked takeover failure; Galnofen passes it to onFailTakeover instead of throwing it.
 */
package galnofen.android.takeover;

public class TakeoverException extends Exception {
	public TakeoverException(String message) {
		super(message);
	}
}
