/*
 * Creates an exception of a given type through its public String constructor and wraps any
 * reflection failure unchecked.
 */
package galnofen.android.impl;

public class ExceptionManager {

	public static <T extends Exception> T newException(Class<T> type, String message) {
		try {
			return type.getConstructor(String.class).newInstance(message);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
