package com.vk.sdk.api.model;

import org.json.JSONObject;

/** Stand-in for the VK SDK's video (see VKApiModel): its ids, title and preview pictures. */
public class VKApiVideo extends VKAttachments.VKApiAttachment {
	public int id, owner_id;
	public String access_key, title, photo_130, photo_320, photo_640;
	public VKPhotoSizes photo = new VKPhotoSizes();

	@Override
	public VKApiVideo parse(JSONObject json) {
		// Reads fewer fields than the SDK's video, which also reads description, duration and
		// player.
		id = json.optInt("id");
		owner_id = json.optInt("owner_id");
		access_key = json.optString("access_key");
		title = json.optString("title");
		photo_130 = json.optString("photo_130");
		photo_320 = json.optString("photo_320");
		photo_640 = json.optString("photo_640");
		photo.add(photo_130, 130);
		photo.add(photo_320, 320);
		photo.add(photo_640, 640);
		return this;
	}

	@Override
	public String getType() {
		return "video";
	}
}
