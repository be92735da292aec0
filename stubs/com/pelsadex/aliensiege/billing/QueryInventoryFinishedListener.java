// Stand-in for Google Play in-app billing, which is not rebuilt here.
package com.pelsadex.aliensiege.billing;

public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
