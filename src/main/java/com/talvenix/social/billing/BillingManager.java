/*
 * Wraps the static BillingStore for products that a subclass names as activations and
 * subscriptions. The constructor queues one price report per priced product on the main thread,
 * and refreshPurchases also posts to that thread. purchase calls the store and the listener
 * directly on the caller's thread. release drops queued callbacks and the listener. The posted
 * calls check for a null listener but purchase does not, so purchase belongs before release.
 */
package com.talvenix.social.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import store.BillingStore;

/**
 * The app's link to the store's billing: prices, purchases and the purchase state of the products
 * that a subclass names. Results reach the listener on the main thread.
 */
public abstract class BillingManager {
	/**
	 * Every callback has an empty default, so a listener overrides only the ones it needs.
	 */
	public interface BillingListener {
		default void showError(String message) {
		}

		default void onPriceLoaded(String productId, String priceText, String currencyIso) {
		}

		default void onPurchaseVerified() {
		}

		default void onPurchased() {
		}

		default void onBillingError(String error) {
		}

		default void onPurchasesUpdated() {
		}

		default void onProductPurchased(String productId, String receipt, String signature) {
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BillingListener listener;

	public BillingManager(Activity activity, BillingListener listener) {
		this.listener = listener;
		// Posting defers the subclass calls in getProductIds until the constructor has returned
		// and subclass fields are set.
		handler.post(() -> {
			for (String id : getProductIds()) {
				String price = BillingStore.getPrice(id);
				// Products without a price are skipped. The listener is read again because release
				// may clear it before this runs.
				if (price != null && this.listener != null)
					this.listener.onPriceLoaded(id, price, BillingStore.CURRENCY);
			}
		});
	}

	/**
	 * Returns true at the first purchased id, and false when no ids are given.
	 */
	public static boolean isAnyPurchased(Context context, String... productIds) {
		for (String id : productIds) {
			if (BillingStore.isPurchased(id))
				return true;
		}
		return false;
	}

	protected abstract List<String> getActivationIds();

	protected abstract List<String> getSubscriptionIds();

	private List<String> getProductIds() {
		// Activation ids come first, then subscription ids, and duplicates are kept.
		List<String> ids = new ArrayList<>(getActivationIds());
		ids.addAll(getSubscriptionIds());
		return ids;
	}

	public void refreshPurchases() {
		handler.post(() -> {
			if (listener != null)
				listener.onPurchasesUpdated();
		});
	}

	public void purchase(Activity activity, String productId) {
		try {
			BillingStore.purchase(productId);
			// On success the listener hears these three callbacks in this order. Any exception
			// instead gives showError and then onBillingError with its message.
			listener.onProductPurchased(productId, null, null);
			listener.onPurchased();
			listener.onPurchaseVerified();
		} catch (Exception e) {
			listener.showError(e.getMessage());
			listener.onBillingError(e.getMessage());
		}
	}

	public String getPrice(String productId) {
		return BillingStore.getPrice(productId);
	}

	/** A store payment link that brought the app back; the purchase state is asked for again. */
	public void handleIntent(Intent intent) {
		refreshPurchases();
	}

	public void handleNewIntent(Intent intent) {
		handleIntent(intent);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void release() {
		// A null token removes every pending callback, including queued price reports.
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
