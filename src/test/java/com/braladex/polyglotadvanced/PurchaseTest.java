/*
 * Checks the gate that locks paid lessons. Each test first marks the app as installed now, and
 * Purchases is cleared after each test so a payment never carries into another. One test reads
 * ActivationBilling.isUnlocked before and after a store payment; the other opens
 * ActivationActivity, checks the price labels and the preselected option, and presses buy with
 * nothing paid.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braladex.polyglotadvanced.billing.ActivationBilling;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import store.Purchases;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@Before
	public void install() {
		// Robolectric reports a first-install time of 0, so the gate would not see a fresh install
		// without this.
		TestApp.installNow();
	}

	@After
	public void unpay() {
		// Forgets what Purchases.pay recorded, so a later test does not start paid.
		Purchases.clear();
	}

	@Test
	public void lessonsStayLockedForANewInstallUntilTheStoreIsPaid() {
		assertFalse(ActivationBilling.isUnlocked(RuntimeEnvironment.getApplication()));
		Purchases.pay("braladex.polyglotadvanced.subscription.2");
		assertTrue(ActivationBilling.isUnlocked(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void thePurchaseScreenShowsStorePricesAndAnUnpaidBuyLeavesItOpen() {
		ActivationActivity screen = Robolectric.buildActivity(ActivationActivity.class).setup().get();
		// Runs 200 ms of posted main-looper work so the price labels are filled before they are
		// read.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals("99 ₽ / 1 попытка", ((RadioButton) screen.findViewById(R.id.productRadio)).getText().toString());
		assertEquals("599 ₽", ((RadioButton) screen.findViewById(R.id.lifetimeRadio)).getText().toString());
		assertTrue(((RadioButton) screen.findViewById(R.id.subscriptionRadio)).isChecked());

		Button buy = screen.findViewById(R.id.buyButton);
		assertTrue(buy.isEnabled());
		// Nothing was paid, so the click ends in the refusal dialog, and the screen stays open
		// with a cancelled result and the gate locked.
		buy.performClick();
		android.app.Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals("Оплата не получена", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
		assertFalse(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertFalse(ActivationBilling.isUnlocked(screen));
	}
}
