package com.talvenix.social.core;

/** A social network's access token, with its secret where the network has one. */
public class AccessToken {
	public final String token;
	public final String secret;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}
}
