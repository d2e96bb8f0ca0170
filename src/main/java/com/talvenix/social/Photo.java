/*
 * Adapts a VK photo attachment to the Attachment interface, exposing its id, owner, type, size and
 * best available image URL.
 */
package com.talvenix.social;

import android.text.TextUtils;

import com.vk.sdk.api.model.VKApiPhoto;

public class Photo implements Attachment {

	private VKApiPhoto vkPhoto;

	public Photo(VKApiPhoto photoFromVk) {
		vkPhoto = photoFromVk;
	}

	/**
	 * Picks the largest non-empty size: with no 2560 or 1280 URL but an 807 one, it returns the
	 * 807 URL; photo_75 is returned as is, even when empty.
	 */
	public String getUrl() {
		if (vkPhoto == null)
			return null;

		if (!TextUtils.isEmpty(vkPhoto.photo_2560))
			return vkPhoto.photo_2560;

		if (!TextUtils.isEmpty(vkPhoto.photo_1280))
			return vkPhoto.photo_1280;

		if (!TextUtils.isEmpty(vkPhoto.photo_807))
			return vkPhoto.photo_807;

		if (!TextUtils.isEmpty(vkPhoto.photo_604))
			return vkPhoto.photo_604;

		if (!TextUtils.isEmpty(vkPhoto.photo_130))
			return vkPhoto.photo_130;

		return vkPhoto.photo_75;
	}

	public String getUrl(int maxWidth) {
		if (vkPhoto == null)
			return null;

		// Asks the photo's size list for an image for maxWidth and falls back to the largest URL
		// when none is found.
		String url = vkPhoto.src.getImageForDimension(maxWidth, 0);
		if (TextUtils.isEmpty(url)) {
			url = getUrl();
		}
		return url;
	}

	public int getWidth() {
		return vkPhoto.width;
	}

	public int getHeight() {
		return vkPhoto.height;
	}

	/**
	 * Returns -1 when either side is 0; for 1280 by 720 it returns about 1.78.
	 */
	public float getRatio() {
		if ((getWidth() == 0) || (getHeight() == 0)) {
			return -1;
		}

		return (float) getWidth() / getHeight();
	}

	@Override
	public String getId() {
		if (vkPhoto == null)
			return null;
		return Integer.toString(vkPhoto.id);
	}

	@Override
	public String getOwnerId() {
		if (vkPhoto == null)
			return null;
		return Integer.toString(vkPhoto.owner_id);
	}

	@Override
	public String getType() {
		if (vkPhoto == null)
			return null;
		return vkPhoto.getType();
	}
}
