// Stand-in for Umeng's MobclickAgent (an analytics service whose server can't be had): it logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent
{
	public static void onEvent(Context context, String eventId)
	{
		Log.i("MobclickAgent", "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label)
	{
		Log.i("MobclickAgent", "event " + eventId + " " + label);
	}
}
