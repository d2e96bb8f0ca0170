package com.braladex.polyglotadvanced.diff;

/**
 * One change between the original word list and the revised one: sourceCount words at
 * sourceIndex in the original stand where targetCount words at targetIndex stand in the revised
 * list.
 */
public class Delta {
	public enum TYPE {
		CHANGE, DELETE, INSERT
	}

	public TYPE type;
	public final int sourceIndex;
	public final int sourceCount;
	public final int targetIndex;
	public final int targetCount;

	public Delta(int sourceIndex, int sourceCount, int targetIndex, int targetCount) {
		this.sourceIndex = sourceIndex;
		this.sourceCount = sourceCount;
		this.targetIndex = targetIndex;
		this.targetCount = targetCount;
	}
}
