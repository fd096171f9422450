// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not had here): loads at once with no network,
// and a shown ad is opened and then closed by the user; loads and shows are logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
	private String _AdUnitId;
	private AdListener _AdListener;
	private boolean _IsLoaded = false;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		_AdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		_AdListener = adListener;
	}

	public void loadAd(AdRequest adRequest)
	{
		_IsLoaded = true;
		Log.i("Ads", "interstitial " + _AdUnitId + " loaded");
	}

	public boolean isLoaded()
	{
		return _IsLoaded;
	}

	public void show()
	{
		if(_IsLoaded)
		{
			_IsLoaded = false;
			Log.i("Ads", "interstitial " + _AdUnitId + " shown");
			// Both callbacks run before show returns, whereas a real ad closes only when it is
			// dismissed.
			_AdListener.onAdOpened();
			_AdListener.onAdClosed();
		}
	}
}
