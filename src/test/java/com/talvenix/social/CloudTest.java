/*
 * Tests cloud storage through SocialNetworkManager for VKontakte and Google Drive, hosted by a
 * Settings activity. Each test creates the network and requests login, then answers the login
 * screen the host started for a result: it builds that activity and passes its result to
 * manager.onActivityResult. It then saves a JSON object under a key and checks that reading the
 * same key returns it. The Drive test also goes through a confirmation dialog and picker screens
 * started through IntentSenders.
 */
package com.talvenix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.braladex.polyglotadvanced.Settings;
import com.talvenix.social.core.SocialNetwork;
import com.talvenix.social.core.SocialNetworkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	private Activity host;
	private SocialNetworkManager manager;
	/**
	 * A one-element array lets the read callbacks store a value the test reads afterwards.
	 */
	private final JSONObject[] loaded = new JSONObject[1];

	private SocialNetwork start(SocialNetwork.Type type) {
		// The manager and network are created on the host before setup runs its lifecycle; login
		// is requested only after setup.
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class);
		host = controller.get();
		manager = new SocialNetworkManager(host);
		SocialNetwork network = manager.createSocialNetwork(type);
		controller.setup();
		network.requestLogin();
		ShadowLooper.idleMainLooper();
		return network;
	}

	/** Runs the screen that the host started for a result, and hands its answer to the networks. */
	private void answer(Class<? extends Activity> screen, Intent intent, int requestCode) {
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// The screen's result code and result intent are handed over under the original request
		// code, as the host would receive them.
		manager.onActivityResult(requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private void answerStarted(Class<? extends Activity> screen) {
		// Takes the latest intent the host started for a result, together with its request code.
		ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		answer(screen, request.intent, request.requestCode);
	}

	@Test
	public void vkKeepsWhatIsSavedAndReadsItBack() throws Exception {
		SocialNetwork vk = start(SocialNetwork.Type.VKontakte);
		assertSame(vk, manager.getSocialNetwork(SocialNetwork.Type.VKontakte));
		answerStarted(com.vk.sdk.VKOpenAuthActivity.class);
		vk.SaveToCloud(host, "progress", new JSONObject().put("version", 1));
		ShadowLooper.idleMainLooper();
		vk.ReadFromCloud(host, "progress", (key, value) -> loaded[0] = value);
		ShadowLooper.idleMainLooper();
		assertEquals("{\"version\":1}", loaded[0].toString());
	}

	@Test
	public void googleDriveKeepsWhatIsSavedAndReadsItBack() throws Exception {
		// Runs AsyncTask work on the calling thread, so background Drive work finishes within each
		// step.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SocialNetwork google = start(SocialNetwork.Type.GPlus);
		answerStarted(com.google.android.gms.auth.api.signin.SignInActivity.class);
		google.SaveToCloud(host, "progress", new JSONObject().put("version", 2));
		// Saving to Drive first shows a dialog whose positive button must be pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Creating the file goes through an IntentSender. Sending it starts the picker, and the
		// picker's result comes back under the sender's request code.
		ShadowActivity.IntentSenderRequest create = shadowOf(host).getLastIntentSenderRequest();
		create.send();
		answer(com.google.android.gms.drive.DrivePickerActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), create.requestCode);

		google.ReadFromCloud(host, "progress", (key, value) -> loaded[0] = value);
		ShadowActivity.IntentSenderRequest open = shadowOf(host).getLastIntentSenderRequest();
		open.send();
		Activity picker = Robolectric.buildActivity(com.google.android.gms.drive.DrivePickerActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ListView files = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// Picks the first listed file before the picker's result reaches the manager.
		files.performItemClick(null, 0, 0);
		manager.onActivityResult(open.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();
		// The JSON read back must equal what was saved.
		assertEquals("{\"version\":2}", loaded[0].toString());
	}
}
