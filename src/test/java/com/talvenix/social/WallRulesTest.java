/*
 * Checks two display rules without a screen: how SocialPost shortens and untags long text, and how
 * AttachmentViewHelper.displayPhotos places three photos in an AbsoluteLayout or hides it for a
 * zero-size photo.
 */
package com.talvenix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsoluteLayout;

import com.talvenix.social.test.TestPhoto;
import com.talvenix.social.vk.AttachmentViewHelper;
import com.vk.sdk.api.model.VKApiPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallRulesTest {
	@Test
	public void longTextIsCutAfterTheWordAt160AndTagsAreDropped() {
		VKApiPost vk = new VKApiPost();
		StringBuilder text = new StringBuilder("#полиглот");
		// Each append adds six characters, so the text ends at 201, past the 160 limit.
		while (text.length() < 200)
			text.append(" слово");
		vk.text = text.toString();
		SocialPost post = new SocialPost(vk);
		String shown = post.getText();
		assertTrue(post.isTextTruncated());
		assertTrue(shown.startsWith("слово") && shown.endsWith("слово ..."));
		// Less the four characters of " ...", 160 to 165 remain, since the cut ends the word that
		// reaches 160 and each word here has five letters.
		assertTrue(shown.length() - 4 >= 160 && shown.length() - 4 < 166);
		post.showAllText = true;
		assertEquals(text.substring("#полиглот ".length()), post.getText());
		assertFalse(post.isTextTruncated());
	}

	@Test
	public void photosAreLaidOutSideBySideUnderAWideOne() {
		AbsoluteLayout container = new AbsoluteLayout(RuntimeEnvironment.getApplication());
		AttachmentViewHelper.displayPhotos(container, Arrays.asList(new TestPhoto('w'), new TestPhoto('q'), new TestPhoto('n')));
		AbsoluteLayout.LayoutParams top = (AbsoluteLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
		AbsoluteLayout.LayoutParams left = (AbsoluteLayout.LayoutParams) container.getChildAt(1).getLayoutParams();
		AbsoluteLayout.LayoutParams right = (AbsoluteLayout.LayoutParams) container.getChildAt(2).getLayoutParams();
		assertEquals(0, top.x);
		assertEquals(left.y, right.y);
		assertTrue(left.y > top.y + top.height - 1);
		assertTrue(right.x > left.x + left.width - 1);
		// The row's right edge lines up with the top photo's width, allowing 2 pixels for
		// rounding.
		assertEquals(top.width, right.x + right.width, 2);
		assertEquals(left.height, right.height, 1);
		assertEquals(0.75, right.width / (double) left.width, 0.02);

		// Emptied so the next call starts with no children.
		container.removeAllViews();
		AttachmentViewHelper.displayPhotos(container, Arrays.asList(new TestPhoto(0, 0)));
		assertEquals(android.view.View.GONE, container.getVisibility());
	}
}
