/*
 * Receives the result of the inventory query started after billing setup and copies the owned
 * items into the PurchaseManager's unlock flags. Each known item id sets one flag, and the
 * eris_world item sets all of them.
 */
package com.pelsadex.aliensiege;

import com.pelsadex.aliensiege.billing.BillingResult;
import com.pelsadex.aliensiege.billing.Inventory;
import com.pelsadex.aliensiege.billing.QueryInventoryFinishedListener;

class InventoryListener implements QueryInventoryFinishedListener {
	final PurchaseManager manager;

	InventoryListener(PurchaseManager manager)
	{
		this.manager=manager;
	}
	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		// Only the three world flags are reset first; the difficulty and eris flags keep whatever
		// value they already had.
		manager.amunUnlocked=false;
		manager.boreasUnlocked=false;
		manager.hekUnlocked=false;
		// On a failed query nothing is granted, so the three world flags end up false.
		if(result.isSuccess())
		{
			if(inventory.getPurchase("boreas_world")!=null)
			{
				manager.boreasUnlocked=true;
			}
			if(inventory.getPurchase("hek_world")!=null)
			{
				manager.hekUnlocked=true;
			}
			if(inventory.getPurchase("amun_world")!=null)
			{
				manager.amunUnlocked=true;
			}
			if(inventory.getPurchase("medium_difficulty")!=null)
			{
				manager.mediumDifficulty=true;
			}
			if(inventory.getPurchase("hard_difficulty")!=null)
			{
				manager.hardDifficulty=true;
			}
			// the eris purchase unlocks everything
			if(inventory.getPurchase("eris_world")!=null)
			{
				manager.hardDifficulty=true;
				manager.mediumDifficulty=true;
				manager.amunUnlocked=true;
				manager.boreasUnlocked=true;
				manager.hekUnlocked=true;
				manager.erisUnlocked=true;
			}
		}
	}
}
