package com.talvenix.social.parse;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvenix.social.R;

import parse.ParseServer;

/**
 * Payment through the Parse account, shown in the container that the purchase screen gives it.
 */
public class ParseLoginHelper {
	private final RelativeLayout container;
	private final String packageName;
	private final Activity host;

	public ParseLoginHelper(RelativeLayout container, String packageName, Activity host) {
		this.container = container;
		this.packageName = packageName;
		this.host = host;
	}

	/** Shows the offer for the product, or the purchase when the server already holds it. */
	public void startPurchase(String productId, String price) {
		TextView status = new TextView(host);
		status.setText(ParseServer.isPurchased(packageName) ? host.getString(R.string.purchase_completed)
				: host.getString(R.string.purchase_note) + " " + price);
		container.removeAllViews();
		container.addView(status);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Closes the payment view when one is shown; true when the press was used. */
	public boolean handleBackPressed() {
		if (container.getChildCount() == 0)
			return false;
		container.removeAllViews();
		return true;
	}
}
