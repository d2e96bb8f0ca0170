/*
 * Decides whether the paid features are open, and supplies the billing manager with its one-time
 * activation ids and its subscription ids. isUnlocked is static, so it needs no instance; the two
 * overrides serve the BillingManager built from an activity and a listener.
 */
package com.braladex.polyglotadvanced.billing;

import android.app.Activity;
import android.content.Context;

import com.braladex.polyglotadvanced.Program;
import com.talvenix.social.billing.BillingManager;
import com.talvenix.social.parse.ParseSessionUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ActivationBilling extends BillingManager {
	public ActivationBilling(Activity activity, BillingListener listener) {
		super(activity, listener);
	}
	
	/**
	 * Stops at the first check that passes, in this order: the session records the main
	 * activation, the install date from Program is before a fixed cutoff, the session holds any
	 * purchase at all, or BillingManager finds any of the five ids listed in the two overrides
	 * below.
	 */
	public static boolean isUnlocked(Context context) {
		if (ParseSessionUtils.isProductPurchased("com.braladex.polyglotadvanced.activation"))
			return true;
		Date unlockDate = new Date(122, 2, 30);
		if (Program.getInstallDate().before(unlockDate)) // если установлено до даты
			return true;
		if (ParseSessionUtils.hasPurchases())
			return true;

		return BillingManager.isAnyPurchased(context,
				"com.braladex.polyglotadvanced.activation",
				"com.braladex.polyglotadvanced.activation.2",
				"com.braladex.polyglotadvanced.activation.3",
				"braladex.polyglotadvanced.subscription.1",
				"braladex.polyglotadvanced.subscription.2");
	}

	@Override
	protected List<String> getActivationIds() {
		String[] ids = new String[]{
				"com.braladex.polyglotadvanced.activation",
				"com.braladex.polyglotadvanced.activation.2",
				"com.braladex.polyglotadvanced.activation.3"};
		return Arrays.asList(ids);
	}

	@Override
	protected List<String> getSubscriptionIds() {
		String[] ids = new String[]{"braladex.polyglotadvanced.subscription.1",
				"braladex.polyglotadvanced.subscription.2"};
		return Arrays.asList(ids);
	}
}
