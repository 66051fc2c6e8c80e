/*
 * Writes Android debug and error logs tagged with a class's simple name.
 */
package galnofen.android.impl.util;

import android.util.Log;

public class Logger {

	private final String tag;

	public Logger(Class<?> type) {
		tag = type.getSimpleName();
	}

	public void d(String message, Object... args) {
		// Formats only when args are given, so a message containing a bare '%' is logged as it is.
		Log.d(tag, args.length == 0 ? message : String.format(message, args));
	}

	public void d(Throwable throwable) {
		Log.d(tag, String.valueOf(throwable), throwable);
	}

	public void e(Throwable throwable) {
		Log.e(tag, String.valueOf(throwable), throwable);
	}
}
