/*
 * Lets the load callback tell the plugin whether to show its built-in view; defaults to true.
 */
package galnofen.android.takeover;

public class TakeoverResponse {

	private boolean showBuiltInView = true;

	public boolean isShowBuiltInView() {
		return showBuiltInView;
	}

	public void setShowBuiltInView(boolean showBuiltInView) {
		this.showBuiltInView = showBuiltInView;
	}
}
