/*
 * One point on a diff path over old and new word indexes, linked to its predecessor so that a path
 * can be walked back from its end.
 */
package com.braladex.polyglotadvanced.diff;

abstract class DiffNode {
	public final int oldIndex;
	public final int newIndex;
	public final DiffNode previous;

	public DiffNode(int oldIdx, int newIndex, DiffNode prev) {
		this.oldIndex = oldIdx;
		this.newIndex = newIndex;
		this.previous = prev;
	}

	public boolean isInvalid() {
		return (this.oldIndex < 0 || this.newIndex < 0);
	}

	public abstract boolean isSnake();

	public final DiffNode findSnake() {
		// A negative index marks the path's starting sentinel, so the walk ends with null there.
		if (isInvalid()) {
			return null;
		} else if (isSnake()) {
			return this;
		} else if (previous != null) {
			return previous.findSnake();
		}
		return this;
	}
}
