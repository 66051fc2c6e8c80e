/*
 * Host callback that receives deep link data as a JSON object.
 */
package galnofen.android;

import org.json.JSONObject;

public interface ReceiveDeepLinkDataCallback {
	void onDeepLinkDataReceive(JSONObject deepLinkData);
}
