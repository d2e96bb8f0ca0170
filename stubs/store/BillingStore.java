package store;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app store's billing service (Google Play, RuStore), which cannot run here.
 * It knows the products and their prices and takes no payment: a purchase is always refused as
 * unpaid, and no purchase is ever found. Only test code may record a purchase in {@link #paid}.
 */
public final class BillingStore {
	public static final String CURRENCY = "RUB";
	private static final Map<String, String> prices = new LinkedHashMap<>();
	static final Set<String> paid = new HashSet<>();

	static {
		prices.put("com.braladex.polyglotadvanced.activation", "299 ₽");
		prices.put("com.braladex.polyglotadvanced.activation.2", "149 ₽");
		prices.put("com.braladex.polyglotadvanced.activation.3", "599 ₽");
		prices.put("braladex.polyglotadvanced.subscription.1", "99 ₽");
		prices.put("braladex.polyglotadvanced.subscription.2", "399 ₽");
	}

	private BillingStore() {
	}

	/** The price text of a product, or null for a product the store does not sell. */
	public static String getPrice(String productId) {
		return prices.get(productId);
	}

	public static boolean isPurchased(String productId) {
		return paid.contains(productId);
	}

	/** Asks for a payment; the stand-in never receives one, so this always fails. */
	public static void purchase(String productId) throws Exception {
		if (!prices.containsKey(productId))
			throw new Exception("Товар не найден: " + productId);
		throw new Exception("Оплата не получена");
	}
}
