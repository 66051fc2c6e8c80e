/*
 * Holds the services shared through the facade: one method handler registry and one ApiManager
 * bound to the configured API base URL.
 */
package galnofen.android.impl;

import galnofen.android.impl.api.ApiManager;
import galnofen.android.impl.method.MethodHandlerRegistry;

public class GalnofenServices {

	private final MethodHandlerRegistry methodHandlerRegistry = new MethodHandlerRegistry();

	private final ApiManager apiManager;

	public GalnofenServices(String apiUrl) {
		apiManager = new ApiManager(apiUrl);
	}

	public MethodHandlerRegistry getMethodHandlerRegistry() {
		return methodHandlerRegistry;
	}

	public ApiManager getApiManager() {
		return apiManager;
	}
}
