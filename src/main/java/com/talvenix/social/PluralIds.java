/*
 * Plural resource id used for attempt counts in purchase price labels.
 */
package com.talvenix.social;

public final class PluralIds {
	public static final int attemptsPlural = 2131755009;
}
