// Stand-in for Google Play billing's Purchase (a billing service, not had here): the bought sku and its signature.
package com.android.vending.billing;

public class Purchase
{
	private String _Sku;
	private String _Signature;

	public Purchase(String sku, String signature)
	{
		_Sku = sku;
		_Signature = signature;
	}

	public String getSku()
	{
		return _Sku;
	}

	public String getSignature()
	{
		return _Signature;
	}
}
