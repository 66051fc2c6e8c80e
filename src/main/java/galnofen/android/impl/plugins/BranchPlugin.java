/*
 * Wires the Branch deep-link SDK into the plugin lifecycle. Envars callbacks and init call
 * configure(), which creates a Branch instance when a new key appears. onNewIntent stashes the
 * latest intent. onStart opens a Branch session with that intent's URI, or the activity's own
 * intent if none is stashed. When the session finishes, a "galnofen" entry in the referring
 * parameters is routed as a method call, and the parameters go to the deep-link callback, filtered
 * by the click-only setting. onStop closes the session.
 */
package galnofen.android.impl.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import galnofen.android.ReceiveDeepLinkDataCallback;
import galnofen.android.impl.api.GalnofenLink;
import galnofen.android.impl.method.MethodRouter;
import galnofen.android.impl.plugin.BasePlugin;
import galnofen.android.impl.plugin.anotations.Plugin;
import galnofen.android.impl.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.impl.plugin.callbacks.ActivityLifecycleOnNewIntentCallback;
import galnofen.android.impl.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.impl.plugin.callbacks.LateActivityLifecycleCallback;
import galnofen.android.impl.util.Logger;

import org.json.JSONObject;

@Plugin(
	minimumOSVersion = Build.VERSION_CODES.HONEYCOMB,
	preload = true,
	version = "5.8.0"
	)
public class BranchPlugin 
	extends BasePlugin
	implements 
		ActivityLifecycleCallback, 
		EnvarsLifecycleCallback,
		ActivityLifecycleOnNewIntentCallback,
		LateActivityLifecycleCallback {

	private static final Logger LOGGER = new Logger(BranchPlugin.class);
	
	private static final String GALNOFEN_ENVARS_BRANCH_KEY_KEY = "key";
	
	private static final String GALNOFEN_ENVARS_BRANCH_DEEPLINK_ON_CLICK = "deepLinkOnClickOnly";
	
	private static final String GALNOFEN_ENVARS_BRANCH_DEBUG_KEY = "debug";
	
	private static final String BRANCH_DEEPLINK_ON_CLICK = "+clicked_branch_link";
	
	private Branch branch;
	
	private String branchKey;
	
	/**
	 * Defaults to true, so referring data reaches the callback only when Branch marks it as coming
	 * from a clicked link, until envars say otherwise.
	 */
	private boolean deepLinkOnClickOnly = true;
	
	private AtomicBoolean initialized = new AtomicBoolean(false);
	
	/**
	 * Set by onNewIntent and cleared by the next onStart, so a newer intent overrides the
	 * activity's launch intent exactly once.
	 */
	private AtomicReference<Intent> newIntent = new AtomicReference<Intent>();
	
	@Override
	public void init() {
		configure();
	}

	/**
	 * Synchronized because init and both envars callbacks run it and each writes branchKey, branch
	 * and deepLinkOnClickOnly. The local branch stays null unless the key is non-null and differs
	 * from the stored one, so repeat calls keep the existing instance.
	 */
	protected synchronized void configure() {
		LOGGER.d("Configurating Branch SDK");
		Branch branch = null;

		// 1. retrieve parameters from galnofen.json @ envars
		final String branchKey = getEnvars().optString(GALNOFEN_ENVARS_BRANCH_KEY_KEY, null);
		
		// Reread on every call, even when the key is unchanged, so an envars update can toggle
		// click-only filtering without rebuilding Branch.
		deepLinkOnClickOnly = getEnvars().optBoolean(GALNOFEN_ENVARS_BRANCH_DEEPLINK_ON_CLICK, true);
		
		// 2. try to configure branch with key in envars, only when key is not initialized
		// or changed
		if (branchKey != null 
				&& !branchKey.equals(this.branchKey)) {
			this.branchKey = branchKey;
			branch = Branch.getInstance(getGalnofenContext().getContext(), this.branchKey);
		}

		if (branch != null) {
			// 3. set debug and save instance if key is available and config is done 
			if (isDebug()) { 
				branch.setDebug();
			}
			this.branch = branch;
		}
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		
		// Captured before the session starts so the listener keeps the setting in force at
		// onStart, even if configure() changes the field before Branch answers.
		final boolean deepLinkOnClickOnly = this.deepLinkOnClickOnly;
		
		final Branch branch = this.branch;
		if (branch != null) {
			
			// getAndSet(null) consumes the stashed intent so a later onStart falls back to the
			// activity's own intent.
			Intent launchIntent = newIntent.getAndSet(null);
			if (launchIntent == null) {
				launchIntent = activity.getIntent();
			}
			final Uri launchUri = launchIntent.getData();
			
			branch.initSession(new Branch.BranchReferralInitListener(){
	
				@Override
				public void onInitFinished(JSONObject referringParams, BranchError error) {
					//ignore error, proceed next work
					if (referringParams.has("galnofen")) {
						try {
							// Any parse or routing failure is logged and swallowed so the
							// deep-link callback below still runs.
							final GalnofenLink link = new GalnofenLink(referringParams.optString("galnofen", null));
							MethodRouter.route(link.getMethod(), link.getParam(), getGalnofenServices().getMethodHandlerRegistry());
						} catch (Exception e) {
							LOGGER.d(e);
						}
					}
					// With deepLinkOnClickOnly true, data is forwarded only when
					// "+clicked_branch_link" is true: a plain app open is dropped, while a link
					// click passes.
					if (!deepLinkOnClickOnly 
							|| referringParams.optBoolean(BRANCH_DEEPLINK_ON_CLICK, false)){
						getCallback().onDeepLinkDataReceive(referringParams);
					}
				}
			}, launchUri, activity);
		}
	}

	public ReceiveDeepLinkDataCallback getCallback(){
		return getCallbackCenter().getCallbackOnSystemAndDefaultChannel(ReceiveDeepLinkDataCallback.class);
	}
	
	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		// Closes a session only when configure() produced an instance; with no key, onStart never
		// opened one.
		if (branch != null) {
			branch.closeSession();
		}
	}

	@Override
	public void onEnvarsUpdate() {
		configure();
	}

	@Override
	public void onEnvarsLoad() {
		configure();
	}
	
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		newIntent.set(intent);
	}
}
