package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' API client (see Api): connecting always succeeds, on the main
 * thread after the call, as the device's Play services would answer.
 */
public class GoogleApiClient {
	public static final int SIGN_IN_MODE_OPTIONAL = 2;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		public <O> Builder addApi(Api<O> api, O options) {
			return this;
		}

		public Builder addApiIfAvailable(Api<?> api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		/**
		 * The listener is not kept, so this stub never reports a failed connection.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private ConnectionCallbacks callbacks;
	private boolean connecting;
	private boolean connected;

	private GoogleApiClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	/**
	 * Ignores signInMode and always connects, posting onConnected to the main looper; real Play
	 * services may fail instead.
	 */
	public void connect(int signInMode) {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			connecting = false;
			connected = true;
			callbacks.onConnected(null);
		});
	}

	public void disconnect() {
		connected = false;
	}
}
