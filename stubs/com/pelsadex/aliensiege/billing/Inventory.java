// Stand-in for Google Play in-app billing, which is not rebuilt here.
package com.pelsadex.aliensiege.billing;

import android.content.SharedPreferences;

/**
 * What the store has seen paid for, read from the stand-in's own preferences.
 */
public class Inventory {
	private final SharedPreferences paid;

	Inventory(SharedPreferences paid) {
		this.paid = paid;
	}

	public Purchase getPurchase(String sku) {
		return paid.getBoolean(sku, false) ? new Purchase(sku) : null;
	}
}
