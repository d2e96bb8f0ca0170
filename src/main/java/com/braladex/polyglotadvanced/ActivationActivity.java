/*
 * Purchase screen for the activation unlock. It sets the store product and subscription IDs, the
 * theme and up navigation, installs an ActivationBilling as the billing client, and closes with
 * success once a verified purchase leaves isUnlocked true.
 */
package com.braladex.polyglotadvanced;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.braladex.polyglotadvanced.billing.ActivationBilling;
import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.talvenix.social.PurchaseActivity;
import com.talvenix.social.StoreLinks;
import com.talvenix.social.billing.BillingManager;

public class ActivationActivity extends PurchaseActivity implements View.OnClickListener,
        BillingManager.BillingListener {

    @Override
    public void onPurchaseVerified() {
        // Finishes only when isUnlocked confirms the unlock; otherwise the screen stays open.
        if (ActivationBilling.isUnlocked(this)) {
            finishWithSuccess();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The IDs are set before super.onCreate so the base class sees them during its own
        // creation.
        productId = "com.braladex.polyglotadvanced.activation";
        subscriptionId = "com.braladex.polyglotadvanced.activation.2";
        lifetimeId = "com.braladex.polyglotadvanced.activation.3";
        rustoreProductId = "braladex.polyglotadvanced.subscription.1";
        rustoreSubscriptionId = "braladex.polyglotadvanced.subscription.2";
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        BillingManager billingClient = new ActivationBilling(this, this);
        this.billingClient = billingClient;

        // Runs only on a fresh start, so a recreated activity does not handle the launch intent a
        // second time.
        if (savedInstanceState == null) {
            billingClient.handleIntent(getIntent());
        }
    }

    @Override
    protected boolean isRustoreFlow() {
        // A positive isRuStore check forces this flow; otherwise the base class decides.
        if (StoreLinks.isRuStore()) {
            return true;
        }
        return super.isRustoreFlow();
    }
}
