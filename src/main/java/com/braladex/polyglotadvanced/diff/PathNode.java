package com.braladex.polyglotadvanced.diff;

/**
 * A point (originalPos, revisedPos) on MyersDiff's edit path, linked back toward the start.
 */
abstract class PathNode {
	final int originalPos;
	final int revisedPos;
	final PathNode prev;

	PathNode(int originalPos, int revisedPos, PathNode prev) {
		this.originalPos = originalPos;
		this.revisedPos = revisedPos;
		this.prev = prev;
	}

	public abstract boolean isSnake();

	/**
	 * Nearest snake going back; the start node if none; null once the chain reaches the sentinel.
	 */
	final PathNode previousSnake() {
		if (originalPos < 0 || revisedPos < 0) {
			return null;
		} else if (isSnake()) {
			return this;
		} else if (prev != null) {
			return prev.previousSnake();
		}
		return this;
	}

	/**
	 * A step that is not a match; it links back to the nearest snake, so a run of edits collapses
	 * into one delta.
	 */
	static final class Edit extends PathNode {
		Edit(int originalPos, int revisedPos, PathNode prev) {
			super(originalPos, revisedPos, prev == null ? null : prev.previousSnake());
		}

		@Override
		public boolean isSnake() {
			return false;
		}
	}
}
