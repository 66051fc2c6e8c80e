/*
 * A TakeoverException subtype that callers can test for separately.
 */
package galnofen.android.takeover;

public class TakeoverFeatureNotSupportedException extends TakeoverException {
	public TakeoverFeatureNotSupportedException(String message) {
		super(message);
	}
}
