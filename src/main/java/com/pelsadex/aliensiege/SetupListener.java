package com.pelsadex.aliensiege;

import com.pelsadex.aliensiege.billing.BillingResult;
import com.pelsadex.aliensiege.billing.SetupFinishedListener;

/**
 * Runs once billing setup ends and, only on success, marks setup done and asks for the user's
 * inventory, whose result goes to InventoryListener.
 */
class SetupListener implements SetupFinishedListener {
	final PurchaseManager manager;
	SetupListener(PurchaseManager manager)
	{
		this.manager=manager;
	}
	@Override
	public void onSetupFinished(BillingResult result) {

		// On failure setupComplete stays false and no inventory query is made, so the unlock flags
		// keep their defaults.
		if (result.isSuccess()) {
			// once billing is ready, query what the user already owns
			manager.setupComplete = true;
			manager.billingHelper.queryInventoryAsync(manager.inventoryListener);
		}
	}
}
