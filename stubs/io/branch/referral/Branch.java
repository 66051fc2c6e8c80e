/* Stand-in for the Branch deep-link SDK (it needs Branch's servers): a session answers the link's query parameters. */
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

	private final String key;

	private Branch(String key) {
		this.key = key;
	}

	/**
	 * Builds a new instance on every call, unlike Branch, which keeps one shared instance.
	 */
	public static Branch getInstance(Context context, String key) {
		Log.d("Branch", "getInstance " + key);
		return new Branch(key);
	}

	public void setDebug() {
		Log.d("Branch", "setDebug " + key);
	}

	/**
	 * Answers at once from the link's query parameters without contacting Branch's servers.
	 */
	public void initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
		JSONObject params = new JSONObject();
		if (!key.startsWith("key_")) {
			listener.onInitFinished(params, new BranchError());
			return;
		}
		try {
			if (data != null) {
				for (String name : data.getQueryParameterNames()) {
					params.put(name, data.getQueryParameter(name));
				}
			}
			params.put("+clicked_branch_link", data != null);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		listener.onInitFinished(params, null);
	}

	public void closeSession() {
		Log.d("Branch", "closeSession " + key);
	}

	public interface BranchReferralInitListener {
		void onInitFinished(JSONObject referringParams, BranchError error);
	}
}
