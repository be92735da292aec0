// Stand-in for Google Play in-app billing, which is not rebuilt here.
package com.pelsadex.aliensiege.billing;

public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
