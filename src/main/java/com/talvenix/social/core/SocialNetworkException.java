/*
 * Unchecked exception the manager throws for a missing, duplicate or unknown network type.
 */
package com.talvenix.social.core;

public class SocialNetworkException extends RuntimeException {
    public SocialNetworkException(String s) {
        super(s);
    }
}
