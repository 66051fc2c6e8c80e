/*
 * A TakeoverException subtype that callers can test for separately.
 */
package galnofen.android.takeover;

public class TakeoverShowNotCalledException extends TakeoverException {
	public TakeoverShowNotCalledException(String message) {
		super(message);
	}
}
