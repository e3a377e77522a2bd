package kr.cysavik.photoping.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host does: the stand-in server on this machine, the Application from the
 * manifest, screens started from the intents the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final long TIME_LIMIT_MS = 20000;

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
		StandInServer.reset();
	}

	/** Idles the main looper (background work runs on its own threads) until the supplier answers. */
	public static <T> T await(String what, Supplier<T> supplier) {
		long end = System.currentTimeMillis() + TIME_LIMIT_MS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = supplier.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <A extends Activity> A launch(Class<A> type, Intent intent) {
		ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** Waits for the activity that {@code from} starts next and starts it as the host would. */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A follow(final Activity from, Class<A> expected) {
		Intent intent = await(expected.getSimpleName() + " started", () -> {
			Intent next = shadowOf(from).peekNextStartedActivity();
			return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(expected.getName())
					? shadowOf(from).getNextStartedActivity() : null;
		});
		return launch(expected, intent);
	}

	/** The texts a person sees on the screen, in order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
