/*
 * Callback stored by requestAccessToken and later handed the resulting AccessToken.
 */
package com.talvenix.social.core;

public interface OnRequestAccessTokenListener {
    void onComplete(AccessToken accessToken);
}
