/*
 * Handles one named method call, given its single string parameter.
 */
package galnofen.android.impl.method;

public interface MethodHandler {
	void handle(String param);
}
