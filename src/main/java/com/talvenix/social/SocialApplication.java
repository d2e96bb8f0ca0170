/*
 * Application subclass that stores the application context in a static field at startup, hands it
 * to Global, and offers static helpers that show alert and confirmation dialogs. Titles and
 * messages are read as HTML. Each dialog is shown at once and returned to the caller.
 */
package com.talvenix.social;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;

public class SocialApplication extends Application {
	private static Context appContext;
	private static final Handler mainHandler = new Handler();

	public static AlertDialog showAlert(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(Html.fromHtml(title)).setMessage(Html.fromHtml(message)).setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		return builder.show();
	}

	public static AlertDialog showConfirm(Context context, String title, String message, final Runnable callback) {
		// The same callback runs both on OK and on cancel, so the caller is told when the dialog
		// closes either way.
		return showConfirmWithCancel(context, title, message, callback, callback);
	}

	public static AlertDialog showConfirmWithCancel(Context context, String title, String message, final Runnable ok, final Runnable cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(Html.fromHtml(title)).setMessage(Html.fromHtml(message)).setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ok != null)
					ok.run();
			}
		});
		// Cancel fires on back or an outside touch, not on OK; either Runnable may be null.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancel != null)
					cancel.run();
			}
		});
		return builder.show();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		Global.setApplicationContext(appContext);
	}
}
