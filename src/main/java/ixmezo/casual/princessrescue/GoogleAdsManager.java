/*
 * Places a smart banner and an interstitial ad from the Google Mobile Ads SDK over the activity.
 * The constructor builds both ads at once, and the static methods act on the one instance stored
 * in _Instance, so _Instance must be assigned before they are called. Every view change is posted
 * to the UI thread. The banner is rebuilt each time it is opened, and the interstitial reloads
 * after it closes or fails to load. The lifecycle methods forward pause, resume and destroy to the
 * current banner.
 */
package ixmezo.casual.princessrescue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleAdsManager 
{
	/**
	 * Read by the static Show and Hide methods, and not assigned in this class.
	 */
	public static GoogleAdsManager _Instance = null;
	private Activity _Context = null;
	private LinearLayout _BannerADContainer = null;
	private AdView _BannerAD = null;
	private InterstitialAd _FullScreenAD = null;
	public GoogleAdsManager(Activity context)
	{
		_Context = context;
		CreateBannerAD();
		CreateFullScreenAD();
	}
	
	/**
	 * Supplied by native code. The string it returns is used as the banner's ad unit ID.
	 */
	private static native String GetAdmobBannerADID();
	
	public static void ShowBannerAtBottom()
	{
		_Instance._Context.runOnUiThread(new Runnable() 
		{
            public void run() 
            {
            	// Checking the parent keeps repeated calls from adding the same view twice, which
            	// addView would reject.
            	if(_Instance._BannerAD.getParent() == null)
    			{
    				_Instance._BannerADContainer.addView(_Instance._BannerAD);
    			}
            }
        });
	}

	public static void HideBanner()
	{
		_Instance._Context.runOnUiThread(new Runnable() 
		{
            public void run() 
            {
            	_Instance._BannerADContainer.removeView(_Instance._BannerAD);
            }
        });
	}
	
	private static native String GetAdmobFullScreenADID();
	
	public static void ShowFullScreenAD()
	{
		_Instance._Context.runOnUiThread(new Runnable() 
		{
            public void run() 
            {
            	// Shows the interstitial only once an ad has finished loading. Otherwise the call
            	// does nothing, and the next load is still in progress.
            	if(_Instance._FullScreenAD.isLoaded()){
            		_Instance._FullScreenAD.show();
            	}
            }
        });
	}
	
	private void CreateBannerAD()
	{
		// The full-screen vertical container, with bottom gravity, pins the banner to the bottom
		// edge over the existing content.
		_BannerADContainer = new LinearLayout(_Context);
		_BannerADContainer.setOrientation(LinearLayout.VERTICAL);
		_BannerADContainer.setVerticalGravity(Gravity.BOTTOM);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		_Context.addContentView(_BannerADContainer, param);
		
		ResetBanner();
	}
	
	private void ResetBanner()
	{
	    // Assigns a new AdView each time it runs. Code that held the old _BannerAD must use the
	    // field again after a reset.
	    _BannerAD = new AdView(_Context);
		_BannerAD.setAdUnitId(GoogleAdsManager.GetAdmobBannerADID());
		_BannerAD.setAdSize(AdSize.SMART_BANNER);
		_BannerAD.setAdListener(new AdListener()
		{
			@Override
			public void onAdOpened()
			{
				// The old banner is removed and destroyed before ResetBanner replaces _BannerAD.
				// The addView that follows therefore attaches the new, freshly loading banner.
				_BannerADContainer.removeView(_BannerAD);
		    	_BannerAD.destroy();
		    	
		    	ResetBanner();
		    	
				_BannerADContainer.addView(_BannerAD);
				super.onAdOpened();
			}
		});
		
		_BannerAD.loadAd(new AdRequest.Builder().build());
	}
	
	private void CreateFullScreenAD()
	{
		_FullScreenAD = new InterstitialAd(_Context);
		_FullScreenAD.setAdUnitId(GoogleAdsManager.GetAdmobFullScreenADID());
		_FullScreenAD.setAdListener(new AdListener() 
		{
			@Override
		    public void onAdFailedToLoad(int errorCode) 
			{
		    	super.onAdFailedToLoad(errorCode);
		    	// Requests a new ad straight away after a failure, so every failed load leads to
		    	// another attempt.
		    	_FullScreenAD.loadAd(new AdRequest.Builder().build());
		    }
			@Override
		    public void onAdClosed() 
			{
		    	super.onAdClosed();
		    	// Preloads the next interstitial as soon as one is closed, ready for the next
		    	// ShowFullScreenAD.
		    	_FullScreenAD.loadAd(new AdRequest.Builder().build());
		    }
			@Override
		    public void onAdOpened() {
		        super.onAdOpened();
		        // Posts another ShowFullScreenAD. It shows something only if isLoaded is true at
		        // that moment.
		        ShowFullScreenAD();
		    }
			@Override
			public void onAdLeftApplication()
			{
				super.onAdLeftApplication();
			}
		});
		_FullScreenAD.loadAd(new AdRequest.Builder().build());
	}
	
	public final synchronized void onPause()
	{
		_BannerAD.pause();
	}
	
	public final synchronized void onResume()
	{
		_BannerAD.resume();
	}

	public final synchronized void onDestroy()
	{
		// Destroys only the current banner. The container and the interstitial are left as they
		// are.
		_BannerAD.destroy();
	}

}
