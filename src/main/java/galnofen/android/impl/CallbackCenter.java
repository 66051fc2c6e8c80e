/*
 * Keeps named channels of callback objects and turns a list of objects into one proxy that relays
 * each interface call to every member implementing it. The channel methods are synchronized;
 * broadcast is static and also serves Galnofen.getPlugins.
 */
package galnofen.android.impl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackCenter {

	public static final String SYSTEM_CHANNEL = "system";

	public static final String DEFAULT_CHANNEL = "default";

	private final Map<String, List<Object>> channels = new HashMap<String, List<Object>>();

	public synchronized void addCallback(String channel, Object callback) {
		// Lists allow duplicates, so an object added twice is called twice.
		channels.putIfAbsent(channel, new ArrayList<Object>());
		channels.get(channel).add(callback);
	}

	public synchronized <T> T getCallbackOnSystemAndDefaultChannel(Class<T> type) {
		// Copies the lists at call time, system channel first, so callbacks added later miss the
		// returned proxy; an object on both channels is called twice.
		List<Object> callbacks = new ArrayList<Object>(channels.getOrDefault(SYSTEM_CHANNEL, new ArrayList<Object>()));
		callbacks.addAll(channels.getOrDefault(DEFAULT_CHANNEL, new ArrayList<Object>()));
		return broadcast(type, callbacks);
	}

	public static <T> T broadcast(final Class<T> type, final List<?> targets) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				boolean answer = false;
				for (Object target : targets) {
					if (type.isInstance(target)) {
						try {
							// Every matching target is called in list order, even after one has
							// returned true.
							answer |= Boolean.TRUE.equals(method.invoke(target, args));
						} catch (InvocationTargetException e) {
							// Rethrows the target's own exception, which skips the remaining
							// targets.
							throw e.getCause();
						}
					}
				}
				// A boolean method answers true if any target returned true, and false with no
				// targets; other return types get null.
				return method.getReturnType() == boolean.class ? answer : null;
			}
		}));
	}
}
