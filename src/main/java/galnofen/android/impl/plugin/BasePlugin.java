/*
 * Base that every plugin extends. setup stores the plugin's name, its config and the facade; the
 * getters then read config afresh or delegate to the facade, so envars replaced by
 * Galnofen.updateEnvars show on the next call. The lifecycle methods are empty defaults with
 * ActivityLifecycleCallback's signatures, so a subclass implementing that interface overrides only
 * what it needs.
 */
package galnofen.android.impl.plugin;

import android.app.Activity;
import android.os.Bundle;

import galnofen.android.Galnofen;
import galnofen.android.impl.CallbackCenter;
import galnofen.android.impl.GalnofenContext;
import galnofen.android.impl.GalnofenServices;
import galnofen.android.impl.plugin.interfaces.Plugin;
import galnofen.android.impl.util.LogLevel;

import org.json.JSONObject;

public abstract class BasePlugin implements Plugin {

	private String name;

	private JSONObject config;

	private Galnofen galnofen;

	/**
	 * Must run before any getter, each of which would otherwise throw NullPointerException.
	 */
	public void setup(String name, JSONObject config, Galnofen galnofen) {
		this.name = name;
		this.config = config;
		this.galnofen = galnofen;
	}

	public JSONObject getEnvars() {
		JSONObject envars = config.optJSONObject("envars");
		// A missing 'envars' gives a new empty object on each call, so writes to it are not kept.
		return envars != null ? envars : new JSONObject();
	}

	public JSONObject getFeatureParams(String feature) {
		JSONObject features = config.optJSONObject("features");
		// Null when 'features' or that feature is absent; the test config gives
		// {'main':{'cache':true}} for 'takeover'.
		return features != null ? features.optJSONObject(feature) : null;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		// Enabled unless the config explicitly says false.
		return config.optBoolean("enabled", true);
	}

	public boolean isDebug() {
		return galnofen.isDebug();
	}

	public LogLevel getLogLevel() {
		return galnofen.getLogLevel();
	}

	public GalnofenContext getGalnofenContext() {
		return galnofen.getGalnofenContext();
	}

	public GalnofenServices getGalnofenServices() {
		return galnofen.getGalnofenServices();
	}

	public CallbackCenter getCallbackCenter() {
		return galnofen.getCallbackCenter();
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	/**
	 * False lets the host go on with its default back handling.
	 */
	public boolean onBackPressed(Activity activity) {
		return false;
	}
}
