/*
 * Android activity that wires the game's services together: on creation it registers itself with
 * AnalyticsService, builds the ads and billing managers and starts the update check, and it passes
 * its pause, resume and destroy on to those managers. Billing gets first claim on activity
 * results, and the activity also serves as an event queue for UI-thread work and shows plain
 * message dialogs.
 */
package ixmezo.casual.princessrescue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity implements MainThreeEventQueue
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AnalyticsService._MainActivity = this;
		GoogleAdsManager._Instance = new GoogleAdsManager(this);
		GoogleIABManager._Instance = new GoogleIABManager(this, AnalyticsService.IsGameInstalled("com.android.vending"), this);
		new UpdateManager(this).ShowUpdateNoticeDialogIfApkUpdated();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		GoogleAdsManager._Instance.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		GoogleAdsManager._Instance.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		GoogleAdsManager._Instance.onDestroy();
		GoogleIABManager._Instance.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(!GoogleIABManager._Instance.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void PushEvent(Runnable event)
	{
		// runOnUiThread runs the event at once when called on the UI thread, and otherwise posts
		// it there.
		runOnUiThread(event);
	}
	
	public void ShowDlg(String title, String message)
	{
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}
}
