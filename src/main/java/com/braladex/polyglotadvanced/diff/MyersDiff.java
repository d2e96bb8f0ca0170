/*
 * Finds word-level differences between two lists with the greedy Myers search. CheckWord is used
 * as the equality test, so synonyms count as matches. buildPath extends paths one edit at a time
 * until one reaches the end of both lists, and returns that path's last node. buildRevision walks
 * the path back from there and turns each edit step into a Delta.
 */
package com.braladex.polyglotadvanced.diff;

import java.util.LinkedList;
import java.util.List;

public class MyersDiff
{
	/**
	 * If no path is found, the exception is printed and an empty list is returned, which looks the
	 * same as identical input.
	 */
	public static List <Delta> diff(List<String> original, List<String> revised) {
		DiffNode path;
		try {
			path = buildPath(original, revised);
			return buildRevision(path);
		} catch (DiffException e) {
			e.printStackTrace();
		}		
		
		return new LinkedList<Delta>();
	}

	private static DiffNode buildPath(List<String> orig, List<String> rev) throws DiffException {
		final int N = orig.size();
		final int M = rev.size();

		// MAX exceeds the N + M edit steps any path can need, and slots are indexed middle + k, so
		// every k from -MAX to MAX fits.
		final int MAX = N + M + 1;
		final int size = 1 + 2 * MAX;
		final int middle = size / 2;
		final DiffNode[] diagonal = new DiffNode[size];

		// Sentinel at k=1 so that d=0, k=0 starts from (0,0). Its newIndex of -1 marks the path
		// start for buildRevision.
		diagonal[middle + 1] = new SnakeNode(0, -1, null);
		for (int d = 0; d < MAX; d++) {
			for (int k = -d; k <= d; k += 2) {
				final int kmiddle = middle + k;
				final int kplus = kmiddle + 1;
				final int kminus = kmiddle - 1;
				DiffNode prev;
				int i;
				
				// Moving from diagonal k+1 keeps i and grows j (an insertion); moving from k-1
				// adds 1 to i (a deletion). The code takes whichever neighbour reached further
				// into orig, and only k+1 exists when k == -d.
				if ( (k == -d) || (k != d && diagonal[kminus].oldIndex < diagonal[kplus].oldIndex) ) {
					i = diagonal[kplus].oldIndex;
					prev = diagonal[kplus];
				}
				else {
					i = diagonal[kminus].oldIndex + 1;
					prev = diagonal[kminus];
				}

				diagonal[kminus] = null; // no longer used

				int j = i - k;

				DiffNode node = new EditNode(i, j, prev);

				// orig and rev are zero-based
				// but the algorithm is one-based
				// that's why there's no +1 when indexing the sequences
				while (i < N && j < M && (Comparator.CheckWord( orig.get(i), rev.get(j) ))) {
					i++;
					j++;
				}
				
				// A snake node is added only when at least one word matched, so buildRevision can
				// skip it to reach the edit node.
				if (i > node.oldIndex) {
					node = new SnakeNode(i, j, node);					
				}
				
				diagonal[kmiddle] = node;

				if (i >= N && j >= M)
					return diagonal[kmiddle];
			}
			diagonal[middle + d - 1] = null;
		}
		throw new DiffException("could not find a diff path");
	}

	/**
	 * Each non-snake node, paired with the node before it, gives a Delta's start and lengths.
	 * Deltas are appended while walking backwards, so the list runs from the end of the texts
	 * toward the start.
	 */
	private static LinkedList<Delta> buildRevision(DiffNode path) {
		LinkedList<Delta> list = new LinkedList<Delta>();

		// Trailing matches make no delta, so a final snake is skipped.
		if (path.isSnake()) {
			path = path.previous;
		}
		
		// Stops at the sentinel, the node with newIndex below 0.
		while (path != null && path.previous != null && path.previous.newIndex >= 0) {
			final int i = path.oldIndex;
			final int j = path.newIndex;
			
			path = path.previous;
			
			final int ianchor = path.oldIndex;
			final int janchor = path.newIndex;
			
			final int origLen = i - ianchor;
			final int revLen = j - janchor;
			
			final Delta delta = new Delta(ianchor, origLen, janchor, revLen);
			
			if (origLen == 0 && revLen != 0)
				delta.type = Delta.TYPE.INSERT;
			else if (origLen > 0 && revLen == 0)
				delta.type = Delta.TYPE.DELETE;
			else
				delta.type = Delta.TYPE.CHANGE;								
			
			list.add(delta);
			
			if (path.isSnake()) {
				path = path.previous;
			}
		}
		return list;
	}
}
