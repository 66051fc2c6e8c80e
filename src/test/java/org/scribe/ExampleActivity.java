/*
 * Sample host activity that builds Galnofen from JSON text in the launching intent's
 * 'galnofen.json' extra. It forwards each lifecycle step to the plugins through one broadcast
 * proxy, and each step calls super first.
 */
package org.scribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import galnofen.android.Galnofen;
import galnofen.android.impl.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.impl.plugin.callbacks.ActivityLifecycleOnNewIntentCallback;

import org.json.JSONObject;

public class ExampleActivity extends Activity {

	Galnofen galnofen;

	/**
	 * Made once in onCreate; it walks Galnofen's live plugin list on each call.
	 */
	private ActivityLifecycleCallback plugins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Any config or plugin-loading error is rethrown unchecked, so onCreate itself fails.
			galnofen = new Galnofen(this, new JSONObject(getIntent().getStringExtra("galnofen.json")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		plugins = galnofen.getPlugins(ActivityLifecycleCallback.class);
		plugins.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		plugins.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		plugins.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		plugins.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		plugins.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		plugins.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A fresh proxy on each call, reaching only plugins that take new intents.
		galnofen.getPlugins(ActivityLifecycleOnNewIntentCallback.class).onNewIntent(this, intent);
	}

	@Override
	public void onBackPressed() {
		// The default back action runs only when no plugin returned true.
		if (!plugins.onBackPressed(this)) {
			super.onBackPressed();
		}
	}
}
