package com.vk.sdk.api.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the VK SDK's set of one picture's sizes (see VKApiModel). */
public class VKPhotoSizes {
	private final List<Integer> widths = new ArrayList<>();
	private final List<String> urls = new ArrayList<>();

	void add(String url, int width) {
		if (url != null && !url.isEmpty()) {
			urls.add(url);
			widths.add(width);
		}
	}

	/** The narrowest picture at least this wide, else the widest one; null when there is none. */
	public String getImageForDimension(int width, int height) {
		String best = null;
		int bestWidth = 0;
		for (int i = 0; i < urls.size(); i++) {
			int w = widths.get(i);
			boolean wideEnough = w >= width, bestWideEnough = bestWidth >= width;
			if (best == null || (wideEnough && (!bestWideEnough || w < bestWidth)) || (!wideEnough && !bestWideEnough && w > bestWidth)) {
				best = urls.get(i);
				bestWidth = w;
			}
		}
		return best;
	}
}
