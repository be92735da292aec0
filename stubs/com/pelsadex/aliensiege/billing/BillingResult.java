// Stand-in for Google Play in-app billing, which is not rebuilt here.
package com.pelsadex.aliensiege.billing;

public class BillingResult {
	private final boolean success;

	public BillingResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
