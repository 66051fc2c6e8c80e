/*
 * Adapts the Chartboost ad SDK to the plugin's takeover and purchase-tracking contracts. onCreate
 * starts the SDK from the appId and appSecret envars and installs the delegate, and each activity
 * lifecycle call is forwarded to Chartboost. loadTakeover serves two features, "takeover"
 * (interstitials) and "video" (rewarded videos), and keeps at most one pending request of each
 * kind in an atomic reference. The delegate callbacks report load, failure and dismissal to that
 * stored request and then clear the reference so another request can be accepted. After a start or
 * dismissal, location entries in the feature params flagged "cache" are prefetched. Completed
 * purchases are reported to CBAnalytics when the "trackIap" envar is on.
 */
package galnofen.android.impl.plugins;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Tracking.CBAnalytics;

import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.impl.ExceptionManager;
import galnofen.android.impl.optout.ChildSafe;
import galnofen.android.impl.plugin.BasePlugin;
import galnofen.android.impl.plugin.anotations.Plugin;
import galnofen.android.impl.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.impl.plugin.callbacks.LateActivityLifecycleCallback;
import galnofen.android.impl.util.JsonHelper;
import galnofen.android.impl.util.Logger;
import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.TakeoverException;
import galnofen.android.takeover.TakeoverFeatureNotSupportedException;
import galnofen.android.takeover.TakeoverShowNotCalledException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;

import org.json.JSONException;
import org.json.JSONObject;

@Plugin(
		minimumOSVersion = Build.VERSION_CODES.GINGERBREAD,
		preload = true,
		version = "5.8.0"
		)

@ChildSafe
public class ChartboostPlugin extends BasePlugin implements TakeoverPlugin, galnofen.android.impl.plugin.interfaces.Plugin, ActivityLifecycleCallback, TrackIapCallback, LateActivityLifecycleCallback{

	private static final String KEY_APPID = "appId";
	private static final String KEY_APPSECRET = "appSecret";
	private static final String KEY_IAPTRACKING = "trackIap";
	private static Logger logger = new Logger(ChartboostPlugin.class);
	
	private static final String KEY_CACHE = "cache";
	
	private String appId;
	private String appSecret;

	/**
	 * Pending interstitial request; non-null from loadTakeover until the delegate reports failure,
	 * refusal to display or dismissal.
	 */
	private AtomicReference<TakeoverRequest> takeover = new AtomicReference<TakeoverRequest>();
	/**
	 * Pending rewarded-video request with the same lifecycle as takeover; it also gets the
	 * completion flag and the reward.
	 */
	private AtomicReference<TakeoverRequest> video = new AtomicReference<TakeoverRequest>();
	
	@Override
	public void init() {
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);

		// optString returns "" for a missing key, so the emptiness check below also catches absent
		// settings.
		appId = getEnvars().optString(KEY_APPID);
		appSecret = getEnvars().optString(KEY_APPSECRET);

		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)){
			// Missing credentials abort activity creation with an exception instead of running the
			// SDK unconfigured.
			throw new RuntimeException("[ChartboostPlugin] Json Parse Error");
		}else {
			Chartboost.startWithAppId(activity, appId, appSecret);
		} 
			
		// Trace maps to ALL; Debug and Info map to INTEGRATION; Warning, Error and any other level
		// silence the SDK.
		switch (getLogLevel()){
		
		case Trace:
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			break;
		case Debug:
		case Info:
			Chartboost.setLoggingLevel(CBLogging.Level.INTEGRATION);
			break;
		case Warning:
		case Error:
		default:
			Chartboost.setLoggingLevel(CBLogging.Level.NONE);
			break;
			
		}
		
		// Installed before Chartboost.onCreate so all SDK callbacks from this activity go through
		// proxy, which reads the pending takeover and video requests.
		Chartboost.setDelegate(proxy);
		Chartboost.onCreate(activity);
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		
		Chartboost.onStart(activity);
		
		// Prefetching runs on every start, but each location is skipped while a request of its
		// kind is pending or its ad is already cached.
		cacheInterstitial();
		cacheRewardedVideo();
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		Chartboost.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		Chartboost.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		Chartboost.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		Chartboost.onDestroy(activity);
	}

	@Override
	public boolean onBackPressed(Activity activity) {
		// Short-circuit: if Chartboost consumes the back press, for example by closing an ad, the
		// base handler is not consulted.
		return Chartboost.onBackPressed() || super.onBackPressed(activity);
	}

	@Override
	public void loadTakeover(TakeoverRequest takeoverRequest) {
		// Feature strings are compared with equals, so getFeature() must be non-null;
		// setDefaultValues guarantees that by filling in "takeover".
		if (takeoverRequest.getFeature().equals("takeover")){
			// A second request while one is pending fails at once through its own callback, so the
			// stored request is never overwritten.
			if (takeover.get() == null) {
				// The request param is the Chartboost location name; an empty one fails without
				// touching the SDK.
				if (TextUtils.isEmpty(takeoverRequest.getParam())){
					TakeoverException e = ExceptionManager.newException(TakeoverException.class, "Chartboost : locationID not provided for takeover");
					takeoverRequest.getTakeoverEvent().addException(e);
					takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), e);
				} else {
					// Stored before showInterstitial so the delegate callbacks it triggers can
					// find the request.
					takeover.set(takeoverRequest);
					Chartboost.showInterstitial(takeoverRequest.getParam());
				}
			} else {
				TakeoverException e = ExceptionManager.newException(TakeoverException.class, "Chartboost : Already loading an interstitial");
				takeoverRequest.getTakeoverEvent().addException(e);
				takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), e);
			}
		} else if (takeoverRequest.getFeature().equals("video")){
			if (video.get() == null) {
				if (TextUtils.isEmpty(takeoverRequest.getParam())){
					TakeoverException e = ExceptionManager.newException(TakeoverException.class, "Chartboost : locationID not provided for video");
					takeoverRequest.getTakeoverEvent().addException(e);
					takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), e);
				} else {
					video.set(takeoverRequest);
					Chartboost.showRewardedVideo(takeoverRequest.getParam());
				}
			} else {
				TakeoverException e = ExceptionManager.newException(TakeoverException.class, "Chartboost : Already loading a rewarded video");
				takeoverRequest.getTakeoverEvent().addException(e);
				takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), e);
			}
		} else {
			// Any feature other than "takeover" or "video" fails with a not-supported exception
			// that carries the feature name.
			TakeoverException e = ExceptionManager.newException(TakeoverFeatureNotSupportedException.class, takeoverRequest.getFeature());
			takeoverRequest.getTakeoverEvent().addException(e);
			takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), e);
		}
	}
	
	/**
	 * Walks each location key under the "takeover" feature params and caches it only when its
	 * entry has "cache": true. Example: {"main":{"cache":true},"pause":{}} caches "main" only, and
	 * only if no interstitial is pending and "main" is not already cached.
	 */
	private void cacheInterstitial(){
		JSONObject takeoverIds = getFeatureParams("takeover");
		if (takeoverIds != null) {
			Iterator<String> keys = takeoverIds.keys();
			while (keys.hasNext()){
				String locationName = keys.next();
				if (locationName != null 
						&& takeover.get() == null 
						&& !Chartboost.hasInterstitial(locationName)){
					if (JsonHelper.traverse(takeoverIds, locationName, KEY_CACHE).asBoolean(false)){
						Chartboost.cacheInterstitial(locationName);	
					}
				}
			}	
		}
		 
		
	}
	
	/**
	 * Same prefetch rule as cacheInterstitial, applied to the "video" feature params and rewarded
	 * videos.
	 */
	private void cacheRewardedVideo(){
		JSONObject videoIds = getFeatureParams("video");
		if (videoIds != null) {
			Iterator <String> keys = videoIds.keys();
			while (keys.hasNext()){
				String locationName = keys.next();
				if (locationName != null 
						&& video.get() == null 
						&& !Chartboost.hasRewardedVideo(locationName)){
					if (JsonHelper.traverse(videoIds, locationName, KEY_CACHE).asBoolean(false)){
						Chartboost.cacheRewardedVideo(locationName);
					}
				}
			}
		}
	}
	
	private ChartboostDelegate proxy = new ChartboostDelegate() {

		@Override
		public boolean shouldRequestInterstitial(String location) {
			
			logger.d("shouldRequestInterstitial " + location);
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			logger.d("shouldDisplayInterstitial " + location);
			if (takeover.get() != null) {
				takeover.get().getCallback().onLoadTakeover(takeover.get().getTakeoverEvent(), takeover.get().getTakeoverResponse());
			}
			boolean shouldDisplay = takeover.get() == null || takeover.get().getTakeoverResponse().isShowBuiltInView();
			if (!shouldDisplay){
				takeover.get().getCallback().onFailTakeover(takeover.get().getTakeoverEvent(), ExceptionManager.newException(TakeoverShowNotCalledException.class, "Chartboost"));
				takeover.set(null);
			}
			return shouldDisplay;
		}

		@Override
		public void didCacheInterstitial(String location) {
			logger.d("didCacheInterstitial " + location);
		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			logger.d("didFailToLoadInterstitial " + location+ " error " + error.name());
			// Failures with no pending request, such as a background cache attempt, are only
			// logged.
			if (takeover.get() != null) {
				TakeoverException e = ExceptionManager.newException(TakeoverException.class, error.name());
				takeover.get().getTakeoverEvent().addException(e);
				takeover.get().getCallback().onFailTakeover(takeover.get().getTakeoverEvent(), e);
				takeover.set(null);
			}
		}

		@Override
		public void didDismissInterstitial(String location) {
			logger.d("didDismissInterstitial " + location);
			if (takeover.get() != null) {
				takeover.get().getCallback().onDismissTakeover(takeover.get().getTakeoverEvent());
				takeover.set(null);
				// After dismissal the slot is free, so prefetching resumes for flagged locations.
				cacheInterstitial();
			}
				
		}

		@Override
		public void didCloseInterstitial(String location) {
			logger.d("didCloseInterstitial " + location);
		}

		@Override
		public void didClickInterstitial(String location) {
			logger.d("didClickInterstitial " + location);
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			// Returning false for both more-apps hooks stops Chartboost from requesting or showing
			// its more-apps screen.
			return false;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			return false;
		}
		
		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			logger.d("shouldDisplayRewardedVideo " + location);
			if (video.get() != null) {
				// Reset to false before the load is reported, so only a later
				// didCompleteRewardedVideo marks the view as completed.
				video.get().getTakeoverEvent().setCompleted(false);
				video.get().getCallback().onLoadTakeover(video.get().getTakeoverEvent(), video.get().getTakeoverResponse());
			}
			
			boolean shouldDisplay = video.get() == null || video.get().getTakeoverResponse().isShowBuiltInView();
			if (!shouldDisplay){
				video.get().getCallback().onFailTakeover(video.get().getTakeoverEvent(), ExceptionManager.newException(TakeoverShowNotCalledException.class, "Chartboost"));
				video.set(null);
			}
			return shouldDisplay;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			logger.d("Chartboost didCacheRewardedVideo " + location);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
			logger.d("didFailToLoadRewardedVideo " + location + " error " + error.name());
			if (video.get() != null) {
				TakeoverException e = ExceptionManager.newException(TakeoverException.class, error.name());
				video.get().getTakeoverEvent().addException(e);
				video.get().getCallback().onFailTakeover(video.get().getTakeoverEvent(), e);
				video.set(null);
				// Unlike the interstitial failure path, a failed rewarded video clears the slot
				// and immediately retries prefetching.
				cacheRewardedVideo();
			}
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			logger.d("didDismissRewardedVideo " + location);
			if (video.get() != null) {
				video.get().getCallback().onDismissTakeover(video.get().getTakeoverEvent());
				video.set(null);
				cacheRewardedVideo();
			}
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			logger.d("didCloseRewardedVideo " + location);
		}

		@Override
		public void didClickRewardedVideo(String location) {
			logger.d("didClickRewardedVideo " + location);
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			if (video.get() != null) {
				video.get().getTakeoverEvent().setCompleted(true);
			}
			// A positive reward is reported to the "genAppCredits" API. Example: reward 5 at
			// location "shop" sends {plugin: this plugin's name, feature: "rewardedVideo", qty: 5,
			// meta: {location: "shop"}}. Errors building or sending it are logged, not rethrown.
			if (reward > 0) {
				logger.d("Chartboost rewarded video: adding %d ",reward);
				try {
					JSONObject meta = new JSONObject();
					meta.put("location", location);
					JSONObject params = new JSONObject();
					params.put("plugin", getName());
					params.put("feature", "rewardedVideo");
					params.put("qty", reward);
					params.put("meta", meta);
					getGalnofenServices().getApiManager().execute("genAppCredits", params);
				} catch (Exception e) {
					logger.e(e);
				}
			} else {
				logger.d("Chartboost rewarded video: no rewards");
			}
			
		}
	};
	
	@Override
	public boolean isAvailable(TakeoverRequest takeoverRequest){
		// The double negation reduces to: the feature is "takeover" or "video". In that case
		// availability follows the online state; any other feature is unavailable.
		return !(!takeoverRequest.getFeature().equals("takeover") && 
				 !takeoverRequest.getFeature().equals("video")) 
				 ? getGalnofenContext().isOnline() : false;
	}

	@Override
	public TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest) {
		if (takeoverRequest.getFeature() == null) {
			takeoverRequest.setFeature("takeover");
		}
		return takeoverRequest;
	}

	@Override
	public TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest) {
		// Starts at 1 only when online and enabled, then multiplies by whether an ad is cached for
		// the param location. Example: online and enabled but no cached video gives 1 * 0 = 0.
		// Features other than "video" and "takeover" keep the online and enabled result.
		int availability = (getGalnofenContext().isOnline() 
				&& isEnabled()) ? 1 : 0;
		if (takeoverRequest.getFeature().equals("video")){
			availability *= Chartboost.hasRewardedVideo(takeoverRequest.getParam()) ? 1 : 0; 
		} else if (takeoverRequest.getFeature().equals("takeover")){
			availability *= Chartboost.hasInterstitial(takeoverRequest.getParam()) ? 1 : 0; 
		}
		return new TakeoverAvailability(availability, true);
	}

	@Override
	public void onPurchaseEventRequest(TrackIapInfo trackIapInfo) {	
	}

	@Override
	public void onPurchaseEventComplete(TrackIapInfo trackIapInfo) {
		
		// Purchase tracking is off unless the "trackIap" envar is true.
		if (getEnvars().optBoolean(KEY_IAPTRACKING, false)){
			try {
				// Currency.getInstance is used only as a validity check: an unrecognized currency
				// code throws IllegalArgumentException and the purchase is not tracked.
				Currency.getInstance(trackIapInfo.getCurrency());
			} catch (IllegalArgumentException e){
				logger.d("Chartboost : Currency code not supported. Cannot track this transaction.");
				return;
			}
				
			if (!TextUtils.isEmpty(trackIapInfo.getVirtualGoodId()) && !TextUtils.isEmpty(trackIapInfo.getAppStore())){
				// The Google store must match "google" exactly, while any store name containing
				// "amazon" takes the Amazon branch. Other stores are not tracked.
				if (trackIapInfo.getAppStore().equals("google")){
					String purchaseData = null;
					String signature = null;
					try {
						String purchaseResponse = trackIapInfo.getPurchaseResponse();
						// A null purchase response leaves the data and signature null and still
						// tracks the event. Malformed JSON, or a missing "signedData" or
						// "signature" key, returns without tracking.
						if (purchaseResponse != null){
							JSONObject pJson = new JSONObject(purchaseResponse);
							purchaseData = pJson.getString("signedData");
							signature = pJson.getString("signature");
						}
					} catch (JSONException e) {
						logger.d(e);
						return;
					}
					
					// Price is passed as its string form, as CBAnalytics takes it.
					CBAnalytics.trackInAppGooglePlayPurchaseEvent(trackIapInfo.getAppStoreProductTitle(),
							trackIapInfo.getDescription(),
							String.valueOf(trackIapInfo.getPrice()),
							trackIapInfo.getCurrency(),
							trackIapInfo.getVirtualGoodId(),
							purchaseData, signature);
				} else if (trackIapInfo.getAppStore().contains("amazon")){
					String userId = null;
					String receiptId = null;
					try {
						String purchaseResponse = trackIapInfo.getPurchaseResponse();
						// Same rule as the Google branch: a null response tracks with a null
						// userId and receiptId, and a JSON error or missing key skips tracking.
						if (purchaseResponse != null){
							JSONObject pJson = new JSONObject(purchaseResponse);
							userId = pJson.getString("userId");
							receiptId = pJson.getString("receiptId");
						}
					} catch (JSONException e) {
						logger.d(e);
						return;
					}
					
					CBAnalytics.trackInAppAmazonStorePurchaseEvent(trackIapInfo.getAppStoreProductTitle(), 
							trackIapInfo.getDescription(),
							String.valueOf(trackIapInfo.getPrice()),
							trackIapInfo.getCurrency(),
							trackIapInfo.getVirtualGoodId(),
							userId,
							receiptId);
					
				}
			}
		}
	}

	@Override
	public void onPurchaseEventCancel(TrackIapInfo trackIapInfo) {	
	}

	@Override
	public void onPurchaseEventFail(TrackIapInfo trackIapInfo,
			HashMap<String, String> error) {	
	}

	@Override
	public void onRestoreEventRequest() {	
	}

	@Override
	public void onRestoreEventComplete(HashMap<String, String> restoredItems) {	
	}

	@Override
	public void onRestoreEventFail(HashMap<String, String> error) {
	}

}
