/*
 * Turns a list of SocialPost objects into wall rows, each with text, photo and video attachments,
 * and a bar of comment, share and like buttons. The four click listeners come from outside and are
 * set on every bound row, with the post or video as the view tag, so one listener serves all rows.
 * The owning Activity is kept weakly and used only to inflate row layouts. SetPosts swaps the
 * whole list and redraws.
 */
package com.talvenix.social;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvenix.social.vk.AttachmentViewHelper;
import com.talvenix.social.vk.DrawableCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WallAdapter extends BaseAdapter {
	private View.OnClickListener shareClickListener;
	private View.OnClickListener likeClickListener;
	private View.OnClickListener commentsClickListener;
	private View.OnClickListener videoClickListener;

	/**
	 * Both colours are read once, when the adapter is constructed.
	 */
	private int colorInactive = Global.res.getColor(R.color.social_button);
	private int colorActive = Global.res.getColor(R.color.social_button_active);

	/**
	 * A weak reference, so this adapter, which may outlive its screen, does not keep the Activity
	 * alive.
	 */
	private WeakReference<Activity> contextRef;
	private ArrayList<SocialPost> postArray;

	public void SetActivity(Activity context) {
		this.contextRef = new WeakReference<Activity>(context);
	}

	public void SetPosts(ArrayList<SocialPost> posts) {
		postArray = posts;
		notifyDataSetChanged();
	}

	public void SetShareClickListener(View.OnClickListener listener) {
		shareClickListener = listener;
	}

	public void SetLikeClickListener(View.OnClickListener listener) {
		likeClickListener = listener;
	}

	public void SetCommentsClickListener(View.OnClickListener listener) {
		commentsClickListener = listener;
	}

	public void SetVideoClickListener(View.OnClickListener listener) {
		videoClickListener = listener;
	}

	private class ViewHolder {
		TextView text;
		TextView showAll;
		ViewGroup photos;
		ViewGroup videos;
		TextView videoTitle;

		TextView comments;
		TextView share;
		TextView like;
	}

	@Override
	public int getCount() {
		// Reports no rows until SetPosts has been called.
		if (postArray == null)
			return 0;
		return postArray.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated once, and their child views are cached in a ViewHolder kept in the
		// row's tag, so recycled rows skip the lookups.
		if (convertView == null) {
			Activity context = contextRef.get();
			if (context == null)
				return null;

			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.social_vk_wall_item, null);

			ViewHolder holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.wallText);
			holder.showAll = (TextView) convertView.findViewById(R.id.wallTextShowAll);
			holder.photos = (ViewGroup) convertView.findViewById(R.id.photoAttachments);
			holder.videos = (ViewGroup) convertView.findViewById(R.id.videoAttachments);
			holder.videoTitle = (TextView) convertView.findViewById(R.id.videoTitle);
			holder.comments = (TextView) convertView.findViewById(R.id.commentsButton);
			holder.share = (TextView) convertView.findViewById(R.id.shareButton);
			holder.like = (TextView) convertView.findViewById(R.id.likeButton);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		SocialPost post = postArray.get(position);

		// Показать текст
		ShowText(post, holder);

		// Показать медиавложения
		ShowAttachments(post, holder);

		// Показать нижнюю часть (комментарии, репосты, лайки)
		ShowSharePannel(post, holder);

		return convertView;
	}

	private void ShowSharePannel(final SocialPost post, ViewHolder holder) {

		// Показать коментарии
		int commentsCount = post.GetCommentsCount();
		// A zero count is shown as empty text instead of "0".
		holder.comments.setText(commentsCount > 0 ? Integer.toString(commentsCount) : "");
		holder.comments.setTag(post);
		// Tag and listener are reset on every bind because a recycled row may have shown a
		// different post.
		holder.comments.setOnClickListener(commentsClickListener);

		// Показать репосты
		int repostCount = post.GetShareCount();
		holder.share.setText(repostCount > 0 ? Integer.toString(repostCount) : "");
		holder.share.setTag(post);
		holder.share.setOnClickListener(shareClickListener);
		// The icon tint and the text colour both switch to the active colour when the post is
		// already shared.
		holder.share.setCompoundDrawablesWithIntrinsicBounds(DrawableCache.get(R.drawable.share, post.IsShared() ? colorActive : colorInactive),
				null, null, null);
		holder.share.setTextColor(post.IsShared() ? colorActive : colorInactive);

		// Показать лайки
		int likeCount = post.GetLikeCount();
		holder.like.setText(likeCount > 0 ? Integer.toString(likeCount) : "");
		holder.like.setTag(post);
		holder.like.setOnClickListener(likeClickListener);
		holder.like.setCompoundDrawablesWithIntrinsicBounds(DrawableCache.get(R.drawable.like, post.IsLiked() ? colorActive : colorInactive), null,
				null, null);
		holder.like.setTextColor(post.IsLiked() ? colorActive : colorInactive);
	}

	private void ShowText(final SocialPost post, final ViewHolder holder) {
		holder.text.setText(post.getText());

		if (post.isTextTruncated()) {
			holder.showAll.setVisibility(View.VISIBLE);
			// A new listener is made on each bind so it captures this row's post; tapping flips
			// showAllText and redraws every row.
			holder.showAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					post.showAllText = !post.showAllText;
					notifyDataSetChanged();
				}
			});
		} else
			holder.showAll.setVisibility(View.GONE);
	}

	private void ShowAttachments(SocialPost post, ViewHolder holder) {

		// Показать фотографии
		AttachmentViewHelper.displayPhotos(holder.photos, post.GetPhotos());

		// Показать видео
		List<Video> videoList = post.GetVideos();
		AttachmentViewHelper.displayVideos(holder.videos, post.GetVideos(), videoClickListener);
		// The title shows only for exactly one video; with none or, say, two, it is hidden.
		if (videoList.size() == 1) {
			holder.videoTitle.setVisibility(View.VISIBLE);
			holder.videoTitle.setText(videoList.get(0).GetVkVideo().title);
		} else
			holder.videoTitle.setVisibility(View.GONE);
	}
}
