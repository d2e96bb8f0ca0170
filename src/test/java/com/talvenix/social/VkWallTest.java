/*
 * Runs the VK wall screen under Robolectric with a wall domain and a hashtag query. It finishes
 * the sign-in the screen asks for, then checks the post list, a like, a shortened text and a tap
 * on a video. signIn is the shared step between starting the screen and reading its list.
 */
package com.talvenix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vk.sdk.VKOpenAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VkWallTest {
	/** Runs the sign-in screen that the activity asked for and hands its answer back. */
	static void signIn(Activity host) {
		// The host must already have started the sign-in for a result, or request is null and the
		// next line throws.
		ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(VKOpenAuthActivity.class.getName(), request.intent.getComponent().getClassName());
		Activity auth = Robolectric.buildActivity(VKOpenAuthActivity.class, request.intent).setup().get();
		// Hands the auth screen's result code and data to the host as if it had returned, then
		// runs the main looper so work the host posted finishes before anything is read.
		shadowOf(host).receiveResult(request.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theWallSignsInListsTheMatchingPostsAndALikeRaisesTheCount() {
		Intent intent = new Intent().setClassName("com.braladex.polyglotadvanced", VkWallActivity.class.getName())
				.putExtra("domain", "polyglot").putExtra("query", "#полиглот");
		VkWallActivity wall = Robolectric.buildActivity(VkWallActivity.class, intent).setup().get();
		signIn(wall);
		ListView list = wall.findViewById(R.id.wallListView);
		assertEquals(4, list.getAdapter().getCount());

		android.view.View first = list.getAdapter().getView(0, null, list);
		TextView like = first.findViewById(R.id.likeButton);
		assertEquals("24", like.getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.wallText)).getText().toString().endsWith(" ..."));
		like.performClick();
		ShadowLooper.idleMainLooper();
		// The row is built again from the adapter, so the count read is the one after the like,
		// not the stale view's.
		like = list.getAdapter().getView(0, null, list).findViewById(R.id.likeButton);
		assertEquals("25", like.getText().toString());

		android.view.View videoPost = list.getAdapter().getView(2, null, list);
		assertEquals("Страдательный залог", ((TextView) videoPost.findViewById(R.id.videoTitle)).getText());
		((android.view.ViewGroup) videoPost.findViewById(R.id.videoAttachments)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		Intent player = shadowOf(wall).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
		assertTrue(player.getStringExtra("video_url").contains("id=201"));
	}
}
