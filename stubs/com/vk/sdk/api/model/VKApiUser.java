package com.vk.sdk.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the VK SDK's user (see VKApiModel). */
public class VKApiUser extends VKApiModel {
	public int id;
	public String first_name, last_name;

	public VKApiUser(JSONObject json) throws JSONException {
		id = json.getInt("id");
		parse(json);
	}

	@Override
	public VKApiUser parse(JSONObject json) {
		// Only the names are read; the SDK also reads the id and photos.
		first_name = json.optString("first_name");
		last_name = json.optString("last_name");
		return this;
	}
}
