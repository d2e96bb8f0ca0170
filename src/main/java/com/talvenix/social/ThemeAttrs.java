/*
 * Theme attribute id that BaseActivity resolves for the content parent's background colour.
 */
package com.talvenix.social;

public final class ThemeAttrs {
    public static final int parentBackground = 2130968872;
}
