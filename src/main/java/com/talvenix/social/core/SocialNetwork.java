package com.talvenix.social.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.talvenix.social.R;

import org.json.JSONObject;

/**
 * Base for one network instance. It holds at most one pending login listener and one pending token
 * listener, and shows at most one wait dialog.
 */
public abstract class SocialNetwork {
	public static final String DIALOG_FRIENDS = "friends";

	public static final String BUNDLE_NAME = "name";
	public static final String BUNDLE_CAPTION = "caption";
	public static final String BUNDLE_PICTURE = "picture";
	public static final String BUNDLE_MESSAGE = "message";
	public static final String BUNDLE_LINK = "link";
	public static final String BUNDLE_APP_NAME = "app_name";

	public static final String REQUEST_LOGIN = "REQUEST_LOGIN";
	public static final String REQUEST_GET_CURRENT_USER = "REQUEST_GET_CURRENT_USER";
	public static final String REQUEST_ACCESS_TOKEN = "REQUEST_ACCESS_TOKEN";

	private static final String SHARED_PREFERENCES_NAME = "talvenix_social_networks";

	protected Type type = Type.NoActiveNetwork;

	protected SocialNetworkManager mSocialNetworkManager;
	protected OnRequestAccessTokenListener mOnRequestAccessTokenListener;
	protected OnRequestLoginListener mOnRequestLoginListener;
	protected OnRequestLoginListener globalOnRequestLoginListener;

	protected SharedPreferences mSharedPreferences;
	private ProgressDialog wait;

	protected SocialNetwork(SocialNetworkManager mSocialNetworkManager) {
		this.mSocialNetworkManager = mSocialNetworkManager;
		// A private preferences file, shared by every network created by this manager.
		mSharedPreferences = mSocialNetworkManager.getActivity().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onPause() {
	}

	/**
	 * Drops pending listeners, so no callback is stored after the activity is destroyed.
	 */
	public void onDestroy() {
		cancelAll();
	}

	public void onResume() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public Type getType() {
		return type;
	}

	public void requestLogin() {
		requestLogin(null);
	}

	/** Запоминает обработчик логина; без него используется общий обработчик */
	public void requestLogin(OnRequestLoginListener onRequestLoginListener) {
		// The per-request listener replaces any earlier one. Only the latest request is
		// remembered.
		if (onRequestLoginListener != null) {
			mOnRequestLoginListener = onRequestLoginListener;
		} else {
			// The global listener is copied at request time. A later setOnLoginListener does not
			// affect a request already made.
			mOnRequestLoginListener = globalOnRequestLoginListener;
		}
	}

	/** Запоминает обработчик получения {@link AccessToken} */
	public void requestAccessToken(OnRequestAccessTokenListener onRequestAccessTokenListener) {
		mOnRequestAccessTokenListener = onRequestAccessTokenListener;
	}

	public void setOnLoginListener(OnRequestLoginListener onRequestLoginListener) {
		globalOnRequestLoginListener = onRequestLoginListener;
	}

	/** Отменяет последний requestLogin() */
	public void cancelLoginRequest() {
		mOnRequestLoginListener = null;
	}

	/** Отменяет последний requestAccessToken() */
	public void cancelAccessTokenRequest() {
		mOnRequestAccessTokenListener = null;
	}

	public void cancelAll() {
		cancelLoginRequest();
		cancelAccessTokenRequest();
	}

	/** Закрыть session */
	public abstract void logout();

	/** Возвращает ключи из облака для подключенной соцсети */
	public abstract void GetCloudKeys(final OnGetCloudKeys listener);

	/** Читает из облака значение по ключу и вызывает обработчик */
	public abstract void ReadFromCloud(Activity activity, final String key, final OnLoadFromCloudListener listener);

	/** Сохраняет в облако значение по ключу */
	public abstract void SaveToCloud(Activity activity, final String key, final JSONObject value);

	/** Подключена ли сеть */
	public abstract boolean isConnected();

	/** Есть ли подключение сейчас */
	public abstract boolean isActive();

	/** Возвращает {@link AccessToken} с которым был удачно выполнен логин */
	public abstract AccessToken getAccessToken();

	/**
	 * Shows a blocking progress dialog on the manager's activity. Every call must be paired with
	 * EndWaiting.
	 */
	protected void BeginWaiting() {
		// закрываем предедущий, если вдруг вызвали пару раз
		EndWaiting();

		Activity context = mSocialNetworkManager.getActivity();
		wait = new ProgressDialog(context);
		wait.setTitle(context.getString(R.string.sync_wait_title));
		wait.setMessage(context.getString(R.string.sync_wait_text));
		// The user cannot close the dialog, so only EndWaiting removes it.
		wait.setCancelable(false);
		wait.show();
	}

	protected void EndWaiting() {
		// dismiss can throw once the window is gone. The error is logged and not passed on.
		try {
			if (wait != null) {
				wait.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared even on failure, so a second EndWaiting does nothing.
			wait = null;
		}
	}

	public enum Type {
		/**
		 * Не подключены ни одной соцсети
		 */
		NoActiveNetwork,
		/**
		 * Подключена соцсеть ВКонтакте
		 */
		VKontakte,
		/**
		 * Подключена соцсеть Google +
		 */
		GPlus
	}
}
