package com.braladex.polyglotadvanced.diff;

/**
 * A step that is not a match; previous points to the nearest snake, so a run of edits collapses
 * into one delta.
 */
final class EditNode extends DiffNode {
	public EditNode(int oldIdx, int newIdx, DiffNode prev) {
		// link back to the nearest snake
		super(oldIdx, newIdx, prev == null ? null : prev.findSnake());
	}

	@Override
	public boolean isSnake() {
		return false;
	}
}
