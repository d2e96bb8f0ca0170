package store;

/** Test code only: makes the billing stand-in answer as a store that has been paid. */
public final class Purchases {
	public static void pay(String productId) {
		BillingStore.paid.add(productId);
	}

	public static void clear() {
		BillingStore.paid.clear();
	}
}
