package com.talvenix.social;

import android.text.TextUtils;

import com.vk.sdk.api.model.VKApiVideo;

/** A video attached to a wall post, shown as a tile with its preview picture. */
public class Video {
	private VKApiVideo vkVideo;

	public Video(VKApiVideo videoFromVk) {
		vkVideo = videoFromVk;
	}

	public VKApiVideo GetVkVideo() {
		return vkVideo;
	}

	/** The preview picture nearest to maxWidth, falling back to the largest one. */
	public String getUrl(int maxWidth) {
		String url = vkVideo.photo.getImageForDimension(maxWidth, 0);
		if (TextUtils.isEmpty(url))
			url = !TextUtils.isEmpty(vkVideo.photo_640) ? vkVideo.photo_640
					: !TextUtils.isEmpty(vkVideo.photo_320) ? vkVideo.photo_320 : vkVideo.photo_130;
		return url;
	}

	/** Previews are 4:3; -1 when the video has none. */
	public float getRatio() {
		return TextUtils.isEmpty(getUrl(0)) ? -1 : 4f / 3f;
	}
}
