/* Stand-in: the Chartboost ad SDK's delegate. */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public interface ChartboostDelegate {
	boolean shouldRequestInterstitial(String location);
	boolean shouldDisplayInterstitial(String location);
	void didCacheInterstitial(String location);
	void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);
	void didDismissInterstitial(String location);
	void didCloseInterstitial(String location);
	void didClickInterstitial(String location);
	boolean shouldRequestMoreApps(String location);
	boolean shouldDisplayMoreApps(String location);
	boolean shouldDisplayRewardedVideo(String location);
	void didCacheRewardedVideo(String location);
	void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error);
	void didDismissRewardedVideo(String location);
	void didCloseRewardedVideo(String location);
	void didClickRewardedVideo(String location);
	void didCompleteRewardedVideo(String location, int reward);
}
