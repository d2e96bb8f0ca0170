/*
 * Exposes three purchase-related string resource IDs under plain field names.
 */
package com.talvenix.social;

public final class TextIds {
	public static final int purchaseNote = R.string.purchase_note;
	public static final int purchaseCompleted = R.string.purchase_completed;
	public static final int storePurchaseNote = R.string.store_purchase_note;
}
