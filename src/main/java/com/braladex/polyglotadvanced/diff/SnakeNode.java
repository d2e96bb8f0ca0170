/*
 * Path node that ends a run of matched words; the diff also uses one as its starting sentinel.
 */
package com.braladex.polyglotadvanced.diff;

final class SnakeNode extends DiffNode {
	public SnakeNode(int oldIdx, int newIdx, DiffNode prev) {
		super(oldIdx, newIdx, prev);
	}

	@Override
	public boolean isSnake() {
		return true;
	}

}
