/*
 * Builds a plugin set from a JSON config and exposes it through typed broadcast proxies. The
 * constructor loads one class per key of config 'plugins' by reflection and drops those needing a
 * newer SDK level. It sets each remaining plugin up with its name, its sub-config and this object,
 * then runs init on all and onEnvarsLoad once. Broadcasts, updateEnvars and takeover lookup all
 * walk the same ordered list. Each plugin holds the sub-config object stored in config, so envars
 * written later are what it reads next.
 */
package galnofen.android;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import galnofen.android.impl.CallbackCenter;
import galnofen.android.impl.GalnofenContext;
import galnofen.android.impl.GalnofenServices;
import galnofen.android.impl.plugin.BasePlugin;
import galnofen.android.impl.plugin.anotations.Plugin;
import galnofen.android.impl.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.impl.plugin.callbacks.LateActivityLifecycleCallback;
import galnofen.android.impl.util.LogLevel;
import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class Galnofen {

	private final JSONObject config;

	private final GalnofenContext galnofenContext;

	private final GalnofenServices galnofenServices;

	private final CallbackCenter callbackCenter = new CallbackCenter();

	/**
	 * Late-lifecycle plugins sit at the end, so every broadcast reaches them after the rest.
	 */
	private final List<BasePlugin> plugins = new ArrayList<BasePlugin>();

	public Galnofen(Context context, JSONObject config) throws JSONException, ReflectiveOperationException {
		this.config = config;
		galnofenContext = new GalnofenContext(context);
		galnofenServices = new GalnofenServices(config.optString("apiUrl", null));
		List<BasePlugin> latePlugins = new ArrayList<BasePlugin>();
		JSONObject pluginConfigs = config.getJSONObject("plugins");
		Iterator<String> names = pluginConfigs.keys();
		while (names.hasNext()) {
			String name = names.next();
			// An unknown key such as 'Foo', with no galnofen.android.impl.plugins.FooPlugin class,
			// throws and aborts the whole constructor.
			Class<?> type = Class.forName("galnofen.android.impl.plugins." + name + "Plugin");
			Plugin annotation = type.getAnnotation(Plugin.class);
			// No annotation means no SDK limit; a plugin that needs a higher level is skipped and
			// never listed.
			if (annotation == null || annotation.minimumOSVersion() <= Build.VERSION.SDK_INT) {
				BasePlugin plugin = (BasePlugin) type.getConstructor().newInstance();
				plugin.setup(name, pluginConfigs.getJSONObject(name), this);
				(plugin instanceof LateActivityLifecycleCallback ? latePlugins : plugins).add(plugin);
			}
		}
		// Each group keeps the order in which its keys were read.
		plugins.addAll(latePlugins);
		// init runs only after every plugin is set up and listed, so an init can already broadcast
		// to all of them.
		for (BasePlugin plugin : plugins) {
			plugin.init();
		}
		// Sent once, after every init; plugins that do not implement the interface are passed
		// over.
		getPlugins(EnvarsLifecycleCallback.class).onEnvarsLoad();
	}

	public <T> T getPlugins(Class<T> type) {
		return CallbackCenter.broadcast(type, plugins);
	}

	/**
	 * The new object replaces the plugin's whole 'envars'. Keys naming no loaded plugin are
	 * ignored, and onEnvarsUpdate goes only to the plugins that are named.
	 */
	public void updateEnvars(JSONObject envarsByPluginName) throws JSONException {
		for (BasePlugin plugin : plugins) {
			JSONObject envars = envarsByPluginName.optJSONObject(plugin.getName());
			if (envars != null) {
				config.getJSONObject("plugins").getJSONObject(plugin.getName()).put("envars", envars);
				if (plugin instanceof EnvarsLifecycleCallback) {
					((EnvarsLifecycleCallback) plugin).onEnvarsUpdate();
				}
			}
		}
	}

	public void loadTakeover(String feature, String param, TakeoverCallback callback) {
		TakeoverRequest request = new TakeoverRequest(feature, param, callback);
		TakeoverPlugin plugin = findTakeoverPlugin(request);
		if (plugin != null) {
			plugin.loadTakeover(request);
		} else {
			// The feature is read after lookup, where plugins may have replaced it with a default.
			TakeoverException e = new TakeoverException("No plugin available for takeover " + request.getFeature());
			request.getTakeoverEvent().addException(e);
			callback.onFailTakeover(request.getTakeoverEvent(), e);
		}
	}

	public TakeoverAvailability getTakeoverAvailability(String feature, String param) {
		TakeoverRequest request = new TakeoverRequest(feature, param, null);
		TakeoverPlugin plugin = findTakeoverPlugin(request);
		return plugin != null ? plugin.getAvailability(request) : new TakeoverAvailability(0, true);
	}

	/**
	 * Each takeover plugin fills defaults into the same request before isAvailable is asked, so
	 * later plugins see what earlier ones set; the first available plugin wins, and null means
	 * none.
	 */
	private TakeoverPlugin findTakeoverPlugin(TakeoverRequest request) {
		for (BasePlugin plugin : plugins) {
			if (plugin instanceof TakeoverPlugin) {
				TakeoverPlugin takeoverPlugin = (TakeoverPlugin) plugin;
				takeoverPlugin.setDefaultValues(request);
				if (takeoverPlugin.isAvailable(request)) {
					return takeoverPlugin;
				}
			}
		}
		return null;
	}

	public GalnofenContext getGalnofenContext() {
		return galnofenContext;
	}

	public GalnofenServices getGalnofenServices() {
		return galnofenServices;
	}

	public CallbackCenter getCallbackCenter() {
		return callbackCenter;
	}

	public boolean isDebug() {
		return config.optBoolean("debug");
	}

	public LogLevel getLogLevel() {
		// A name that is not an exact constant, such as 'debug', throws IllegalArgumentException.
		return LogLevel.valueOf(config.optString("logLevel", LogLevel.Warning.name()));
	}
}
