package com.vk.sdk.api;

/** Stand-in for the VK SDK's error: what the stand-in VK server refused, with its message. */
public class VKError {
	public static final int VK_API_ERROR = -101;
	public int errorCode;
	public String errorMessage;

	public VKError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "VKError " + errorCode + ": " + errorMessage;
	}
}
