/*
 * Holds a VK user object in a public field.
 */
package com.talvenix.social;

import com.vk.sdk.api.model.VKApiUser;

public class User {
	public VKApiUser vkUser;

	public User(VKApiUser user) {
		vkUser = user;
	}
}
