/*
 * Thread-safe map from method names to handlers; registering a name again replaces its handler,
 * and unknown names give null.
 */
package galnofen.android.impl.method;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MethodHandlerRegistry {

	private final Map<String, MethodHandler> handlers = new ConcurrentHashMap<String, MethodHandler>();

	public void register(String method, MethodHandler handler) {
		handlers.put(method, handler);
	}

	public MethodHandler get(String method) {
		return handlers.get(method);
	}
}
