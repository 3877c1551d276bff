/*
 * Checks the launcher and the Setting login screen against the ServiceStandIn server. login types
 * a user and password into editText1 and editText2, presses the given button and waits for the
 * toast. A good pair is expected to be saved in the Login preferences and to start
 * Activity_EditPass. A wrong pair is expected to leave the saved values as they were.
 * Activity_EditPass is expected to change only Password.
 */
package vn.briveren.lamdong.alinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingTest extends AppHarness {
	/**
	 * Compared whole, so it must match the app's toast exactly, spacing included.
	 */
	static final String FAILED = "Đăng nhập không thành công!vui lòng xem lại tên đăng nhập hoặc mật khẩu.";

	@Test
	public void launcherOpensTheThreeScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listView);
		// Positions 0, 1 and 2 open Testport, Resetport with ten tools, and Setting. open fails
		// the test if another screen starts.
		assertEquals(3, list.getCount());
		assertEquals("Đo kiểm", list.getItemAtPosition(0));
		assertTrue(open(0, Testport.class).findViewById(R.id.btnTest).isShown());
		assertEquals(10, ((ListView) open(1, Resetport.class).findViewById(R.id.listView)).getCount());
		assertEquals("Cài đặt", list.getItemAtPosition(2));
		open(2, Setting.class);
	}

	static void login(Setting setting, String user, String password, int button) throws Exception {
		((EditText) setting.findViewById(R.id.editText1)).setText(user);
		((EditText) setting.findViewById(R.id.editText2)).setText(password);
		toastAfter(() -> setting.findViewById(button).performClick());
	}

	@Test
	public void goodLoginIsSavedAndOpensEditPass() throws Exception {
		Setting setting = open(2, Setting.class);
		// The password holds a space, # and &, so the check also covers these characters on the
		// way to the server and into the preferences.
		login(setting, "kythuat02", "Da lat#2&3", R.id.btnlogin);
		assertEquals("Đăng nhập thành công.", toast());
		assertEquals("kythuat02", saved("UserName"));
		assertEquals("Da lat#2&3", saved("Password"));
		started(setting, Activity_EditPass.class);
	}

	@Test
	public void wrongPairSavesNothingEvenAfterAGoodOne() throws Exception {
		Setting setting = open(2, Setting.class);
		login(setting, USER, "sai", R.id.btnlogin);
		assertEquals(FAILED, toast());
		assertNull(saved("Password"));
		login(setting, USER, PASSWORD, R.id.btnSave);
		assertEquals(PASSWORD, saved("Password"));
		// Drops whatever the good save started, so the null checked at the end can only come from
		// the wrong pair.
		shadowOf(setting).getNextStartedActivity();
		login(setting, USER, "sai nữa", R.id.btnSave);
		assertEquals(FAILED, toast());
		assertEquals(PASSWORD, saved("Password"));
		assertNull(shadowOf(setting).getNextStartedActivity());
	}

	@Test
	public void editPassSavesTheNewPassword() {
		saveLogin(USER, "cu");
		Setting setting = open(2, Setting.class);
		// No toast is awaited here; the test expects the button to open Activity_EditPass without
		// a login round trip.
		setting.findViewById(R.id.btnEditPass).performClick();
		Activity_EditPass editPass = started(setting, Activity_EditPass.class);
		((EditText) editPass.findViewById(R.id.edNewPass)).setText(PASSWORD);
		editPass.findViewById(R.id.btnSavePass).performClick();
		assertEquals(PASSWORD, saved("Password"));
		assertEquals(USER, saved("UserName"));
		assertTrue(editPass.isFinishing());
	}
}
