/*
 * Connects the app's SocialNetwork layer to VK through the VK Android SDK. The constructor
 * restores a saved token and user id, and onCreate starts the SDK, waking the session when an
 * earlier login left the active flag set. Login results come back through vkSdkListener, which
 * saves the token and calls callOnLogin; that method notifies listeners, sets the flag and fetches
 * the user id and permission mask. Each API method then sends one asynchronous VKRequest using the
 * cached userId, and most failures end in processError's toast. The cloud calls also bracket their
 * request with BeginWaiting and EndWaiting.
 */
package com.talvenix.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talvenix.social.core.AccessToken;
import com.talvenix.social.core.OnGetCloudKeys;
import com.talvenix.social.core.OnGetUsersListener;
import com.talvenix.social.core.OnGetVideoUrl;
import com.talvenix.social.core.OnLoadFromCloudListener;
import com.talvenix.social.core.OnLoadWallPosts;
import com.talvenix.social.core.OnRequestComplete;
import com.talvenix.social.core.OnRequestLoginListener;
import com.talvenix.social.core.SocialNetwork;
import com.talvenix.social.core.SocialNetworkManager;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiPost;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKApiVideo;
import com.vk.sdk.api.model.VKPostArray;
import com.vk.sdk.dialogs.VKCaptchaDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VkSocialNetwork extends SocialNetwork {
	private static final String TAG = "VkSocialNetwork";
	/**
	 * Preference key under which the SDK saves, loads and removes the access token; it is shared
	 * by the constructor, the token callbacks and logout.
	 */
	private static final String TOKEN = "VkSocialNetwork.TOKEN";
	/**
	 * Set true by callOnLogin and removed by logout; onCreate reads it through isActive to decide
	 * whether to wake a session.
	 */
	private static final String IS_ACTIVE = "VkSocialNetwork.IS_ACTIVE";
	/**
	 * Caches the id fetched by requestIdPerson so that later requests can send user_id without
	 * fetching it again.
	 */
	private static final String USER_ID = "VkSocialNetwork.USER_ID";

	private String appId;
	private VKAccessToken accessToken = null;
	private String userId = null;
	/**
	 * Bit mask read from account.getAppPermissions after each login; it stays zero until that
	 * request succeeds, so isMessagesAllowed reports false before then.
	 */
	private int allowedPermissions;

	/**
	 * Scope list that both requestLogin and the token-expired callback pass to authorize.
	 */
	private String[] permissions = {"offline", "friends", "wall", "groups", "video", "messages" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		VKUIHelper.onCreate(mSocialNetworkManager.getActivity());

		// Passes the token the constructor loaded, which may be null when none was saved.
		VKSdk.initialize(vkSdkListener, appId, accessToken);
		if(isActive()) {
			VKSdk.wakeUpSession();
		}

		// Fetches the id again when login state survived but no id was cached, for example after
		// an earlier id request failed.
		if(isConnected() && TextUtils.isEmpty(userId)) {
			requestIdPerson();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		VKUIHelper.onResume(mSocialNetworkManager.getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VKUIHelper.onDestroy(mSocialNetworkManager.getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Keeps only the low 16 bits of the request code before handing it to the SDK helper, so
		// 131085 (2 × 65536 + 13) becomes 13.
		int code = requestCode % 65536;
		VKUIHelper.onActivityResult(mSocialNetworkManager.getActivity(), code, resultCode, data);
	}

	/**
	 * Asks users.get for the current user, takes the first element of the response array, and
	 * caches its id in the field and in preferences. An error is reported to both listeners as a
	 * logout, but the session and preferences are left as they are.
	 */
	private void requestIdPerson() {
		VKRequest request = VKApi.users().get(VKParameters.from("fields", "id"));
		request.secure = true;
		request.executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				try {
					JSONObject person = response.json.getJSONArray("response").getJSONObject(0);
					userId = person.getString("id");
					mSharedPreferences.edit().putString(USER_ID, userId).commit();
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VKError error) {
				Log.e(TAG, "errcode = " + error.errorCode);
				if(mOnRequestLoginListener != null)
					mOnRequestLoginListener.onLogout();
				if(globalOnRequestLoginListener != null)
					globalOnRequestLoginListener.onLogout();
			}
		});
	}

	@Override
	public boolean isConnected() {
		// Login state comes from the SDK, not from the IS_ACTIVE flag, so the two can differ.
		return VKSdk.isLoggedIn();
	}

	@Override
	public void requestLogin(OnRequestLoginListener onRequestLoginListener) {
		super.requestLogin(onRequestLoginListener);
		// The outcome reaches vkSdkListener rather than this method; the listener stored by
		// super.requestLogin is the one that later callbacks notify.
		VKSdk.authorize(permissions, false, true);
	}

	@Override
	public boolean isActive() {
		return mSharedPreferences.getBoolean(IS_ACTIVE, false);
	}

	@Override
	public void logout() {
		Log.i(TAG, "logout");
		// Clears the saved flag, user id and token before the SDK logout, so neither the next
		// onCreate nor the next login wakes a session or reuses the old id.
		mSharedPreferences.edit().remove(IS_ACTIVE).commit();
		mSharedPreferences.edit().remove(USER_ID).commit();
		userId = null;
		VKAccessToken.removeTokenAtKey(Global.context, TOKEN);
		VKSdk.logout();

		if(mOnRequestLoginListener != null)
			mOnRequestLoginListener.onLogout();

		if(globalOnRequestLoginListener != null)
			globalOnRequestLoginListener.onLogout();
	}

	@Override
	public AccessToken getAccessToken() {
		// Wraps only the raw token string from the last loaded or received token; the second value
		// is null.
		return new AccessToken(accessToken.accessToken, null);
	}

	public boolean isMessagesAllowed() {
		// Tests one bit of the mask, so a mask of 0x1002 (4098) gives true and 0x0002 gives false.
		return (allowedPermissions & 0x1000) != 0;
	}

	// Облачное хранилище
	@Override
	public void SaveToCloud(Activity activity, final String key, JSONObject data) {
		BeginWaiting();
		try {
			// A null data object sends a null value to storage.set.
			String value = data == null ? null : data.toString();
			// Writes under the given key for the cached userId, with global set to "0".
			final VKRequest request = new VKRequest("storage.set", VKParameters.from("key", key, "value", value, "user_id", userId, "global", "0"));
			request.executeWithListener(new VKRequest.VKRequestListener() {

				@Override
				public void onComplete(VKResponse response) {
					try {
						Log.d(TAG, "SaveToCloud -> onComplete");
						Toast.makeText(Global.context, R.string.cloud_data_saved, Toast.LENGTH_SHORT).show();
					} finally {
						EndWaiting();
					}
				}

				@Override
				public void onError(VKError error) {
					EndWaiting();
					Log.d(TAG, "SaveToCloud -> onError: " + error.toString());
					processError(error);
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void ReadFromCloud(Activity activity, final String key, final OnLoadFromCloudListener listener) {
		BeginWaiting();
		// Reads the value stored under the key for the cached userId.
		final VKRequest request = new VKRequest("storage.get", VKParameters.from("key", key, "user_id", userId));
		request.executeWithListener(new VKRequest.VKRequestListener() {

			@Override
			public void onComplete(VKResponse response) {
				try {
					Log.d(TAG, "ReadFromCloud -> onComplete; key = " + key);
					// optString returns an empty string when the field is missing. An empty value
					// shows a toast and skips the listener, and a value that is not a JSON object
					// throws and is only logged. In both cases the finally block still ends the
					// waiting state.
					String value = response.json.optString("response");
					if(!TextUtils.isEmpty(value)) {
						if(listener != null)
							listener.onComplete(key, new JSONObject(value));
					} else {
						Toast.makeText(Global.context, R.string.cloud_data_is_empty, Toast.LENGTH_SHORT).show();
					}
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					EndWaiting();
				}
			}

			@Override
			public void onError(VKError error) {
				EndWaiting();
				Log.d(TAG, "ReadFromCloud -> onError: " + error.toString());
				processError(error);
			}

			@Override
			public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
			}
		});
	}

	@Override
	public void GetCloudKeys(final OnGetCloudKeys listener) {
		BeginWaiting();
		// Lists the storage keys for the cached userId.
		final VKRequest request = new VKRequest("storage.getKeys", VKParameters.from("user_id", userId));
		request.executeWithListener(new VKRequest.VKRequestListener() {

			@Override
			public void onComplete(VKResponse response) {
				try {
					if(listener != null) {
						// Copies the key array into a list in order; when listener is null the
						// response is not parsed, but waiting still ends.
						JSONArray ja = response.json.getJSONArray("response");
						ArrayList<String> list = new ArrayList<String>();
						for(int i = 0; i < ja.length(); i++) {
							String key = ja.getString(i);
							list.add(key);
						}
						listener.onComplete(list);
					}
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					EndWaiting();
				}
			}

			@Override
			public void onError(VKError error) {
				EndWaiting();
				processError(error);
			}
		});
	}

	// посты на стене
	public void WallSearch(final String domain, final String query, final OnLoadWallPosts listener) {
		// Requests up to 100 matching posts from the given domain's wall, and the SDK parses them
		// into a VKPostArray because of parseModel and setModelClass.
		final VKRequest request = new VKRequest("wall.search", VKParameters.from("domain", domain, "query", query, "count", 100, "extended", 0));
		request.parseModel = true;
		request.setModelClass(VKPostArray.class);

		request.executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				if(listener != null) {
					VKPostArray posts = (VKPostArray)response.parsedModel;
					listener.onComplete(posts);
				}
			}

			@Override
			public void onError(VKError error) {
				try {
					if(listener != null) {
						listener.onError();
					}
				} finally {
					// The finally block shows the error toast even when the listener's onError
					// throws.
					processError(error);
				}
			}
		});
	}

	/**
	 * Toggles the user's like and returns early, with no callback, only when the post is neither
	 * liked nor likeable, so a liked post can still be unliked when can_like is false. A liked
	 * post with 10 likes sends likes.delete and ends at 9.
	 */
	public void Like(SocialPost socialPost, final OnRequestComplete listener) {
		final VKApiPost post = socialPost.GetVkPost();
		if(!post.user_likes && !post.can_like) {
			return;
		}

		String method = (post.user_likes ? "likes.delete" : "likes.add");
		VKRequest request = new VKRequest(method, VKParameters.from("type", "post", "owner_id", post.from_id, "item_id", post.id));
		request.executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				Log.d(TAG, "Like -> OnComplete");
				// The local copy changes only after the server accepts the request, and it is
				// flipped again from user_likes as it is at callback time.
				if(post.user_likes) {
					post.user_likes = false;
					post.likes_count--;
				} else {
					post.user_likes = true;
					post.likes_count++;
				}
				if(listener != null) {
					listener.onComplete();
				}
			}

			@Override
			public void onError(VKError error) {
				Log.d(TAG, "Like -> onError: " + error.toString());
				processError(error);
			}
		});
	}

	public void Repost(SocialPost socialPost, final OnRequestComplete listener) {
		final VKApiPost post = socialPost.GetVkPost();
		// Already reposted or unpublishable posts return without a request and without calling the
		// listener.
		if(post.user_reposted) {
			return;
		}
		if(!post.can_publish) {
			return;
		}

		// Builds the object id from author and post, so from_id -123 with id 45 gives
		// "wall-123_45".
		String object = "wall" + post.from_id + "_" + post.id;
		VKRequest request = new VKRequest("wall.repost", VKParameters.from("object", object, "message", ""));
		request.executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				post.user_reposted = true;
				post.reposts_count++;
				// A successful repost also marks the post as liked in the local copy, adding one to
				// its like count unless it was liked already.
				if(!post.user_likes)
					post.likes_count++;
				post.user_likes = true;
				if(listener != null) {
					listener.onComplete();
				}
			}

			@Override
			public void onError(VKError error) {
				Log.d(TAG, "Repost -> onError: " + error.toString());
				processError(error);
			}
		});
	}

	public void GetVideoUrl(Video video, final OnGetVideoUrl listener) {
		final VKApiVideo v = video.GetVkVideo();
		// Forms the videos value as owner_id, id and an optional access key; owner 10, id 20 and
		// key abc give "10_20_abc".
		String videos = v.owner_id + "_" + v.id;
		if(!TextUtils.isEmpty(v.access_key))
			videos += "_" + v.access_key;

		VKRequest request = new VKRequest("video.get", VKParameters.from("videos", videos, "width", "320"));
		request.executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				try {
					if(listener != null) {
						// Uses the player field of the first returned item; a missing field or an
						// empty list throws, is logged, and the listener is not called.
						JSONObject item = response.json.getJSONObject("response").getJSONArray("items").getJSONObject(0);
						listener.OnComplete(item.getString("player"));
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VKError error) {
				Log.d(TAG, "Repost -> onError: " + error.toString());
				processError(error);
			}
		});
	}

	public void WallPost(String message, String attachments) {
		Log.d(TAG, "WallPost");
		String method = "wall.post";
		// Posts to the wall of the cached userId; both outcomes are only logged, with no toast and
		// no callback.
		VKRequest request = new VKRequest(method, VKParameters.from("owner_id", userId, "message", message, "attachments", attachments));
		request.executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				Log.d(TAG, "WallPost -> onComplete");
			}

			@Override
			public void onError(VKError error) {
				Log.d(TAG, "WallPost -> onError: " + error.toString());
			}
		});
	}

	public void JoinGroup(String id) {
		Log.d(TAG, "JoinGroup");
		String method = "groups.join";
		// Sends a join for the given group id; the result is only logged.
		VKRequest request = new VKRequest(method, VKParameters.from("group_id", id));
		request.executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				Log.d(TAG, "JoinGroup -> onComplete: " + response.responseString);
			}

			@Override
			public void onError(VKError error) {
				Log.d(TAG, "JoinGroup -> onError: " + error.toString());
			}
		});
	}

	public void GetFriends(int offset, int count, final OnGetUsersListener listener) {
		// Fetches one page of friends using offset and count, in "mobile" order, with two photo
		// sizes.
		final VKRequest request = new VKRequest("friends.get", VKParameters.from("user_id", userId, "order", "mobile", "count", count, "offset", offset,
				"fields", "photo_50,photo_100"));

		request.executeWithListener(new VKRequest.VKRequestListener() {

			@Override
			public void onComplete(VKResponse response) {
				try {
					if(listener != null) {
						JSONObject jo = response.json.getJSONObject("response");
						// The total friend count goes to the listener together with the page so
						// that the caller can request further pages.
						int friends_count = jo.getInt("count");
						JSONArray ja = jo.getJSONArray("items");
						ArrayList<User> list = new ArrayList<User>();
						for(int i = 0; i < ja.length(); i++) {
							JSONObject item = ja.getJSONObject(i);
							VKApiUser vkUser = new VKApiUser(item);
							list.add(new User(vkUser));
						}
						if(listener != null)
							listener.onComplete(list, friends_count);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VKError error) {
				Log.d(TAG, "GetFriends -> onError: " + error.toString());
				processError(error);
			}
		});
	}

	public void SendMessage(List<User> list, String message, final OnRequestComplete listener) {
		StringBuilder builder = new StringBuilder();
		// Joins all recipient ids with commas, so users 1, 2 and 3 give "1,2,3" and go in a single
		// request. An empty list still sends a request with an empty string.
		for(User user : list) {
			if(builder.length() > 0) {
				// всем друзьям отправляем в одном запросе
				builder.append(',');
			}
			builder.append(user.vkUser.id);
		}

		VKRequest request = new VKRequest("messages.send", VKParameters.from("user_ids", builder.toString(), "message", message));
		request.executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				try {
					if(listener != null)
						listener.onComplete();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VKError error) {
				Log.d(TAG, "SendMessage -> onError: " + error.toString());
				processError(error);
			}
		});
	}

	/**
	 * Handles SDK events: it shows captcha and error dialogs, re-authorizes on expiry, and stores
	 * every received or accepted token before running callOnLogin.
	 */
	private final VKSdkListener vkSdkListener = new VKSdkListener() {
		@Override
		public void onCaptchaError(VKError captchaError) {
			new VKCaptchaDialog(captchaError).show();
		}

		@Override
		public void onTokenExpired(VKAccessToken expiredToken) {
			// Requests authorization again with the same scope when the stored token expires.
			VKSdk.authorize(permissions, true, false);
		}

		@Override
		public void onAccessDenied(VKError authorizationError) {
			// Shows the authorization error on the topmost activity and reports a logout, without
			// clearing the saved flag, id or token.
			new AlertDialog.Builder(VKUIHelper.getTopActivity()).setMessage(authorizationError.toString()).show();
			if(mOnRequestLoginListener != null)
				mOnRequestLoginListener.onLogout();
			if(globalOnRequestLoginListener != null)
				globalOnRequestLoginListener.onLogout();
		}

		@Override
		public void onReceiveNewToken(VKAccessToken newToken) {
			accessToken = newToken;
			accessToken.saveTokenToSharedPreferences(Global.context, TOKEN);
			callOnLogin();
		}

		@Override
		public void onAcceptUserToken(VKAccessToken token) {
			accessToken = token;
			accessToken.saveTokenToSharedPreferences(Global.context, TOKEN);
			callOnLogin();
		}
	};

	/**
	 * Notifies the listeners first, then marks the network active, fetches the id only if none is
	 * cached, and reads the permission mask.
	 */
	private void callOnLogin() {
		if(mOnRequestLoginListener != null)
			mOnRequestLoginListener.onLogin();
		if(globalOnRequestLoginListener != null) {
			globalOnRequestLoginListener.onLogin();
		}
		// записываем что активна
		mSharedPreferences.edit().putBoolean(IS_ACTIVE, true).commit();
		if(TextUtils.isEmpty(userId)) {
			requestIdPerson();
		}
		GetAppPermissions();
	}

	private void GetAppPermissions() {
		// Takes the user id from the SDK's current token, because the cached userId may still be
		// empty while requestIdPerson runs.
		VKRequest request = new VKRequest("account.getAppPermissions", VKParameters.from("user_id", VKSdk.getAccessToken().userId));
		request.executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				try {
					allowedPermissions = response.json.getInt("response");
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VKError error) {
				Log.d(TAG, "SendMessage -> onError: " + error.toString());
				processError(error);
			}
		});
	}

	private void processError(VKError error) {
		// Error code -101 shows the SDK's own message, and any other code shows the generic
		// resource string.
		String msg = (error.errorCode == -101 ? error.errorMessage : Global.res.getString(R.string.vk_err_text));
		Toast.makeText(Global.context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Restores the app id, token and cached user id before onCreate runs, which is what lets
	 * onCreate initialize the SDK with a saved token and skip the id request.
	 */
	public VkSocialNetwork(SocialNetworkManager socialNetworkManager) {
		super(socialNetworkManager);

		type = SocialNetwork.Type.VKontakte;
		appId = Global.context.getString(R.string.vk_app_id);
		accessToken = VKAccessToken.tokenFromSharedPreferences(Global.context, TOKEN);
		userId = mSharedPreferences.getString(USER_ID, null);
	}
}
