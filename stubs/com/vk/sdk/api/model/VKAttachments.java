package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the VK SDK's post attachments (see VKApiModel): the photos and videos of a post. */
public class VKAttachments implements Iterable<VKAttachments.VKApiAttachment> {
	public abstract static class VKApiAttachment extends VKApiModel {
		public abstract String getType();
	}

	private final List<VKApiAttachment> items = new ArrayList<>();

	VKAttachments(JSONArray json) {
		for (int i = 0; json != null && i < json.length(); i++) {
			JSONObject item = json.optJSONObject(i);
			// Only photo and video items are kept; the SDK also reads audio, documents, links and
			// other types.
			String type = item.optString("type");
			if ("photo".equals(type))
				items.add(new VKApiPhoto().parse(item.optJSONObject("photo")));
			else if ("video".equals(type))
				items.add(new VKApiVideo().parse(item.optJSONObject("video")));
		}
	}

	@Override
	public Iterator<VKApiAttachment> iterator() {
		return items.iterator();
	}
}
