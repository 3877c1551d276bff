/*
 * Base class for the screen tests. Before each test it gets a server from ServiceStandIn and
 * routes AlinetestAplication.serviceUrl to it through the alinetest.server property; after the
 * test it stops that server. The static helpers act as a user would: saveLogin seeds the Login
 * preferences, and open taps a launcher item and builds the activity that item started. toastAfter
 * and waitUntil keep running the Robolectric main looper until an answer from background work
 * shows up. rows flattens an on-screen table into strings so tests can compare plain text.
 */
package vn.briveren.lamdong.alinetest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import asmx.ServiceStandIn;

// Each test runs the app against a fresh web-service stand-in on a free loopback port.
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	static final String USER = "kythuat01", PASSWORD = "Lamdong@2026";
	HttpServer server;

	@Before
	public void startService() throws Exception {
		server = ServiceStandIn.start(0);
		System.setProperty("alinetest.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopService() {
		server.stop(0);
	}

	// What Setting keeps after a good login.
	static void saveLogin(String user, String password) {
		// The same file and keys that Activity_EditPass writes. commit is synchronous, so a screen
		// opened right after reads these values.
		RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
				.putString("UserName", user).putString("Password", password).commit();
	}

	static String saved(String key) {
		// Returns null when the key was never written. SettingTest uses this to show that a failed
		// login stored nothing.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getString(key, null);
	}

	// Opens a screen the way the launcher does: its list item, then the activity it starts.
	static <T extends Activity> T open(int item, Class<T> screen) {
		// setup() takes the launcher through create, start and resume, so the list and its click
		// listener exist before the click. Position and id are both item.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.listView)).performItemClick(null, item, item);
		return started(main, screen);
	}

	static <T extends Activity> T started(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so a second call gives the next
		// intent or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		// fail throws, so the build below never runs with a null or wrong intent. Building from
		// the captured intent gives the new screen whatever extras its caller set.
		if (next == null || !next.getComponent().getClassName().equals(screen.getName()))
			fail(screen.getSimpleName() + " was not started: " + next);
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	// A Wi-Fi-only tablet: no mobile radio, connected by Wi-Fi.
	static void wifiOnly(Activity screen) {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Asking ConnectivityManager for the mobile network now gives null, and asking for Wi-Fi
		// gives a connected NetworkInfo.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	static void idle() {
		// Runs the tasks waiting on the main looper, such as results posted back from background
		// threads; Robolectric holds them until idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		// Polls every 10 ms for up to 20 s. done is checked before the first idle, so a condition
		// that is already true returns at once without running queued tasks.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(10);
			// Idling after each sleep lets posted UI updates run, and those updates are what can
			// turn done true.
			idle();
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// Does what the user does, then waits for the toast that answers it.
	static String toastAfter(Runnable action) throws Exception {
		// Counting first means a toast left by an earlier action cannot end the wait; only a new
		// toast can. toast() then reads that newest text.
		int shown = ShadowToast.shownToastCount();
		action.run();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		return toast();
	}

	// The texts of a table's rows, one string a row, its cells joined by "|".
	static List<String> rows(View table) {
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < ((ViewGroup) table).getChildCount(); r++) {
			ViewGroup row = (ViewGroup) ((ViewGroup) table).getChildAt(r);
			StringBuilder text = new StringBuilder();
			for (int c = 0; c < row.getChildCount(); c++)
				text.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText());
			rows.add(text.toString());
		}
		return rows;
	}
}
