package com.vk.sdk.dialogs;

import android.app.AlertDialog;

import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;

/** Stand-in for the VK SDK's captcha dialog: the stand-in server asks no captcha, so it shows the error. */
public class VKCaptchaDialog {
	private final VKError error;

	public VKCaptchaDialog(VKError error) {
		this.error = error;
	}

	public void show() {
		new AlertDialog.Builder(VKUIHelper.getTopActivity()).setMessage(error.toString()).show();
	}
}
