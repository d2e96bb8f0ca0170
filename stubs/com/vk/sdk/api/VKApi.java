package com.vk.sdk.api;

/** Stand-in for the VK SDK's method groups (see VKRequest); users.get is the one called. */
public class VKApi {
	public static class Users {
		public VKRequest get(VKParameters parameters) {
			return new VKRequest("users.get", parameters);
		}
	}

	public static Users users() {
		return new Users();
	}
}
