/*
 * Abstract purchase screen that offers a product, a subscription and a lifetime item as radio
 * buttons and buys the checked one. Subclasses set the item ids and create billingClient, whose
 * callbacks deliver prices and errors here. On a beta build, a price in rubles switches the screen
 * into ruble mode. Ruble mode shows a restore button and sends that button, activity results and
 * resume-time purchase checks through the Parse login helper. Otherwise, beta builds use the
 * RuStore ids for the product and the subscription.
 */
package com.talvenix.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.talvenix.social.billing.BillingManager;
import com.talvenix.social.parse.ParseLoginHelper;
import com.talvenix.social.parse.ParseSessionUtils;
import com.parse.boltsinternal.Task;

public abstract class PurchaseActivity extends BaseActivity implements View.OnClickListener, BillingManager.BillingListener {
	protected String productId;
	protected String subscriptionId;
	protected String lifetimeId;
	protected String rustoreProductId;
	protected String rustoreSubscriptionId;
	/**
	 * Set once a RUB price arrives on a beta build and never cleared; it drives isRustoreFlow, the
	 * restore button and the Parse handling.
	 */
	private boolean useRuble;
	protected BillingManager billingClient;
	private RadioGroup planGroup;
	private RadioButton productRadio;
	private RadioButton subscriptionRadio;
	private RadioButton lifetimeRadio;
	private TextView buyButton;
	private TextView restoreButton;
	private TextView statusText;
	private TextView hintView;
	private ParseLoginHelper parseHelper;

	private String getPluralString(int id, int count) {
		// count both selects the plural form and fills its number placeholder; for example, 6
		// picks the form for six and inserts 6.
		return getResources().getQuantityString(id, count, count);
	}

	private void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", (dialog, id) -> {
		});
		builder.show();
	}

	@Override
	public void showError(String message) {
		this.showMessage(message);
	}

	@Override
	public void onPriceLoaded(String productId, String priceText, String ISO) {
		if (StoreLinks.isBetaBuild() && "RUB".equalsIgnoreCase(ISO))
			useRuble = true;
		// In the RuStore flow, the product label shows its price per one attempt and the
		// subscription label shows its price per six attempts.
		if (isRustoreFlow()) {
			if (rustoreProductId.equals(productId))
				productRadio.setText(String.format("%s / %s", priceText, getPluralString(PluralIds.attemptsPlural, 1)));
			else if (rustoreSubscriptionId.equals(productId))
				subscriptionRadio.setText(String.format("%s / %s", priceText, getPluralString(PluralIds.attemptsPlural, 6)));
		} else {
			if (this.productId.equals(productId))
				this.productRadio.setText(priceText);
			else if (subscriptionId.equals(productId))
				this.subscriptionRadio.setText(priceText);
		}
		// The lifetime label is updated in both flows.
		if (this.lifetimeId.equals(productId))
			this.lifetimeRadio.setText(priceText);
		// Any loaded price enables the buy button.
		this.buyButton.setEnabled(true);
		if (useRuble) {
			statusText.setText(TextIds.purchaseNote);
			hintView.setVisibility(View.VISIBLE);
			restoreButton.setVisibility(View.VISIBLE);
			restoreButton.setOnClickListener(this);
		}
	}

	protected void finishWithSuccess() {
		setResult(RESULT_OK);
		Toast.makeText(getApplicationContext(), TextIds.purchaseCompleted, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		billingClient.handleActivityResult(requestCode, resultCode, intent);
		if (useRuble) {
			parseHelper.handleActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		// The Parse helper gets the first chance to consume a back press.
		if (!this.parseHelper.handleBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		String itemId;
		// The checked radio button picks the item; if none is checked, the click is ignored.
		if (planGroup.getCheckedRadioButtonId() == ViewIds.productRadio) {
			itemId = isRustoreFlow() ? rustoreProductId : productId;
		} else if (planGroup.getCheckedRadioButtonId() == ViewIds.subscriptionRadio) {
			itemId = isRustoreFlow() ? rustoreSubscriptionId : subscriptionId;
		} else if (planGroup.getCheckedRadioButtonId() == ViewIds.lifetimeRadio) {
			itemId = lifetimeId;
		} else {
			return;
		}
		// The buy button purchases through billingClient. The restore button, shown only in ruble
		// mode, passes the productId field and the checked item's price to the Parse helper.
		if (v.equals(buyButton))
			billingClient.purchase(this, itemId);
		else if (v.equals(restoreButton))
			parseHelper.startPurchase(productId, billingClient.getPrice(itemId));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.purchaseLayout);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		this.planGroup = (RadioGroup) findViewById(ViewIds.planGroup);
		this.productRadio = (RadioButton) findViewById(ViewIds.productRadio);
		this.subscriptionRadio = (RadioButton) findViewById(ViewIds.subscriptionRadio);
		this.lifetimeRadio = (RadioButton) findViewById(ViewIds.lifetimeRadio);
		this.buyButton = (TextView) findViewById(ViewIds.buyButton);
		this.statusText = (TextView) findViewById(ViewIds.status);
		this.planGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				statusText.setVisibility(View.VISIBLE);
				// In the RuStore flow, plans other than lifetime show the store note with "Google
				// Play" replaced by "RuStore".
				if (isRustoreFlow())
					statusText.setText(checkedId == ViewIds.lifetimeRadio ? getString(TextIds.purchaseNote) : getString(TextIds.storePurchaseNote).replace("Google Play", "RuStore"));
				else
					statusText.setText(TextIds.purchaseNote);
			}
		});
		// The subscription is checked after 100 ms, which also fires the listener above and fills
		// in the status text.
		planGroup.postDelayed(() -> planGroup.check(ViewIds.subscriptionRadio), 100);
		this.buyButton.setOnClickListener(this);
		hintView = (TextView) findViewById(ViewIds.hint);
		restoreButton = (TextView) findViewById(ViewIds.restoreButton);
		parseHelper = new ParseLoginHelper((RelativeLayout) findViewById(ViewIds.paymentContainer), getPackageName(), this);
	}

	@Override
	protected void onDestroy() {
		// The client is released only if a subclass created it, and the field is then cleared.
		if (billingClient != null) {
			billingClient.release();
		}
		this.billingClient = null;
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		billingClient.handleNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (useRuble) {
			// In ruble mode, each resume checks the server for a purchase and calls onPurchased on
			// the UI thread when the task succeeds.
			ParseSessionUtils.checkPurchase(getPackageName()).onSuccess(t -> {
				onPurchased();
				return null;
			}, Task.UI_THREAD_EXECUTOR);
		}
	}

	/**
	 * RuStore ids apply only on beta builds while no RUB price has been seen.
	 */
	protected boolean isRustoreFlow() {
		return StoreLinks.isBetaBuild() && !useRuble;
	}
}
