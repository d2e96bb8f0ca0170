/*
 * Layout resource ids kept as plain integer constants.
 */
package com.talvenix.social;

public final class LayoutIds {
	public static final int extraLayout = 2131558433;
	public static final int purchaseLayout = 2131558428;
	public static final int syncLayout = 2131558429;
}
