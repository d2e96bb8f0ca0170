/*
 * Connects the app to Google sign-in and Google Drive through one GoogleApiClient built in
 * onCreate. onStart reconnects only when a stored preference says the user signed in before, and
 * onStop disconnects. requestLogin connects or resolves a stored failure. onConnected tries silent
 * sign-in and falls back to the interactive sign-in screen, whose result returns through
 * onActivityResult. Saves and loads launch Drive screens through GoogleDriveHelper, keep the
 * pending JSON or listener in fields until onActivityResult reads or writes the chosen file on a
 * background task, and a later call replaces the pending value.
 */
package com.talvenix.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talvenix.social.core.AccessToken;
import com.talvenix.social.core.OnGetCloudKeys;
import com.talvenix.social.core.OnLoadFromCloudListener;
import com.talvenix.social.core.OnRequestLoginListener;
import com.talvenix.social.core.SocialNetwork;
import com.talvenix.social.core.SocialNetworkException;
import com.talvenix.social.core.SocialNetworkManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivityBuilder;

import java.util.UUID;

import org.json.JSONObject;

public class GPlusSocialNetwork extends SocialNetwork implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = GPlusSocialNetwork.class.getSimpleName();

	private static final String IS_ACTIVE = "GPlusSocialNetwork.IS_ACTIVE";
	/**
	 * The request codes are random each time the class loads, and masking with 0xFFFF keeps each
	 * one in 0 to 65535, the 16-bit range Android accepts for activity request codes.
	 */
	private static final int REQUEST_CODE_RESOLUTION = UUID.randomUUID().hashCode() & 0xFFFF;
	private static final int REQUEST_CODE_SIGN_IN = UUID.randomUUID().hashCode() & 0xFFFF;
	private static final int REQUEST_CODE_SAVE_TO_CLOUD = UUID.randomUUID().hashCode() & 0xFFFF;
	private static final int REQUEST_CODE_LOAD_FROM_CLOUD = UUID.randomUUID().hashCode() & 0xFFFF;

	/**
	 * Set by requestLogin and cleared after a successful sign-in, a suspension or a logout; only
	 * while it is true does a successful sign-in store IS_ACTIVE.
	 */
	private boolean mLoginRequested;
	/**
	 * Holds the failure from the last onConnectionFailed so requestLogin resolves it instead of
	 * connecting again; it is cleared after a successful sign-in or when it has no resolution.
	 */
	private ConnectionResult mConnectionResult;

	/**
	 * Created in onCreate; onStart, onStop, logout and requestLogin use it without a null check,
	 * so onCreate must run first.
	 */
	private GoogleApiClient googleApiClient;
	/**
	 * JSON captured by SaveToCloud and written once the Drive screen returns with
	 * REQUEST_CODE_SAVE_TO_CLOUD.
	 */
	private JSONObject valueToSave;
	/**
	 * Listener from ReadFromCloud, called only when the picked file's content parses as JSON.
	 */
	private OnLoadFromCloudListener onLoadFromCloudListener;

	public GPlusSocialNetwork(SocialNetworkManager socialNetworkManager) {
		super(socialNetworkManager);
		type = Type.GPlus;
	}

	@Override
	public boolean isConnected() {
		return (googleApiClient != null) && googleApiClient.isConnected();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Asks for the Drive file scope on top of default sign-in so the client can reach files
		// the user picks or the app creates.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestScopes(new Scope(Scopes.DRIVE_FILE))
				.build();

		googleApiClient = new GoogleApiClient.Builder(mSocialNetworkManager.getActivity())
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.addApiIfAvailable(Drive.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
	}

	@Override
	public void onStart() {
		// Reconnects automatically only for a user who signed in before; SIGN_IN_MODE_OPTIONAL
		// lets the connection complete without a signed-in account.
		if (mSharedPreferences.getBoolean(IS_ACTIVE, false)) {
			googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
		}
	}

	@Override
	public void onStop() {
		if (googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, int responseCode, final Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Any non-OK result ends here; only a cancelled or failed resolution is reported as a
		// logout, and the other cases are dropped.
		if (responseCode != Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_RESOLUTION && mOnRequestLoginListener != null) {
				mOnRequestLoginListener.onLogout();
			}
			return;
		}

		// The modulo keeps the lower 16 bits for the two Drive cases, so a delivered code of
		// 0x12345 becomes 0x2345 and matches a code masked with 0xFFFF.
		int _requestCode = requestCode % 65536;

		// After the user resolves a connection problem, reconnect unless a connection is already
		// in progress or established.
		if (requestCode == REQUEST_CODE_RESOLUTION) {
			if (googleApiClient != null
					&& !googleApiClient.isConnecting()
					&& !googleApiClient.isConnected()) {
				googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
			}
		} else if (requestCode == REQUEST_CODE_SIGN_IN) {
			// A failed result is ignored here, because passing it to onSignedInGoogle would launch
			// the sign-in screen again.
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
			if (result.isSuccess()) {
				onSignedInGoogle(result);
			}
		} else if (_requestCode == REQUEST_CODE_SAVE_TO_CLOUD) {
			// The GoogleDriveHelper calls block on await, so the write runs off the main thread
			// and onPostExecute shows the toast on the main thread; any exception, including a
			// missing drive id extra, counts as failure.
			new AsyncTask<DriveId, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(DriveId... driveIdGroup) {
					try {
						String text = valueToSave.toString();
						GoogleDriveHelper.write(googleApiClient, driveIdGroup[0].asDriveFile(), text);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}

				@Override
				protected void onPostExecute(Boolean success) {
					if (success)
						Toast.makeText(mSocialNetworkManager.getActivity(), R.string.data_saved, Toast.LENGTH_LONG).show();
					else
						Toast.makeText(mSocialNetworkManager.getActivity(), R.string.data_not_saved, Toast.LENGTH_LONG).show();
				}
			}.execute((DriveId) intent.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID));
		} else if (_requestCode == REQUEST_CODE_LOAD_FROM_CLOUD) {
			// Same background pattern for reading: null or empty content and unparseable JSON all
			// end in the not-loaded toast, and the listener only ever receives parsed JSON.
			new AsyncTask<DriveId, Void, String>() {
				@Override
				protected String doInBackground(DriveId... driveIdGroup) {
					try {
						return GoogleDriveHelper.read(googleApiClient, driveIdGroup[0].asDriveFile());
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String buffer) {
					try {
						if (!TextUtils.isEmpty(buffer)) {
							if (onLoadFromCloudListener != null)
								onLoadFromCloudListener.onComplete(null, new JSONObject(buffer));

							Toast.makeText(mSocialNetworkManager.getActivity(), R.string.data_loaded, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mSocialNetworkManager.getActivity(), R.string.data_not_loaded, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mSocialNetworkManager.getActivity(), R.string.data_not_loaded, Toast.LENGTH_LONG).show();
					}
				}
			}.execute((DriveId) intent.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID));
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.i(TAG, "onConnected");

		try {
			// Silent sign-in reuses a cached account; isDone means the result is ready now,
			// otherwise the callback delivers it later, and both paths end in onSignedInGoogle.
			OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
			if (opr.isDone()) {
				onSignedInGoogle(opr.get());
			} else {
				opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
					@Override
					public void onResult(@NonNull GoogleSignInResult result) {
						onSignedInGoogle(result);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles silent and interactive results alike: a failure launches the sign-in screen under
	 * REQUEST_CODE_SIGN_IN, while a success notifies both listeners and clears the pending login
	 * flag and the stored failure.
	 */
	private void onSignedInGoogle(GoogleSignInResult result) {
		if (!result.isSuccess()) {
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
			mSocialNetworkManager.getActivity().startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
		} else {
			if (mLoginRequested) {
				// user explicitly wants to sign in
				mSharedPreferences.edit().putBoolean(IS_ACTIVE, true).apply();
			}
			// Both the per-request and the global listener get onLogin, including for silent
			// sign-ins when the app starts.
			if (mOnRequestLoginListener != null)
				mOnRequestLoginListener.onLogin();

			if (globalOnRequestLoginListener != null)
				globalOnRequestLoginListener.onLogin();

			mLoginRequested = false;
			mConnectionResult = null;
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.w(TAG, "onConnectionSuspended");
		// A suspended connection is reported as a logout to both listeners.
		if (mOnRequestLoginListener != null)
			mOnRequestLoginListener.onLogout();
		if (globalOnRequestLoginListener != null)
			globalOnRequestLoginListener.onLogout();
		mLoginRequested = false;
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		Log.w(TAG, "onConnectionFailed resolving connection result");
		// The failure is stored so a later requestLogin can resolve it, and resolution is also
		// tried right away.
		mConnectionResult = connectionResult;
		resolveConnectionResult();
	}

	@Override
	public boolean isActive() {
		// Reflects only the stored preference, not whether the client is currently connected.
		return mSharedPreferences.getBoolean(IS_ACTIVE, false);
	}

	@Override
	public void logout() {
		Log.d(TAG, "logout");
		mLoginRequested = false;
		// Removing IS_ACTIVE stops onStart from reconnecting on later starts.
		mSharedPreferences.edit().remove(IS_ACTIVE).apply();
		if (googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
		cancelAll();
	}

	@Override
	public void SaveToCloud(final Activity activity, final String key, final JSONObject value) {
		// Does nothing while disconnected, since the Drive screens need a connected client.
		if (!isConnected())
			return;
		// Stored before the dialog so it is still available when onActivityResult handles
		// REQUEST_CODE_SAVE_TO_CLOUD, whichever button leads there.
		valueToSave = value;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Google Drive");
		builder.setMessage(R.string.create_or_rewrite);
		// Create opens Drive's create-file screen titled from the key, and rewrite opens the
		// picker for an existing file; both return under the same request code, where the chosen
		// file gets valueToSave.
		builder.setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GoogleDriveHelper.showCreateFileActivity(key, googleApiClient, activity, REQUEST_CODE_SAVE_TO_CLOUD);
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setNeutralButton(R.string.rewrite, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GoogleDriveHelper.showOpenFileActivity(googleApiClient, activity, REQUEST_CODE_SAVE_TO_CLOUD);
			}
		});

		builder.show();
	}

	@Override
	public void ReadFromCloud(Activity activity, String key, OnLoadFromCloudListener listener) {
		// The listener is stored before the picker opens; when disconnected, GoogleDriveHelper
		// returns false and no screen appears.
		onLoadFromCloudListener = listener;
		GoogleDriveHelper.showOpenFileActivity(googleApiClient, activity, REQUEST_CODE_LOAD_FROM_CLOUD);
	}

	@Override
	public void GetCloudKeys(OnGetCloudKeys cloudKeys) {
		// Listing keys is not available here; callers always get a SocialNetworkException.
		throw new SocialNetworkException("Not supported for GooglePlusSocialNetwork");
	}

	@Override
	public void requestLogin(OnRequestLoginListener onRequestLoginListener) {
		Log.d(TAG, "requestLogin");
		super.requestLogin(onRequestLoginListener);

		// Set before the early returns so that a connection already in progress still stores
		// IS_ACTIVE when it succeeds.
		mLoginRequested = true;

		if (googleApiClient.isConnecting()) {
			return;
		}

		// When already connected, only the per-request listener is notified, not the global one.
		if (googleApiClient.isConnected()) {
			if (mOnRequestLoginListener != null)
				mOnRequestLoginListener.onLogin();
			return;
		}

		if (mConnectionResult == null) {
			// We don't have a mConnectionResult to resolve. Connect() now.
			googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
		} else {
			resolveConnectionResult();
		}
	}

	/**
	 * Requires mConnectionResult to be non-null, which both callers ensure. With a resolution, the
	 * system screen returns under REQUEST_CODE_RESOLUTION, and a failed launch reconnects instead.
	 * Without one, the failure is logged, reported as a logout and cleared, so the next
	 * requestLogin connects from scratch.
	 */
	private void resolveConnectionResult() {
		if (mConnectionResult.hasResolution()) {
			Log.d(TAG, "connection result has resolution");
			try {
				mConnectionResult.startResolutionForResult(mSocialNetworkManager.getActivity(), REQUEST_CODE_RESOLUTION);
			} catch (Exception e) {
				Log.e(TAG, "ERROR", e);
				googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
			}
		} else {
			Log.d(TAG, "connection result has NO resolution");
			if (mConnectionResult.getErrorCode() == ConnectionResult.DEVELOPER_ERROR) {
				Log.w(TAG, "APP NOT CORRECTLY CONFIGURED TO USE GOOGLE PLAY GAME SERVICES");
			} else {
				Log.e(TAG, "err code = " + mConnectionResult.getErrorCode());
			}
			if (mOnRequestLoginListener != null) {
				mOnRequestLoginListener.onLogout();
			}
			mConnectionResult = null;
		}
	}

	@Override
	public AccessToken getAccessToken() {
		throw new SocialNetworkException("Not supported for GooglePlusSocialNetwork");
	}
}
