package com.vk.sdk.api.model;

import org.json.JSONObject;

/** Stand-in for the VK SDK's photo (see VKApiModel). */
public class VKApiPhoto extends VKAttachments.VKApiAttachment {
	public int id, owner_id, width, height;
	public String photo_75, photo_130, photo_604, photo_807, photo_1280, photo_2560;
	public VKPhotoSizes src = new VKPhotoSizes();

	@Override
	public VKApiPhoto parse(JSONObject json) {
		// Only the photo_* links fill src; the SDK's photo also reads its sizes array, album, date
		// and text.
		id = json.optInt("id");
		owner_id = json.optInt("owner_id");
		width = json.optInt("width");
		height = json.optInt("height");
		photo_75 = json.optString("photo_75");
		photo_130 = json.optString("photo_130");
		photo_604 = json.optString("photo_604");
		photo_807 = json.optString("photo_807");
		photo_1280 = json.optString("photo_1280");
		photo_2560 = json.optString("photo_2560");
		src.add(photo_75, 75);
		src.add(photo_130, 130);
		src.add(photo_604, 604);
		src.add(photo_807, 807);
		src.add(photo_1280, 1280);
		src.add(photo_2560, 2560);
		return this;
	}

	@Override
	public String getType() {
		return "photo";
	}
}
