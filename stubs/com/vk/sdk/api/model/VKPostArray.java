package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the VK SDK's list of wall posts (see VKApiModel), read from a search answer. */
public class VKPostArray extends VKApiModel implements Iterable<VKApiPost> {
	private final List<VKApiPost> posts = new ArrayList<>();

	@Override
	public VKPostArray parse(JSONObject json) {
		JSONArray items = json.optJSONObject("response").optJSONArray("items");
		for (int i = 0; i < items.length(); i++)
			posts.add(new VKApiPost().parse(items.optJSONObject(i)));
		return this;
	}

	@Override
	public Iterator<VKApiPost> iterator() {
		return posts.iterator();
	}
}
