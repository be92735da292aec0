// Stand-in for Google Play in-app billing, which is not rebuilt here.
package com.pelsadex.aliensiege.billing;

public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
