/*
 * Mutable state shared across one takeover request: the exceptions gathered along the way and
 * whether the takeover completed.
 */
package galnofen.android.takeover;

import java.util.ArrayList;
import java.util.List;

public class TakeoverEvent {

	private final List<TakeoverException> exceptions = new ArrayList<TakeoverException>();

	private boolean completed;

	public void addException(TakeoverException exception) {
		exceptions.add(exception);
	}

	/**
	 * Returns the live list, so callers see later additions.
	 */
	public List<TakeoverException> getExceptions() {
		return exceptions;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public boolean isCompleted() {
		return completed;
	}
}
