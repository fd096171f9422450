// Stand-in for Google Mobile Ads' AdView (an ad service, not had here): a plain view with no network,
// which logs its loads and opens its ad when it is clicked, as a tapped banner does.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
	private String _AdUnitId;
	private AdSize _AdSize;
	private AdListener _AdListener;

	public AdView(Context context)
	{
		super(context);
		setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				_AdListener.onAdOpened();
			}
		});
	}

	public void setAdUnitId(String adUnitId)
	{
		_AdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize)
	{
		_AdSize = adSize;
	}

	public void setAdListener(AdListener adListener)
	{
		_AdListener = adListener;
	}

	/**
	 * Never calls the listener, whereas the real view reports whether a load succeeded or failed.
	 */
	public void loadAd(AdRequest adRequest)
	{
		Log.i("Ads", "banner " + _AdUnitId + " loaded");
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
	}
}
