package com.pelsadex.aliensiege;

import com.pelsadex.aliensiege.billing.BillingResult;
import com.pelsadex.aliensiege.billing.Purchase;
import com.pelsadex.aliensiege.billing.PurchaseFinishedListener;

/**
 * Applies a finished purchase to the PurchaseManager's unlock flags by matching the item id; it
 * only ever sets flags to true and never clears them.
 */
class PurchaseListener implements PurchaseFinishedListener {
	final PurchaseManager manager;

	PurchaseListener(PurchaseManager manager)
	{
		this.manager=manager;
	}

	@Override
	public void onPurchaseFinished(BillingResult result,
			Purchase purchase) {


		// A failed or cancelled purchase leaves every flag unchanged.
		if (result.isSuccess()) 
		{
			if(purchase.getSku().equals("boreas_world"))
			{
				manager.boreasUnlocked=true;
			}

			if(purchase.getSku().equals("hek_world"))
			{
				manager.hekUnlocked=true;
			}
			if(purchase.getSku().equals("amun_world"))
			{
				manager.amunUnlocked=true;
			}
			if(purchase.getSku().equals("medium_difficulty"))
			{
				manager.mediumDifficulty=true;
			}
			if(purchase.getSku().equals("hard_difficulty"))
			{
				manager.hardDifficulty=true;
			}
			// eris_world grants every world and both difficulties in one purchase, the same rule
			// the inventory listener applies.
			if(purchase.getSku().equals("eris_world"))
			{
				manager.hardDifficulty=true;
				manager.mediumDifficulty=true;
				manager.boreasUnlocked=true;
				manager.amunUnlocked=true;
				manager.hekUnlocked=true;
				manager.erisUnlocked=true;
			}
		}}
}
