package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKApiModel;

import vkserver.VkServer;

/**
 * Stand-in for the VK SDK's API request (the SDK is not served): the method runs on the stand-in
 * VK server with the signed-in token, and the listener hears the answer on the main thread.
 */
public class VKRequest {
	public boolean secure = true;
	public boolean parseModel;
	private final String method;
	private final VKParameters parameters;
	private Class<? extends VKApiModel> modelClass;

	public VKRequest(String method, VKParameters parameters) {
		this.method = method;
		this.parameters = parameters;
	}

	public void setModelClass(Class<? extends VKApiModel> modelClass) {
		this.modelClass = modelClass;
	}

	public void executeWithListener(final VKRequestListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				String token = VKSdk.getAccessToken() == null ? null : VKSdk.getAccessToken().accessToken;
				VKResponse response = new VKResponse();
				response.json = VkServer.call(method, parameters, token);
				response.responseString = response.json.toString();
				if (parseModel && modelClass != null) {
					VKApiModel model = modelClass.newInstance();
					model.parse(response.json);
					response.parsedModel = model;
				}
				listener.onComplete(response);
			} catch (VkServer.ApiException e) {
				listener.onError(new VKError(VKError.VK_API_ERROR, e.getMessage()));
			} catch (Exception e) {
				listener.onError(new VKError(VKError.VK_API_ERROR, String.valueOf(e)));
			}
		});
	}

	public abstract static class VKRequestListener {
		public void onComplete(VKResponse response) {
		}

		public void onError(VKError error) {
		}

		public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
		}
	}
}
