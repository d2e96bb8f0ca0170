/*
 * Re-exports view resource IDs under plain field names, each equal to its R.id value. The values
 * are read from R when the class is initialized, so they follow the resource IDs.
 */
package com.talvenix.social;

public final class ViewIds {
	public static final int fragmentContainer = R.id.fragmentContainer;
	public static final int planGroup = R.id.planGroup;
	public static final int productRadio = R.id.productRadio;
	public static final int subscriptionRadio = R.id.subscriptionRadio;
	public static final int lifetimeRadio = R.id.lifetimeRadio;
	public static final int buyButton = R.id.buyButton;
	public static final int status = R.id.status;
	public static final int hint = R.id.hint;
	public static final int restoreButton = R.id.restoreButton;
	public static final int paymentContainer = R.id.paymentContainer;
}
