/* Stand-in for the Chartboost ad SDK: it serves only cached locations, and a shown ad closes at once. */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

	private static final String TAG = "Chartboost";

	private static final Set<String> interstitials = new HashSet<String>();

	private static final Set<String> rewardedVideos = new HashSet<String>();

	private static ChartboostDelegate delegate;

	/**
	 * Only logs here, whereas the Chartboost SDK starts its session with the app id and signature.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.d(TAG, "startWithAppId " + appId);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		Log.d(TAG, "setLoggingLevel " + level);
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public static boolean onBackPressed() {
		Log.d(TAG, "onBackPressed");
		return false;
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static void cacheInterstitial(String location) {
		interstitials.add(location);
		delegate.didCacheInterstitial(location);
	}

	public static void cacheRewardedVideo(String location) {
		rewardedVideos.add(location);
		delegate.didCacheRewardedVideo(location);
	}

	/**
	 * Reports close and dismiss at once here, whereas the SDK first displays the cached ad to the
	 * user.
	 */
	public static void showInterstitial(String location) {
		if (!interstitials.remove(location)) {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		} else if (delegate.shouldDisplayInterstitial(location)) {
			delegate.didCloseInterstitial(location);
			delegate.didDismissInterstitial(location);
		}
	}

	public static void showRewardedVideo(String location) {
		if (!rewardedVideos.remove(location)) {
			delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
		} else if (delegate.shouldDisplayRewardedVideo(location)) {
			delegate.didCompleteRewardedVideo(location, 1);
			delegate.didCloseRewardedVideo(location);
			delegate.didDismissRewardedVideo(location);
		}
	}
}
