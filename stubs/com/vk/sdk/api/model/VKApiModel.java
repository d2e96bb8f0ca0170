package com.vk.sdk.api.model;

import org.json.JSONObject;

/** Stand-in for the VK SDK's model base (the SDK is not served): an object read from VK API JSON. */
public abstract class VKApiModel {
	public abstract VKApiModel parse(JSONObject json);
}
