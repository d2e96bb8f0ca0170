package com.braladex.polyglotadvanced.diff;

import java.util.LinkedList;
import java.util.List;

/**
 * Myers diff over word lists, with words compared through SynonymMatcher instead of plain
 * equality.
 */
public class WordDiff {
	/**
	 * Computes the minimum diff path from original to revised, comparing
	 * elements with the synonym matcher.
	 * 
	 * @throws DiffException
	 *             if a diff path could not be
	 *             found.
	 */
	private static DiffNode buildPath(List<String> original,
			List<String> revised) throws DiffException {
		// these are local constants
		final int N = original.size();
		final int M = revised.size();

		// No path needs more than N + M edits. Example: N=3, M=2 gives MAX=6, size=13, middle=6.
		final int MAX = N + M + 1;
		// Diagonal k, from -MAX to MAX, is stored at middle + k.
		final int size = 1 + 2 * MAX;
		final int middle = size / 2;
		final DiffNode diagonal[] = new DiffNode[size];

		// Start sentinel: the d=0 pass takes x=0 from diagonal 1. Its -1 newIndex makes it
		// invalid, so findSnake drops it and no node links back to it.
		diagonal[middle + 1] = new SnakeNode(0, -1, null);
		for (int d = 0; d < MAX; d++) {
			for (int k = -d; k <= d; k += 2) {
				final int kmiddle = middle + k;
				final int kplus = kmiddle + 1;
				final int kminus = kmiddle - 1;
				DiffNode prev = null;

				int i;
				// Move down from k+1 (insertion) at the lower edge or when k+1 got further;
				// otherwise move right from k-1 (deletion).
				if ((k == -d) || (k != d && diagonal[kminus].oldIndex < diagonal[kplus].oldIndex)) {
					i = diagonal[kplus].oldIndex;
					prev = diagonal[kplus];
				} else {
					i = diagonal[kminus].oldIndex + 1;
					prev = diagonal[kminus];
				}

				// important: free up memory
				diagonal[kminus] = null;

				// On diagonal k, the revised index is always i - k.
				int j = i - k;

				DiffNode node = new EditNode(i, j, prev);

				// orig and rev are zero-based
				// but the algorithm is one-based
				// that's why there's no +1 when indexing the sequences
				while (i < N && j < M && SynonymMatcher.matches(original.get(i), revised.get(j))) {
					i++;
					j++;
				}
				// Wrap only when at least one word matched, so EditNodes always mark edits and
				// SnakeNodes mark matches.
				if (i > node.oldIndex)
					node = new SnakeNode(i, j, node);

				diagonal[kmiddle] = node;

				// The first node to reach (N, M) lies on a shortest edit path.
				if (i >= N && j >= M)
					return diagonal[kmiddle];
			}
			diagonal[middle + d - 1] = null;
		}
		// According to Myers, this cannot happen
		throw new DiffException("could not find a diff path");
	}

	/**
	 * Constructs a patch from a difference path.
	 * 
	 */
	private static LinkedList<Delta> backtrack(DiffNode path) {
		LinkedList<Delta> deltas = new LinkedList<Delta>();
		// A trailing snake is matched words, not a change, so start from the node before it.
		if (path.isSnake())
			path = path.previous;
		// Walks from the end back to the start, so deltas come out last-first.
		while (path != null && path.previous != null && path.previous.newIndex >= 0) {
			int line = path.previous.oldIndex;
			int newline = path.previous.newIndex;
			int oldchunk = path.oldIndex - path.previous.oldIndex;
			int newchunk = path.newIndex - path.previous.newIndex;
			Delta delta = new Delta(line, oldchunk, newline, newchunk);
			if (oldchunk == 0 && newchunk != 0) {
				delta.type = Delta.TYPE.INSERT;
			} else if (oldchunk > 0 && newchunk == 0) {
				delta.type = Delta.TYPE.DELETE;
			} else {
				delta.type = Delta.TYPE.CHANGE;
			}
			deltas.add(delta);

			// Skip the snake so the next delta is measured from the edit node before it.
			if (path.previous.isSnake()) {
				path = path.previous.previous;
			} else {
				path = path.previous;
			}
		}
		return deltas;
	}

	/**
	 * Computes the deltas between original and revised.
	 * 
	 */
	public static List<Delta> diff(List<String> original, List<String> revised) {
		// On failure an empty list is returned; callers never see the exception.
		try {
			DiffNode path = buildPath(original, revised);
			return backtrack(path);
		} catch (DiffException e) {
			e.printStackTrace();
		}
		return new LinkedList<Delta>();
	}

	/**
	 * Each delta counts its larger side: two words replaced by three count as 3.
	 */
	public static int totalChanges(List<Delta> deltas) {
		int changes = 0;
		for (Delta d : deltas) {
			changes += Math.max(d.sourceCount, d.targetCount);
		}
		return changes;
	}
}
