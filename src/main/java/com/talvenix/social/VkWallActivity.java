/*
 * Shows a VKontakte wall as a pull-to-refresh list and lets the user repost, like, open comments
 * and play videos from its rows. onCreate sets up the social network, points a static WallAdapter
 * at this screen and its click listeners, and asks for login if not connected. The login callback
 * loads posts and may join a group. Refresh gestures reload posts through the same path. Each row
 * button carries its post (or video) as a view tag, which the listeners read back to act on.
 */
package com.talvenix.social;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.talvenix.social.core.OnGetVideoUrl;
import com.talvenix.social.core.OnLoadWallPosts;
import com.talvenix.social.core.OnRequestComplete;
import com.talvenix.social.core.OnRequestLoginListener;
import com.talvenix.social.core.SocialNetwork;
import com.talvenix.social.core.SocialNetworkManager;
import com.vk.sdk.api.model.VKApiPost;
import com.vk.sdk.api.model.VKPostArray;

import java.util.ArrayList;

public class VkWallActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	private int themeId;
	private String domain;
	private String query;
	private SocialNetworkManager socialManager;
	private VkSocialNetwork vkSocial;
	private SwipeRefreshLayout refresh;

	private ListView wallList;

	private static WallAdapter adapter;
	private static ArrayList<SocialPost> postArray;

	private Animation rotation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so the views are built
		// with it; a missing extra gives 0 and keeps the default theme.
		themeId = getIntent().getIntExtra("theme_id", 0);
		if (themeId != 0)
			setTheme(themeId);

		socialManager = new SocialNetworkManager(this);
		vkSocial = (VkSocialNetwork) socialManager.createSocialNetwork(SocialNetwork.Type.VKontakte);
		vkSocial.setOnLoginListener(vkLoginListener);

		// The adapter is static, so it is built once and reused by every later instance of this
		// screen; SetActivity and the setters below rebind it to this instance.
		if (adapter == null)
			adapter = new WallAdapter();

		adapter.SetActivity(this);
		adapter.SetShareClickListener(shareClickListener);
		adapter.SetLikeClickListener(likeClickListener);
		adapter.SetCommentsClickListener(commentsClickListener);
		adapter.SetVideoClickListener(videoClickListener);

		Intent intent = getIntent();
		domain = intent.getStringExtra("domain");
		query = intent.getStringExtra("query");

		rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotation.setRepeatCount(Animation.INFINITE);

		super.onCreate(savedInstanceState);

		getSupportActionBar().setSubtitle("наша группа ВКонтакте");
		setContentView(R.layout.social_vk_wall_activity);

		refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
		refresh.setOnRefreshListener(this);
		// The refresh spinner cycles through these four shades of grey.
		refresh.setColorSchemeColors(0xff333333, 0xff666666, 0xff999999, 0xffcccccc);

		wallList = (ListView) findViewById(R.id.wallListView);
		wallList.setAdapter(adapter);
		// Posts are loaded only from the login callback, so an already connected session shows
		// whatever the shared adapter still holds until the user pulls to refresh.
		if (!vkSocial.isConnected())
			vkSocial.requestLogin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also handed to the manager so activities it started can report back to it.
		socialManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		socialManager = null;
		// The shared adapter outlives this screen, so it lets go of this screen's listeners.
		adapter.SetShareClickListener(null);
		adapter.SetLikeClickListener(null);
		adapter.SetCommentsClickListener(null);
		adapter.SetVideoClickListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows on return so like and share states changed meanwhile are shown.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		UpdatePosts();
	}

	/**
	 * Слушатель нажатия на кнопку "перепост"
	 */
	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The adapter tags each button with its row's post; a click on a view without one is
			// ignored.
			if (!(v.getTag() instanceof SocialPost))
				return;

			final SocialPost post = (SocialPost) v.getTag();
			// After the repost finishes the list is redrawn, so the share count and colour are
			// read again from the post.
			vkSocial.Repost(post, new OnRequestComplete() {
				@Override
				public void onComplete() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	/**
	 * Слушатель нажатия на кнопку "лайк"
	 */
	private View.OnClickListener likeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!(v.getTag() instanceof SocialPost))
				return;

			final SocialPost post = (SocialPost) v.getTag();
			// As with reposts, the redraw refreshes the like count and colour.
			vkSocial.Like(post, new OnRequestComplete() {
				@Override
				public void onComplete() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	/**
	 * Слушатель нажатия на кнопку "коментарии"
	 */
	private View.OnClickListener commentsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!(v.getTag() instanceof SocialPost))
				return;

			// The link is built from the post's from_id and id, joined by an underscore, and
			// opened by whatever app handles a VIEW intent.
			String url = "http://vk.com/examplegroup?w=wall" + ((SocialPost) v.getTag()).GetVkPost().from_id + "_" + ((SocialPost) v.getTag()).GetVkPost().id;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	};

	/**
	 * Слушатель клика на видео
	 */
	private View.OnClickListener videoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!(v.getTag() instanceof Video))
				return;

			// Получить адрес ролика
			Video video = (Video) v.getTag();
			// The playable address is fetched asynchronously; the player is started only once it
			// arrives, and it gets the same theme as this screen.
			vkSocial.GetVideoUrl(video, new OnGetVideoUrl() {
				@Override
				public void OnComplete(String url) {
					// Запустить полноэкранное активити
					Intent intent = new Intent(VkWallActivity.this, VideoActivity.class);
					intent.putExtra("video_url", url);
					intent.putExtra("theme_id", themeId);
					startActivity(intent);
				}
			});
		}
	};

	/**
	 * Обновить список постов
	 */
	private void UpdatePosts() {
		// Показать индикатор обновления пока идёт загрузка
		if (refresh != null)
			refresh.setRefreshing(true);

		// Загрузить список постов
		vkSocial.WallSearch(domain, query, new OnLoadWallPosts() {
			@Override
			public void onComplete(VKPostArray posts) {
				if (refresh != null)
					refresh.setRefreshing(false);

				// A new list replaces the old one on each load rather than adding to it.
				postArray = new ArrayList<SocialPost>();
				for (VKApiPost wallPost : posts)
					postArray.add(new SocialPost(wallPost));

				if (adapter != null)
					adapter.SetPosts(postArray);
			}

			@Override
			public void onError() {
				// On failure only the spinner stops; the previous posts stay in the list.
				if (refresh != null)
					refresh.setRefreshing(false);
			}
		});
	}

	/**
	 * Вступление в нашу группу
	 */
	private void JoinGroup() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true, so the join runs after every login unless this preference has been
		// stored as false.
		boolean canJoin = sp.getBoolean("vkJoinGroup", true);
		if (!canJoin)
			return;
		vkSocial.JoinGroup("75778350");
	}

	private OnRequestLoginListener vkLoginListener = new OnRequestLoginListener() {
		@Override
		public void onLogin() {
			VkWallActivity.this.onLogin(SocialNetwork.Type.VKontakte);
		}

		@Override
		public void onLogout() {
			VkWallActivity.this.onLogout();
		}
	};

	/**
	 * Called from the login listener; loads the wall first, then attempts the group join.
	 */
	public void onLogin(SocialNetwork.Type type) {
		UpdatePosts();
		JoinGroup();
	}

	public void onLogout() {
	}
}
