/*
 * Sends analytics events through MobclickAgent and checks whether another package is installed.
 * Both methods read the static _MainActivity, so it must be set before either is called. Event
 * reporting is moved onto the UI thread.
 */
package ixmezo.casual.princessrescue;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsService
{
	/**
	 * Shared by both methods and never assigned here; while it is still null, either call throws.
	 */
	public static Activity _MainActivity = null;
	public static void TriggerEvent(final String eventID, final String eventArguments) 
	{
		_MainActivity.runOnUiThread(new Runnable() 
		{
            public void run() 
            {
            	// An empty argument string uses the two-argument onEvent. Any other value is
            	// passed as the event's third argument.
            	if(eventArguments.length() == 0)
            	{
            		MobclickAgent.onEvent(_MainActivity, eventID);
            	}
            	else
            	{
            		MobclickAgent.onEvent(_MainActivity, eventID, eventArguments);
            	}
            }
        });
	}
	
	public static boolean IsGameInstalled(String gameID)
	{
		// Stays -1 only when getPackageInfo throws NameNotFoundException, so -1 means "not
		// installed".
		int verCode = -1;
		try 
		{
			verCode = _MainActivity.getPackageManager().getPackageInfo(gameID, 0).versionCode;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			// not installed
		}
		return verCode != -1;
	}
}
