/*
 * Robolectric tests that start MainActivity and drive its ads, analytics, billing and update
 * services through their static calls. They check what the stub library classes make visible:
 * views in the banner container, lines captured by ShadowLog, shown dialogs and started intents.
 * Where a service reads state in onCreate, that state is set before the activity starts.
 */
package ixmezo.casual.princessrescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity Start()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private int CountLogs(String tag, String message)
	{
		// Counts only exact matches among the entries ShadowLog captured under the tag, so a
		// message with extra words is not counted.
		int count = 0;
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			count += item.msg.equals(message) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void BannerShowsHidesAndIsReplacedWhenTapped()
	{
		ViewGroup container = NativeEngine.BannerContainer(Start());
		GoogleAdsManager.ShowBannerAtBottom();
		GoogleAdsManager.ShowBannerAtBottom();
		assertEquals(1, container.getChildCount());
		View tapped = container.getChildAt(0);
		assertTrue(tapped instanceof AdView);
		// A click on the stub AdView calls its listener's onAdOpened, and the test expects the
		// manager to put a fresh AdView in the same slot.
		tapped.performClick();
		assertEquals(1, container.getChildCount());
		assertNotSame(tapped, container.getChildAt(0));
		GoogleAdsManager.HideBanner();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void FullScreenAdShowsAgainAfterItCloses()
	{
		Start();
		GoogleAdsManager.ShowFullScreenAD();
		GoogleAdsManager.ShowFullScreenAD();
		// The stub InterstitialAd logs "shown" only while it is loaded, and it clears that flag,
		// so two such lines prove that a new ad was loaded after the first one closed.
		// "fullscreen-unit" is the ID the NativeEngine shadow returns.
		assertEquals(2, CountLogs("Ads", "interstitial fullscreen-unit shown"));
	}

	@Test
	public void EventIsSentWithItsArgumentsWhenThereAreAny()
	{
		Start();
		AnalyticsService.TriggerEvent("level_start", "");
		AnalyticsService.TriggerEvent("level_end", "3");
		// An empty argument string is expected to use the one-argument onEvent, whose log line has
		// no label. "3" goes through the overload that takes a label.
		assertEquals(1, CountLogs("MobclickAgent", "event level_start"));
		assertEquals(1, CountLogs("MobclickAgent", "event level_end 3"));
	}

	@Test
	public void InstalledCheckTellsInstalledFromAbsent()
	{
		Start();
		assertTrue(AnalyticsService.IsGameInstalled("ixmezo.casual.princessrescue"));
		assertFalse(AnalyticsService.IsGameInstalled("com.example.absent"));
	}

	@Test
	public void PurchaseWithoutStoreSaysSo()
	{
		Start();
		GoogleIABManager.RequestPurchase("gems_small", "");
		assertEquals("Google play store not found!", shadowOf(NativeEngine.ShownDialog()).getTitle());
	}

	@Test
	public void OnlyAPaidPurchaseReachesTheEngine()
	{
		// The store is installed before Start because onCreate reads whether it is present when it
		// builds the billing manager. The granted list is static, so it is cleared first.
		NativeEngine.InstallPlayStore();
		NativeEngine._GrantedProducts.clear();
		MainActivity activity = Start();
		GoogleIABManager.RequestPurchase("gems_small", "");
		assertTrue(NativeEngine._GrantedProducts.isEmpty());
		// The stub IabHelper ends every purchase flow at once as a cancel with response 1, and the
		// manager is expected to log that under the app's package tag.
		assertEquals(1, CountLogs("ixmezo.casual.princessrescue", "IAB purchase error: IabResult: User canceled. (response 1)"));
		Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gems_small\"}").putExtra("INAPP_DATA_SIGNATURE", "signature");
		activity.onActivityResult(GoogleIABManager.RC_REQUEST, Activity.RESULT_OK, paid);
		assertEquals("[gems_small]", NativeEngine._GrantedProducts.toString());
	}

	private MainActivity CheckUpdate(String descriptor) throws Exception
	{
		File file = File.createTempFile("apps", ".xml");
		Files.write(file.toPath(), descriptor.getBytes());
		System.setProperty("appdesc", file.toURI().toString());
		try
		{
			MainActivity activity = Start();
			// Joins any UpdateManager.AppInfoRequester thread still alive, then idles the main
			// looper so that UI work it posted, such as the dialog, runs before the test looks.
			for(Thread thread : Thread.getAllStackTraces().keySet())
			{
				if(thread instanceof UpdateManager.AppInfoRequester)
				{
					thread.join();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		}
		finally
		{
			System.clearProperty("appdesc");
			file.delete();
		}
	}

	@Test
	public void UpdateCheckOffersOnlyAHigherVersion() throws Exception
	{
		String url = "http://127.0.0.1/princessrescue.apk";
		MainActivity activity = CheckUpdate("<Apps><App PackageName=\"ixmezo.casual.princessrescue\" VersionCode=\"2\" Url=\"" + url + "\"/></Apps>");
		AlertDialog dialog = NativeEngine.ShownDialog();
		assertEquals("New version found", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(url, started.getDataString());
		CheckUpdate("<Apps><App PackageName=\"ixmezo.casual.princessrescue\" VersionCode=\"1\" Url=\"" + url + "\"/></Apps>");
		// ShownDialog takes only the latest dialog, and only while it is showing. The first dialog
		// was closed by its button tap, so it cannot count here.
		assertNull(NativeEngine.ShownDialog());
		CheckUpdate("<Apps><App PackageName=");
		assertNull(NativeEngine.ShownDialog());
	}
}
