/* Stand-in: the Chartboost ad SDK's purchase tracking logs each purchase. */
package com.chartboost.sdk.Tracking;

import android.text.TextUtils;
import android.util.Log;

public class CBAnalytics {

	public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
			String currency, String productID, String purchaseData, String purchaseSignature) {
		track("google", title, description, price, currency, productID, purchaseData, purchaseSignature);
	}

	public static void trackInAppAmazonStorePurchaseEvent(String title, String description, String price,
			String currency, String productID, String userID, String purchaseToken) {
		track("amazon", title, description, price, currency, productID, userID, purchaseToken);
	}

	/**
	 * Only writes the store name and fields, space-joined, to the debug log; the real SDK reports
	 * the purchase to Chartboost.
	 */
	private static void track(String... fields) {
		Log.d("CBAnalytics", TextUtils.join(" ", fields));
	}
}
