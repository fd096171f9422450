// Stand-in for the game's native engine (native code, not in this project). Its shadows answer the `native`
// methods; its run starts the app and makes the engine's calls read from a file, one a line:
//   mvn -q test -Dtest=NativeEngine -Dplay=FILE [-Dappdesc=URL]
package ixmezo.casual.princessrescue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric shadows answer the engine's native calls with fixed ad unit names, the two names in
 * PRODUCTS and the appdesc system property, and OnIAPSucceeded records each granted sku in
 * _GrantedProducts. Run installs the com.android.vending package before building MainActivity,
 * then dispatches each script line on its first word, passing the rest as the argument. After
 * every line it idles the main looper so posted work runs, then prints whether the banner
 * container has children, any dialog still showing, and the next started activity.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeEngine
{
	static final String[] PRODUCTS = {"gems_small", "gems_big"};
	static final List<String> _GrantedProducts = new ArrayList<String>();

	@Implements(GoogleAdsManager.class)
	public static class AdsEngine
	{
		@Implementation
		protected static String GetAdmobBannerADID()
		{
			return "banner-unit";
		}

		@Implementation
		protected static String GetAdmobFullScreenADID()
		{
			return "fullscreen-unit";
		}
	}

	@Implements(GoogleIABManager.class)
	public static class IabEngine
	{
		@Implementation
		protected static String GetPublicKey()
		{
			return "";
		}

		@Implementation
		protected static int GetTotalIabProductAmount()
		{
			return PRODUCTS.length;
		}

		@Implementation
		protected static String GetIabProductName(int i)
		{
			return PRODUCTS[i];
		}

		@Implementation
		protected static void OnIAPSucceeded(String iapName, String signature)
		{
			System.out.println("engine: granted " + iapName);
			_GrantedProducts.add(iapName);
		}
	}

	@Implements(UpdateManager.class)
	public static class UpdateEngine
	{
		@Implementation
		protected static String GetAppDescUrl()
		{
			return System.getProperty("appdesc");
		}
	}

	// the phone has the Play store
	static void InstallPlayStore()
	{
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
	}

	// the container that GoogleAdsManager adds at the bottom of the screen
	static ViewGroup BannerContainer(Activity activity)
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (ViewGroup)content.getChildAt(content.getChildCount() - 1);
	}

	static AlertDialog ShownDialog()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void Run() throws Exception
	{
		ShadowLog.stream = System.out;
		InstallPlayStore();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		for(String line : Files.readAllLines(Paths.get(System.getProperty("play"))))
		{
			System.out.println("> " + line);
			String[] words = line.trim().split(" ", 2);
			String rest = words.length > 1 ? words[1] : "";
			switch(words[0])
			{
				case "banner":
					GoogleAdsManager.ShowBannerAtBottom();
					break;
				case "hide":
					GoogleAdsManager.HideBanner();
					break;
				case "fullscreen":
					GoogleAdsManager.ShowFullScreenAD();
					break;
				case "event":
					String[] event = rest.split(" ", 2);
					AnalyticsService.TriggerEvent(event[0], event.length > 1 ? event[1] : "");
					break;
				case "installed":
					System.out.println(rest + " installed: " + AnalyticsService.IsGameInstalled(rest));
					break;
				case "buy":
					GoogleIABManager.RequestPurchase(rest, "");
					break;
				case "tap":
					Tap(activity, rest);
					break;
				case "wait":
					Thread.sleep(1000);
					break;
				case "pause":
					controller.pause();
					break;
				case "resume":
					controller.resume();
					break;
				case "quit":
					controller.pause().stop().destroy();
					break;
				default:
					System.out.println("unknown line: " + line);
			}
			shadowOf(Looper.getMainLooper()).idle();
			PrintScreen(activity);
		}
	}

	private static void Tap(Activity activity, String text)
	{
		if(text.equals("banner"))
		{
			View banner = BannerContainer(activity).getChildAt(0);
			if(banner != null)
			{
				banner.performClick();
			}
			return;
		}
		AlertDialog dialog = ShownDialog();
		for(int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
		{
			Button button = dialog == null ? null : dialog.getButton(which);
			if(button != null && button.getText().toString().equals(text))
			{
				button.performClick();
			}
		}
	}

	private static void PrintScreen(Activity activity)
	{
		System.out.println("screen: banner " + (BannerContainer(activity).getChildCount() > 0 ? "shown" : "hidden"));
		AlertDialog dialog = ShownDialog();
		if(dialog != null)
		{
			System.out.println("screen: dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage());
		}
		Intent started = shadowOf(activity).getNextStartedActivity();
		if(started != null)
		{
			System.out.println("screen: started " + started.getAction() + " " + started.getData());
		}
	}
}
