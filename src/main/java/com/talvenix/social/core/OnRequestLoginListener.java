/*
 * Listener pair notified on login and on logout; requestLogin and setOnLoginListener store it.
 */
package com.talvenix.social.core;

public interface OnRequestLoginListener {
    void onLogin();
    void onLogout();
}
