/*
 * Has no assertions: it fails only if something throws, and its output is what print writes to
 * standard out. Each launcher item is tapped in turn, and the intent it started is built into a
 * real activity of the named class. print walks the visible view tree at one fixed indent.
 * List-like views print their adapter items, text views print their class, text and hint, and
 * other groups recurse. Views of any other kind print nothing.
 */
package vn.briveren.lamdong.alinetest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import asmx.ServiceStandIn;

// The README's start: the app in Robolectric, its host, against the web-service stand-in.
// It opens the launcher, prints what it shows, then opens each of its items and prints that screen.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		HttpServer server = ServiceStandIn.start(0);
		System.setProperty("alinetest.server", "http://127.0.0.1:" + server.getAddress().getPort());
		System.out.println("Service stand-in at " + System.getProperty("alinetest.server"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		show(main);
		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.listView);
		for (int item = 0; item < list.getCount(); item++) {
			list.performItemClick(null, item, item);
			// getNextStartedActivity removes the intent, so each pass reads the one its own click
			// started. A tap that starts nothing gives null and the next line throws
			// NullPointerException.
			Intent next = shadowOf(main).getNextStartedActivity();
			// asSubclass throws ClassCastException if the started class is not an Activity.
			show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
		}
		// Runs any queued main-looper work while the server is still up.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop(0);
	}

	static void show(Activity activity) {
		System.out.println("== " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
	}

	static void print(View view, String indent) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// AdapterView is tested before ViewGroup because it is one, and its items come from the
		// adapter rather than child views. TextView comes before ViewGroup so buttons and edit
		// fields print as, for example, "EditText: (hint)". The hint in brackets is added only
		// when it is not null.
		if (view instanceof AdapterView)
			for (int i = 0; i < ((AdapterView<?>) view).getCount(); i++)
				System.out.println(indent + "- " + ((AdapterView<?>) view).getItemAtPosition(i));
		else if (view instanceof TextView)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
					+ (((TextView) view).getHint() == null ? "" : " (" + ((TextView) view).getHint() + ")"));
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
