/*
 * Checks on a background thread whether a newer build of this app is published. It downloads an
 * XML descriptor from a URL given by native code and parses it with AppInfos. The local version
 * code is then compared with the one listed for this package. If the listed one is higher, a
 * dialog is shown on the UI thread, and its Update button opens the listed URL.
 */
package ixmezo.casual.princessrescue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;

public class UpdateManager 
{
	class AppInfoRequester extends Thread
	{
		public void run()
		{
			InputStream is = null;
			try
			{
				is = new URL(GetAppDescUrl()).openConnection().getInputStream();
		        if(_AppInfos.ParseFormDesc(is))
		        {
		        	// For example, a local version of 5 against a listed 7 shows the dialog. A
		        	// package missing from the descriptor lists 0, so no dialog appears.
		        	if(GetLocalVersionCode() < _AppInfos.GetAppVersionCode(_LocalPackageName))
		        	{
		        		ShowUpdateNoticeDialog();
		        	}
		        }
			}
			catch (Exception e) 
			{
				// Any download, parse or number error is only printed, and no dialog is shown.
				e.printStackTrace();
			}
			finally
			{
				try
				{
					// Null when openConnection or getInputStream threw before a stream existed.
					if(is != null)
					{
						is.close();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private Activity _Context;
	private AppInfos _AppInfos = new AppInfos();
	private String _LocalPackageName;
	public UpdateManager(Activity context)
	{
		_Context = context;
		_LocalPackageName = GetLocalPackageName();
	}
	
	public void ShowUpdateNoticeDialogIfApkUpdated()
	{
		new AppInfoRequester().start();
	}
	
	private int GetLocalVersionCode()
	{
		// Stays 0 if this app's own package lookup fails.
		int verCode = 0;
		try
		{
			verCode = _Context.getPackageManager().getPackageInfo(_Context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return verCode;
	}
	
	private String GetLocalPackageName()
	{
		return  _Context.getApplication().getPackageName();
	}
	
	private void ShowUpdateNoticeDialog()
	{
	// Built on the UI thread because this is called from the AppInfoRequester thread.
	_Context.runOnUiThread(new Runnable()
	{
		public void run() 
		{
            AlertDialog.Builder builder = new AlertDialog.Builder(_Context);
			builder.setTitle("New version found");
			builder.setMessage("Update now?");
			builder.setPositiveButton("Update", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Intent viewIntent = new Intent("android.intent.action.VIEW");
					// Reads the URL stored by the earlier parse, so clicking Update opens the URL
					// listed for this package.
					viewIntent.setData(Uri.parse(_AppInfos.GetAppUrl(_LocalPackageName)));
					_Context.startActivity(viewIntent);
				}
			});
			builder.setNegativeButton("Later", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	});
	}
	
	private static native String GetAppDescUrl();
}
