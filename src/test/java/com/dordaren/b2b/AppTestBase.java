package com.dordaren.b2b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.WelcomeActivity;
import com.dordaren.b2b.vo.LoginUser;
import com.dordaren.base.view.DropDownListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Runs the app under Robolectric against the stand-in backend: the backend is started once and goes back to its
 * seed before each test; settle() idles the main looper until the app's requests have been answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static Backend backend;

	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			backend = Backend.start();
		}
		backend.reset();
		// The app keeps its first instance in a static field, which outlives one test's application.
		Field instance = B2BApp.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, RuntimeEnvironment.getApplication());
	}

	/**
	 * Lets what a test leaves under way (a request, an image that is loading) end within it, then takes its windows
	 * down: the app's timers (the adverts' carousel) go on posting, and would lay out a window of this test while the
	 * next one starts.
	 */
	@After
	public void settleLeftovers() {
		settle();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (View root : windows.getWindowViews()) {
			windows.removeView(root, true);
		}
	}

	protected B2BApp app() {
		return B2BApp.getInstance();
	}

	/** Starts a screen with the intent its caller gives, and waits for its requests. */
	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Idles the main looper until no request of the app, nor an image load, is under way. */
	protected void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = httpBusy() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass on the main looper (delayed posts), then settles. */
	protected void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	private static boolean httpBusy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (("FinalHttp".equals(t.getName()) || t.getName().startsWith("uil-pool"))
					&& t.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}

	/** Starts the app from its launcher, as a user does: the splash screen, then the login screen that it opens. */
	protected LoginActivity launch() {
		WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		wait(2000);
		return started(welcome);
	}

	/** Logs in as the app does with saved credentials: from the launcher, the login screen signs in by itself. */
	protected Activity signIn(String username, String password) {
		LoginUser user = new LoginUser();
		user.setMember_username(username);
		user.setPassword(password);
		app().setLoginUser(user);
		return started(launch());
	}

	/** The screen that an activity started last, created and resumed. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
		}
		try {
			Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
			T activity = Robolectric.buildActivity(cls, next).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the "more" button at the bottom of a DropDownListView. */
	protected void loadMore(ListView list) {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.drop_down_list_footer_button).performClick();
		settle();
	}

	/** Taps "more" while the server can't be reached, then asks for that page again. */
	protected void loadMoreAfterAFailure(ListView list) {
		backend.unreachable = true;
		loadMore(list);
		loadMoreAgain(list);
	}

	/** Pulls the list down while the server can't be reached, then asks for the next page. */
	protected void loadMoreAfterAFailedPullDown(DropDownListView list) {
		backend.unreachable = true;
		list.onDropDown();
		settle();
		loadMoreAgain(list);
	}

	private void loadMoreAgain(ListView list) {
		backend.unreachable = false;
		// every other tap on the footer only closes it
		loadMore(list);
		loadMore(list);
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
