package kr.cysavik.photoping.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.facebook.Session;

import kr.cysavik.photoping.android.util.PhotopingDispatchUtil_;
import kr.cysavik.photoping.android.util.PhotopingSnsUtil;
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
		// A new process: nothing signed in (the host keeps app statics from the test before).
		CentralRepository.account = null;
		CentralRepository.maintenance = null;
		// A device's shared storage is mounted (the host reports it removed).
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * The process ends with the test: its background work first (left running, it would write into
	 * the next test's host and server), then its singletons, screen and Facebook session (the host
	 * keeps statics; reset here, as the next test's Application is made before its @Before).
	 */
	@After
	public void endProcess() throws Exception {
		for (long end = System.currentTimeMillis() + TIME_LIMIT_MS; !quiet() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		CentralRepository.rootFragmentActivity = null;
		CentralRepository.alert = null;
		Object[][] statics = {{CentralRepository_.class, "instance_"}, {PhotopingDispatchUtil_.class, "instance_"},
				{PhotopingSnsUtil.class, "gzSns"}, {Session.class, "activeSession"}};
		for (Object[] name : statics) {
			Field field = ((Class<?>) name[0]).getDeclaredField((String) name[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** True while no background work runs or is due (polls scheduled for later may wait). */
	static boolean quiet() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
		return pool.getActiveCount() == 0 && pool.getQueue().stream().allMatch(r -> ((Delayed) r).getDelay(TimeUnit.MILLISECONDS) > 0);
	}

	/** Drags the list by most of its height, up (towards its end) or down (at the top: a pull to refresh); false, for await. */
	static boolean drag(View list, boolean up) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, h = list.getHeight();
		for (int i = 0; i <= 11; i++) {
			float y = h * (up ? 0.9f - i * 0.07f : 0.1f + i * 0.07f);
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		return false;
	}

	static Object field(Object of, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(of);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Points a REST client at another root URL and returns the one it had. */
	static String rootUrl(Object client, String url) {
		try {
			Field rootUrl = client.getClass().getDeclaredField("rootUrl");
			rootUrl.setAccessible(true);
			String was = (String) rootUrl.get(client);
			rootUrl.set(client, url);
			return was;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Idles the main looper (background work runs on its own threads) until the supplier answers. */
	public static <T> T await(String what, Supplier<T> supplier) {
		long end = System.currentTimeMillis() + TIME_LIMIT_MS;
		while (true) {
			// The looper's clock moves on with the wait, so delayed posts (@UiThread(delay)) come due.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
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

	/**
	 * Waits for the activity that {@code from} starts next and starts it as the host would. Others
	 * started before it that the test does not follow (e.g. the server's popups on the main screen)
	 * are passed over.
	 */
	public static <A extends Activity> A follow(final Activity from, Class<A> expected) {
		return launch(expected, nextStarted(from, expected));
	}

	/** The intent of the activity of that class that {@code from} starts next, others passed over as in follow. */
	public static Intent nextStarted(final Activity from, Class<? extends Activity> expected) {
		return await(expected.getSimpleName() + " started", () -> {
			for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(expected.getName())) {
					return next;
				}
			}
			return null;
		});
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
