/*
 * Walks nested JSON objects key by key, giving null once a step misses or meets a non-object, then
 * reads the final value with a fallback.
 */
package galnofen.android.impl.util;

import org.json.JSONObject;

public class JsonHelper {

	private final Object value;

	private JsonHelper(Object value) {
		this.value = value;
	}

	public static JsonHelper traverse(JSONObject json, String... path) {
		Object value = json;
		for (String key : path) {
			value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
		}
		return new JsonHelper(value);
	}

	public boolean asBoolean(boolean fallback) {
		// Only a real Boolean counts: the string 'true' or a null path returns the fallback.
		return value instanceof Boolean ? (Boolean) value : fallback;
	}
}
