// Stand-in for Google Play in-app billing, which is not rebuilt here.
// It answers unpaid unless the purchase page's result says the product was paid for: a RESULT_OK
// result whose Intent names the same product under "sku". No store is asked and no key is checked.
package com.pelsadex.aliensiege.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BillingHelper {
	private final SharedPreferences paid;
	private int requestCode;
	private String sku;
	private PurchaseFinishedListener listener;

	public BillingHelper(Context context, String key) {
		// Kept as the store keeps it on its side.
		paid = context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
	}

	/**
	 * Answers success before returning, while Google Play billing reports setup only later, once
	 * it has bound to the store's service.
	 */
	public void startSetup(SetupFinishedListener setupListener) {
		setupListener.onSetupFinished(new BillingResult(true));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener inventoryListener) {
		inventoryListener.onQueryInventoryFinished(new BillingResult(true), new Inventory(paid));
	}

	/**
	 * Opens the store's purchase page, whose result comes back through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
		this.sku = sku;
		this.requestCode = requestCode;
		this.listener = listener;
		activity.startActivityForResult(new Intent("com.pelsadex.aliensiege.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	/**
	 * False for a result that is not the purchase page's own.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (listener == null || requestCode != this.requestCode) return false;
		PurchaseFinishedListener finished = listener;
		listener = null;
		if (resultCode == Activity.RESULT_OK && data != null && sku.equals(data.getStringExtra("sku"))) {
			paid.edit().putBoolean(sku, true).commit();
			finished.onPurchaseFinished(new BillingResult(true), new Purchase(sku));
		} else {
			finished.onPurchaseFinished(new BillingResult(false), null);
		}
		return true;
	}
}
