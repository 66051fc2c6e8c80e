/*
 * Dispatches a method call to its registered handler and throws IllegalArgumentException naming
 * the method when none is registered.
 */
package galnofen.android.impl.method;

public class MethodRouter {

	public static void route(String method, String param, MethodHandlerRegistry registry) {
		MethodHandler handler = registry.get(method);
		if (handler == null) {
			throw new IllegalArgumentException("No handler for method " + method);
		}
		handler.handle(param);
	}
}
