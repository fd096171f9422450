// Stand-in for Google Play billing's IabHelper (a billing service, not had here). It answers unpaid: setup
// succeeds, nothing is owned, and as no store can take payment here a purchase flow ends at once as a user who
// backed out. Only the activity's result RESULT_OK with the purchase extras, which nothing here gives, is paid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper
{
	public interface OnIabSetupFinishedListener
	{
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener
	{
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private boolean _DebugLogging = false;
	private int _RequestCode = -1;
	private OnIabPurchaseFinishedListener _PurchaseListener;

	/**
	 * The context and key are ignored, so no purchase signature is ever checked, unlike the real
	 * helper, which verifies each purchase against the key.
	 */
	public IabHelper(Context context, String base64PublicKey)
	{
	}

	public void enableDebugLogging(boolean enable)
	{
		_DebugLogging = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * Answers at once on the caller's thread, whereas the real helper queries on a background
	 * thread and calls back later.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		if(_DebugLogging)
		{
			Log.d("IabHelper", "purchase flow for " + sku);
		}
		_RequestCode = requestCode;
		_PurchaseListener = listener;
		handleActivityResult(requestCode, Activity.RESULT_CANCELED, null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode != _RequestCode)
		{
			return false;
		}
		Purchase purchase = null;
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		if(resultCode == Activity.RESULT_OK && purchaseData != null)
		{
			try
			{
				String sku = new JSONObject(purchaseData).getString("productId");
				purchase = new Purchase(sku, data.getStringExtra("INAPP_DATA_SIGNATURE"));
			}
			catch(JSONException e)
			{
				Log.d("IabHelper", "bad purchase data: " + e);
			}
		}
		if(purchase == null)
		{
			_PurchaseListener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
		}
		else
		{
			_PurchaseListener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		listener.onConsumeFinished(purchase, new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void dispose()
	{
		_PurchaseListener = null;
	}
}
