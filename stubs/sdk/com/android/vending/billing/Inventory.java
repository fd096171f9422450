// Stand-in for Google Play billing's Inventory (a billing service, not had here): the purchases owned, by sku.
package com.android.vending.billing;

import java.util.HashMap;

public class Inventory
{
	private HashMap<String, Purchase> _Purchases = new HashMap<String, Purchase>();

	/**
	 * Always null, since nothing fills this map, whereas a real inventory holds the purchases
	 * owned.
	 */
	public Purchase getPurchase(String sku)
	{
		return _Purchases.get(sku);
	}
}
