package com.vk.sdk.api;

import org.json.JSONObject;

/** Stand-in for the VK SDK's response (see VKRequest). */
public class VKResponse {
	public JSONObject json;
	public Object parsedModel;
	public String responseString;
}
