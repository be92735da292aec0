// Stand-in for Google Play in-app billing, which is not rebuilt here.
package com.pelsadex.aliensiege.billing;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
