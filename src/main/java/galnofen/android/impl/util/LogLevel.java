/*
 * Log levels from most to least verbose; the config's logLevel must match a name exactly.
 */
package galnofen.android.impl.util;

public enum LogLevel {
	Trace, Debug, Info, Warning, Error
}
