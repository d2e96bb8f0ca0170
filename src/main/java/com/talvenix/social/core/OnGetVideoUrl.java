/*
 * Single-method callback that delivers one URL string; its method is capitalized OnComplete.
 */
package com.talvenix.social.core;

public interface OnGetVideoUrl {
    void OnComplete(String url);
}
