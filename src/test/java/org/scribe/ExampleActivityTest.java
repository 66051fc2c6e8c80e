/*
 * Robolectric tests that start ExampleActivity with a config for a Branch and a Chartboost plugin.
 * They check behaviour through tagged log output, through the events string that this class's
 * callbacks append to, and through a local API server. Every entry ends with ';', so each
 * assertion compares a whole ordered sequence.
 */
package org.scribe;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import galnofen.android.Galnofen;
import galnofen.android.ReceiveDeepLinkDataCallback;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.impl.CallbackCenter;
import galnofen.android.impl.method.MethodHandler;
import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverException;
import galnofen.android.takeover.TakeoverResponse;

import backend.ApiServer;
import com.chartboost.sdk.Chartboost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest implements ReceiveDeepLinkDataCallback, MethodHandler, TakeoverCallback {

	/**
	 * Carries campaign c1 and, URL-encoded in its galnofen parameter, a link calling method gift
	 * with param gold.
	 */
	static final String LINK = "https://x.app.link/?campaign=c1&galnofen=galnofen%3A%2F%2Fgift%3Fgold";

	String events = "";

	ActivityController<ExampleActivity> controller;

	Galnofen galnofen;

	/**
	 * Stays 0 unless a test starts ApiServer first and stores its port for apiUrl.
	 */
	int port;

	String appId = "a1";

	/**
	 * When true, onLoadTakeover starts a second takeover from inside the load callback.
	 */
	boolean busy;

	/**
	 * The config uses single quotes, which org.json accepts; branchEnvars is pasted in raw, and
	 * Chartboost gets cached 'takeover/main' and 'video/bonus' features.
	 */
	void launch(String branchEnvars, String uri) {
		String config = "{'debug':true,'logLevel':'Debug','apiUrl':'http://127.0.0.1:" + port + "','plugins':{'Branch':{'envars':{"
				+ branchEnvars + "}},'Chartboost':{'envars':{'appId':'" + appId + "','appSecret':'s1','trackIap':true},"
				+ "'features':{'takeover':{'main':{'cache':true}},'video':{'bonus':{'cache':true}}}}}}";
		Intent intent = new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri));
		// create() builds Galnofen, so the test's callbacks and gift handler are registered after
		// onCreate and before onStart.
		controller = Robolectric.buildActivity(ExampleActivity.class, intent.putExtra("galnofen.json", config)).create();
		galnofen = controller.get().galnofen;
		// Being on both channels makes a callback fetched from both channels reach this test
		// twice, hence the paired 'data c1;' entries.
		galnofen.getCallbackCenter().addCallback(CallbackCenter.SYSTEM_CHANNEL, this);
		galnofen.getCallbackCenter().addCallback(CallbackCenter.DEFAULT_CHANNEL, this);
		galnofen.getGalnofenServices().getMethodHandlerRegistry().register("gift", this);
		controller.start();
	}

	@Override
	public void onDeepLinkDataReceive(JSONObject deepLinkData) {
		events += "data " + deepLinkData.optString("campaign") + ";";
	}

	@Override
	public void handle(String param) {
		events += "gift " + param + ";";
	}

	@Override
	public void onLoadTakeover(TakeoverEvent event, TakeoverResponse response) {
		events += "load;";
		if (busy) {
			galnofen.loadTakeover("takeover", "main", this);
			// Turns off the plugin's built-in view for the outer request.
			response.setShowBuiltInView(false);
		}
	}

	@Override
	public void onFailTakeover(TakeoverEvent event, TakeoverException exception) {
		// Logs the message, then how many exceptions the event holds; for example, a missing
		// plugin gives '... banner 1'.
		events += exception.getMessage() + " " + event.getExceptions().size() + ";";
	}

	@Override
	public void onDismissTakeover(TakeoverEvent event) {
		events += "dismiss " + event.isCompleted() + ";";
	}

	void purchase(String appStore, String currency, String purchaseResponse) {
		// Broadcasts one completed purchase with good g1, title Gems, description '10' and price
		// 1.5.
		galnofen.getPlugins(TrackIapCallback.class).onPurchaseEventComplete(new TrackIapInfo(appStore, "g1", "Gems", "10", 1.5, currency, purchaseResponse));
	}

	/**
	 * Joins the message of every log entry with that tag, each followed by ';'.
	 */
	static String logs(String tag) {
		String logs = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			logs += item.msg + ";";
		}
		return logs;
	}

	@Test
	public void startLoadsBothPluginsAndForwardsLifecycle() {
		launch("'key':'key_test_1'", null);
		// The back press is expected to be logged by Chartboost and then handled by the activity's
		// default action.
		controller.resume().get().onBackPressed();
		controller.pause().stop().destroy();
		assertEquals("getInstance key_test_1;setDebug key_test_1;closeSession key_test_1;", logs("Branch"));
		assertEquals("startWithAppId a1;setLoggingLevel INTEGRATION;onCreate;onStart;onResume;onBackPressed;onPause;onStop;onDestroy;", logs("Chartboost"));
		assertEquals("", events);
	}

	@Test
	public void deepLinkReachesHandlerAndCallbacksUntilEnvarsGiveBadKey() throws Exception {
		launch("'key':'key_test_1'", LINK);
		// Resending the same key is expected to start nothing new; the 'bad' key then
		// reinitializes Branch and yields empty campaign data.
		galnofen.updateEnvars(new JSONObject("{'Branch':{'key':'key_test_1'}}"));
		galnofen.updateEnvars(new JSONObject("{'Branch':{'key':'bad','deepLinkOnClickOnly':false}}"));
		controller.stop().start();
		assertEquals("getInstance key_test_1;setDebug key_test_1;getInstance bad;setDebug bad;closeSession bad;", logs("Branch"));
		assertEquals("gift gold;data c1;data c1;data ;data ;", events);
	}

	@Test
	public void linkWithoutHandlerIsLoggedAndNewIntentLinkIsUsedNext() {
		launch("'key':'key_test_1'", LINK.replace("gift", "none"));
		// The expected text is MethodRouter's message for an unregistered method.
		assertEquals(true, logs("BranchPlugin").contains("No handler for method none"));
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).stop().start();
		// The first link calls no handler, so gift comes only from the new intent's link after the
		// restart.
		assertEquals("data c1;data c1;gift gold;data c1;data c1;", events);
	}

	@Test(expected = RuntimeException.class)
	public void missingAppIdReachesHost() {
		// An empty app id is expected to fail plugin startup, surfacing as the RuntimeException
		// that ExampleActivity throws.
		appId = "";
		launch("", null);
	}

	@Test
	public void takeoverShowsCachedAdAndRecachesIt() {
		launch("", null);
		galnofen.loadTakeover(null, "main", this);
		// A null feature still loads; the ad is expected to close without completing.
		assertEquals("load;dismiss false;", events);
		// The location is expected to be cached again after showing, while an unknown location
		// gives 0.
		assertEquals(1, galnofen.getTakeoverAvailability("takeover", "main").getAvailability());
		assertEquals(0, galnofen.getTakeoverAvailability("video", "none").getAvailability());
		Chartboost.showInterstitial("main");
	}

	@Test
	public void takeoverErrorsReachOnFailTakeover() {
		launch("", null);
		galnofen.loadTakeover("takeover", "", this);
		galnofen.loadTakeover("takeover", "none", this);
		galnofen.loadTakeover("banner", "main", this);
		busy = true;
		galnofen.loadTakeover("takeover", "main", this);
		// The expected failures are an empty location, an uncached location and a feature no
		// plugin serves; then the nested request fails during load, before the outer one reports
		// failure with no recorded exceptions.
		assertEquals("Chartboost : locationID not provided for takeover 1;NO_AD_FOUND 1;No plugin available for takeover banner 1;load;"
				+ "Chartboost : Already loading an interstitial 1;Chartboost 0;", events);
	}

	@Test
	public void rewardedVideoCompletesAndCreditsBackEnd() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the config.
		var server = ApiServer.start(0);
		port = server.getAddress().getPort();
		launch("", null);
		galnofen.loadTakeover("video", "bonus", this);
		Chartboost.showRewardedVideo("bonus");
		JSONObject nothing = new JSONObject("{'plugin':'Chartboost','qty':0}");
		// qty 0 adds nothing, so the answer 2 is the total already credited to 'Chartboost' by the
		// completed video.
		assertEquals(2, galnofen.getGalnofenServices().getApiManager().execute("genAppCredits", nothing).get().getInt("credits"));
		assertEquals("load;dismiss true;", events);
		server.stop(0);
	}

	@Test
	public void completedPurchasesAreTrackedPerStore() {
		launch("", null);
		purchase("google", "USD", "{'signedData':'d','signature':'s'}");
		purchase("amazon", "EUR", "{'userId':'u','receiptId':'r'}");
		purchase("google", "ZZZ", "{}");
		purchase("google", "USD", "{}");
		// Only the first two purchases are expected to be tracked; the ZZZ currency and the empty
		// responses produce no log.
		assertEquals("google Gems 10 1.5 USD g1 d s;amazon Gems 10 1.5 EUR g1 u r;", logs("CBAnalytics"));
	}
}
