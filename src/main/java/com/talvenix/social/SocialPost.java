/*
 * Wraps a VK wall post for display: cleaned preview text that may be cut at a word boundary,
 * comment, repost and like counts, the user's like and repost flags, and photo and video
 * attachments wrapped as Photo and Video. getText sets isTextTruncated, so the flag is only
 * meaningful after getText has been called.
 */
package com.talvenix.social;

import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKApiPost;
import com.vk.sdk.api.model.VKApiVideo;
import com.vk.sdk.api.model.VKAttachments;

import java.util.ArrayList;
import java.util.List;

public class SocialPost {

	private static final int MAX_SYMBOLS_IN_PREVIEW = 160;

	private VKApiPost vkPost;
	private boolean isTextTruncated;
	private String text;

	/**
	 * When true, getText returns the full cleaned text and isTextTruncated stays false.
	 */
	public boolean showAllText = false;

	public SocialPost(VKApiPost postFromVk) {
		vkPost = postFromVk;
	}

	public String getText() {
		if (text == null)
			text = vkPost.text.replaceAll("\\B[@#]\\S+\\b", "").trim();

		// Reset on every call so the flag matches the latest call's showAllText setting.
		isTextTruncated = false;

		if (showAllText)
			return text;

		// Texts under 160 characters are returned whole, while exactly 160 goes on to the space
		// search.
		if (text.length() < MAX_SYMBOLS_IN_PREVIEW) {
			return text;
		}

		// no word boundary to cut at
		int end = text.indexOf(' ', MAX_SYMBOLS_IN_PREVIEW);
		if (end < 0) {
			return text;
		}

		// The cut falls at the first space at or after index 160, so a 300-character text whose
		// first such space is at 172 returns its first 172 characters plus " ...".
		isTextTruncated = true;
		return text.substring(0, end) + " ...";
	}

	public boolean isTextTruncated() {
		return isTextTruncated;
	}

	public int GetCommentsCount() {
		return vkPost.comments_count;
	}

	public int GetShareCount() {
		return vkPost.reposts_count;
	}

	public int GetLikeCount() {
		return vkPost.likes_count;
	}

	public VKApiPost GetVkPost() {
		return this.vkPost;
	}

	public boolean IsLiked() {
		return this.vkPost.user_likes;
	}

	public boolean IsShared() {
		return this.vkPost.user_reposted;
	}

	public List<Photo> GetPhotos() {
		List<Photo> photos = new ArrayList<Photo>();
		// Builds a new list on each call, keeping entries whose type string is "photo" and casting
		// them to VKApiPhoto.
		for (VKAttachments.VKApiAttachment entry : vkPost.attachments) {
			if ("photo".equals(entry.getType())) {
				Photo photo = new Photo((VKApiPhoto) entry);
				photos.add(photo);
			}
		}
		return photos;
	}

	public List<Video> GetVideos() {
		List<Video> videos = new ArrayList<Video>();
		for (VKAttachments.VKApiAttachment entry : vkPost.attachments) {
			if ("video".equals(entry.getType())) {
				Video video = new Video((VKApiVideo) entry);
				videos.add(video);
			}
		}
		return videos;
	}
}
