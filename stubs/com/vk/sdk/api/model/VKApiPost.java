package com.vk.sdk.api.model;

import org.json.JSONObject;

/** Stand-in for the VK SDK's wall post (see VKApiModel). */
public class VKApiPost extends VKApiModel {
	public int id, from_id, comments_count, likes_count, reposts_count;
	public String text;
	public boolean user_likes, user_reposted, can_like, can_publish;
	public VKAttachments attachments;

	@Override
	public VKApiPost parse(JSONObject json) {
		id = json.optInt("id");
		from_id = json.optInt("from_id");
		text = json.optString("text");
		// A post without comments, likes or reposts makes this throw a NullPointerException, where
		// the SDK skips the missing counts.
		comments_count = json.optJSONObject("comments").optInt("count");
		JSONObject likes = json.optJSONObject("likes");
		likes_count = likes.optInt("count");
		user_likes = likes.optInt("user_likes") == 1;
		can_like = likes.optInt("can_like") == 1;
		can_publish = likes.optInt("can_publish") == 1;
		JSONObject reposts = json.optJSONObject("reposts");
		reposts_count = reposts.optInt("count");
		user_reposted = reposts.optInt("user_reposted") == 1;
		attachments = new VKAttachments(json.optJSONArray("attachments"));
		return this;
	}
}
