package com.pelsadex.aliensiege;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelsadex.aliensiege.billing.BillingHelper;
import com.pelsadex.aliensiege.billing.PurchaseFinishedListener;
import com.pelsadex.aliensiege.billing.QueryInventoryFinishedListener;

/**
 * Holds the unlock flags for worlds and difficulties and wraps a BillingHelper whose callbacks
 * fill them. Construction starts billing setup; SetupListener then queries inventory through
 * inventoryListener, and launchPurchase hands results to purchaseListener. The Activity must pass
 * its result callbacks to handleActivityResult so the billing flow can finish.
 */
public class PurchaseManager {
	private Activity activity;
	BillingHelper billingHelper;
	private String publicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
	boolean setupComplete;
	public boolean hekUnlocked;
	public boolean amunUnlocked;
	public boolean boreasUnlocked;
	public boolean mediumDifficulty;
	public boolean hardDifficulty;
	public boolean erisUnlocked;
	/**
	 * Field initialisers run before the constructor body, so both listeners exist before
	 * startSetup can fire a callback that uses them.
	 */
	QueryInventoryFinishedListener inventoryListener=new InventoryListener(this);
	PurchaseFinishedListener purchaseListener=new PurchaseListener(this);


	public PurchaseManager(Context context, Activity activity)
	{
		this.activity=activity;
		billingHelper=new BillingHelper(context,publicKey);
		billingHelper.startSetup(new SetupListener(this));
	}

	public void launchPurchase(String itemId)
	{
		// The request code passed here is what the helper looks for when handleActivityResult
		// forwards the Activity's result.
		billingHelper.launchPurchaseFlow(activity, itemId, 10001,   
				purchaseListener, "test");
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns false when no helper exists, telling the caller the result was not handled here.
		if(billingHelper==null)return false;
		return billingHelper.handleActivityResult(requestCode, resultCode, data);
	}
}
