package kr.cysavik.photoping.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.module.RootFragmentActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as a launcher does it: the server stand-in runs, the host creates the
 * Application and starts the manifest's launcher activity, and the app is followed to its main
 * screen and the popup that screen opens. Prints each screen it reaches: the activity, its
 * fragments and the texts it shows. Asserts nothing.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		System.out.println("application " + application.getClass().getSimpleName());
		Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Activity intro = launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		print(intro);

		final RootFragmentActivity_ root = follow(intro, RootFragmentActivity_.class);
		final View ticker = root.findViewById(R.id.megaPhoneDisplayerShiftingLinearLayout);
		await("the megaphone ticker", () -> !texts(ticker).isEmpty());
		print(root);
		System.out.println("  megaphone ticker: " + texts(ticker));

		Intent popup = null;
		for (long end = System.currentTimeMillis() + 5000; popup == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			popup = shadowOf(root).getNextStartedActivity();
		}
		if (popup != null) {
			print(launch(Class.forName(popup.getComponent().getClassName()).asSubclass(Activity.class), popup));
		}

		root.findViewById(R.id.actionBarSideMenuButtonRelativeLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("side menu of " + root.getClass().getSimpleName());
		System.out.println("  texts: " + texts(root.findViewById(R.id.slidingMenu)));
	}

	/** The activity, the fragments it shows and its texts. */
	@SuppressWarnings("unchecked")
	static void print(Activity activity) throws Exception {
		System.out.println("screen " + activity.getClass().getSimpleName());
		if (activity instanceof FragmentActivity) {
			Object manager = ((FragmentActivity) activity).getSupportFragmentManager();
			Field added = manager.getClass().getDeclaredField("mAdded");
			added.setAccessible(true);
			List<String> names = new ArrayList<String>();
			for (Fragment fragment : (List<Fragment>) added.get(manager)) {
				if (!fragment.isHidden()) {
					names.add(fragment.getClass().getSimpleName());
				}
			}
			System.out.println("  fragments: " + names);
		}
		System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
	}
}
