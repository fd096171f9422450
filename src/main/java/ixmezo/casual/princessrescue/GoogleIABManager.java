/*
 * Handles consumable in-app purchases through IabHelper. If Play is installed, the constructor
 * starts setup on the UI thread. A successful setup marks billing as supported and queries the
 * inventory, and owned products named by native code are consumed. RequestPurchase starts a
 * purchase flow, and a finished purchase is consumed. Each successful consume reports the SKU and
 * signature to native code through the event queue. The null checks on _IabHelper end callbacks
 * that arrive after onDestroy has disposed of it.
 */
package ixmezo.casual.princessrescue;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;

public class GoogleIABManager 
{
	/**
	 * Request code that launchPurchaseFlow attaches to the purchase activity. The activity must
	 * route results to handleActivityResult so IabHelper can match this code.
	 */
	static final int RC_REQUEST = 10001;
	public static GoogleIABManager _Instance = null;
	private Activity _Context = null;
	private IabHelper _IabHelper = null;
	private boolean _IsGooglePlayInstalled = false;
	private boolean _IsIABSupported = false;
	private MainThreeEventQueue _MainThreeEventQueue = null;
	
	IabHelper.QueryInventoryFinishedListener _QueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() 
	{
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
		{
			if (_IabHelper == null)  
			{
				return;
			}
			// The failure is only logged. A non-null inventory is still processed below.
			if (result.isFailure()) 
			{
				Log.d(_Context.getPackageName(), "IAB query inventory error: " + result.toString());
			}
			if(inventory != null)
			{
				ConsumeManagedPurchases(inventory);
			}
		}
	};
	
	IabHelper.OnIabPurchaseFinishedListener _PurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			if(_IabHelper == null)
			{
				return;
			}
			if (result.isFailure()) 
			{
				Log.d(_Context.getPackageName(), "IAB purchase error: " + result.toString());
				return;
			}
			else 
			{
				// Consuming right after purchase makes every product consumable, so it can be
				// bought again.
				_IabHelper.consumeAsync(purchase, _ConsumeFinishedListener);
			}
		}
	};
	
	IabHelper.OnConsumeFinishedListener _ConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
	{
        public void onConsumeFinished(final Purchase purchase, IabResult result) 
        {
			if(_IabHelper == null)
			{
				return;
			}
			if(result.isSuccess())
			{
				// The native success callback is handed to the queue rather than called from this
				// callback's thread.
				_MainThreeEventQueue.PushEvent(new Runnable()
				{  
					public void run() 
					{  
						OnIAPSucceeded(purchase.getSku(), purchase.getSignature());
					}
				});
			}
			else
			{
				Log.d(_Context.getPackageName(), "IAB comsume failed: " + result.toString());
			}
        }
    };
	
	public GoogleIABManager(Activity context, boolean isGooglePlayInstalled, MainThreeEventQueue eventQueue)
	{
		_Context = context;
		_IsGooglePlayInstalled = isGooglePlayInstalled;
		_MainThreeEventQueue = eventQueue;
		if(_IsGooglePlayInstalled)
		{
			_Context.runOnUiThread(new Runnable() 
			{
	            public void run() 
	            {
	            	Init();
	            }
	        });
		}
	}
	
	public void onDestroy()
	{
		if(_IabHelper != null) 
		{
			_IabHelper.dispose();
			_IabHelper = null;
		}
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(_IabHelper == null) 
		{
			// Returning false tells the caller that this result was not handled here.
			return false;
		}
		return _IabHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	public static void RequestPurchase(final String productName, final String userData)
	{
		_Instance._Context.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// There are three outcomes. Without Play installed, a dialog is shown. Before
				// setup has created the helper, nothing happens. When setup failed or has not
				// finished, a "billing not available" dialog is shown.
				if(_Instance != null)
				{
					if(_Instance._IsGooglePlayInstalled)
					{
						if(_Instance._IabHelper != null)
						{
							if(_Instance._IsIABSupported)
							{
								try
								{
									_Instance._IabHelper.launchPurchaseFlow(_Instance._Context, productName, RC_REQUEST, 
											_Instance._PurchaseFinishedListener, "");
								}
								catch(IllegalStateException ex)
								{
									Log.d(_Instance._Context.getPackageName(), "IAB purchase error, pls try again later." +ex.toString());
								}
							}
							else
							{
								_Instance._MainThreeEventQueue.ShowDlg("Billing not avaliable!",
										"Billing service is not available now. You can continue to play this game normally without making purchases.");
							}
						}
					}
					else
					{
						_Instance._MainThreeEventQueue.ShowDlg("Google play store not found!", "Please install google play store first.");
					}
				}
			}
		});
	}
	
	/////////////inner methods////////////////
	private final void Init()
	{
		_IabHelper = new IabHelper(_Context, GetPublicKey());
		_IabHelper.enableDebugLogging(true);
		_IabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
		{
			@Override
			public void onIabSetupFinished(IabResult result) 
			{
				if(!result.isSuccess()) 
				{
					Log.d(_Context.getPackageName(), "IAB setup error: " + result.toString());
				}
				else
				{
					if(_IabHelper == null) 
					{
						return;
					}
					// Set only after setup succeeds. RequestPurchase relies on this flag to allow
					// purchases.
					_IsIABSupported = true;
					try
					{
						_IabHelper.queryInventoryAsync(_QueryInventoryFinishedListener);
					}
					catch(IllegalStateException ex)
					{
						Log.d(_Instance._Context.getPackageName(), "IAB query iventory error, pls try again later." +ex.toString());
					}
				}
			}
		});
	}
	
	private void ConsumeManagedPurchases(Inventory inventory)
	{
		// The product list comes from native code as a count plus a name for each index from 0 to
		// count-1.
		int productAmount = GetTotalIabProductAmount();
		for(int i = 0; i < productAmount; i++) 
		{
			String productName = GetIabProductName(i);
		    Purchase purchase = inventory.getPurchase(productName);
		    // Only products the inventory reports as owned are consumed. Each successful consume
		    // reaches OnIAPSucceeded, so the purchase is delivered after a restart.
		    if (purchase != null && verifyDeveloperPayload(purchase))
		    {
		    	_IabHelper.consumeAsync(purchase, _ConsumeFinishedListener);
		    }
		}
	}
	
	private boolean verifyDeveloperPayload(Purchase purchase) 
	{
		return true;
	}
	
	/////////////////////////Native helper methods////////////////////////////////
	private static native String GetPublicKey();
	private static native int GetTotalIabProductAmount();
	private static native String GetIabProductName(int i);
	/**
	 * Native callback reached only through the event queue once a consume succeeds.
	 */
	private static native void OnIAPSucceeded(String iapName, String signature);
	
}
