/*
 * Splits a link into a method, its host, and a param, its raw query; '<scheme>://gift?gold' gives
 * method gift and param gold.
 */
package galnofen.android.impl.api;

import android.net.Uri;

/** A galnofen://<method>?<param> link. */
public class GalnofenLink {

	private final Uri uri;

	public GalnofenLink(String link) {
		uri = Uri.parse(link);
	}

	public String getMethod() {
		return uri.getHost();
	}

	public String getParam() {
		return uri.getQuery();
	}
}
