/*
 * Completion callback with no arguments that signals a finished request.
 */
package com.talvenix.social.core;

public interface OnRequestComplete {
    void onComplete();
}
