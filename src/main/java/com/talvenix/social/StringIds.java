/*
 * String resource id kept as a plain integer constant.
 */
package com.talvenix.social;

public final class StringIds {
	public static final int messageString = 2132082719;
}
