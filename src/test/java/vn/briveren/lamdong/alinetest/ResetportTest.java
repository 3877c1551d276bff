/*
 * Exercises Resetport, the launcher's second item, whose tool list has ten entries, against the
 * ServiceStandIn server. Each test picks a tool by position, fills the serial and host fields of
 * its dialog, presses OK, then checks the toast or the rows shown in tbl_gnmsoutput. The expected
 * texts map positions to tools: 0 resets a port, 1 syncs Visa, 2 and 3 reboot from OLT or GNMS, 4
 * to 6 create, list-for-delete and list-for-restore backups, 7 shows ONT info, 8 shows Wi-Fi, 9
 * pings. press reaches the Delete, Restore and Edit buttons at the end of rows.
 */
package vn.briveren.lamdong.alinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ResetportTest extends AppHarness {
	static final String GW040H = "VNPT1a2b3c4d", ONT = "ALCLb2c3d4e5";

	static Resetport tools() {
		// Credentials must be saved before the screen is used. serviceErrorsAndTheBackButton shows
		// that a screen opened after saving a wrong password gets a login error from the server.
		saveLogin(USER, PASSWORD);
		return open(1, Resetport.class);
	}

	// Picks a tool from the list, fills its dialog (null keeps what it shows) and presses OK.
	static void run(Resetport tools, int item, String input, String host) {
		tools.listView.performItemClick(null, item, item);
		// This is the dialog the click just showed. A null input or host keeps what the dialog
		// already holds, such as the port prefilled from the last Testport run.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (input != null)
			((EditText) dialog.findViewById(R.id.editSerialNo)).setText(input);
		if (host != null)
			((EditText) dialog.findViewById(R.id.editHost)).setText(host);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the main looper run what the OK button queued before the caller reads the table or
		// waits for a toast.
		idle();
	}

	static String toastOf(Resetport tools, int item, String input) throws Exception {
		return toastAfter(() -> run(tools, item, input, null));
	}

	static List<String> table(Resetport tools) {
		return rows(tools.tbl_gnmsoutput);
	}

	// Clicks the button at the end of the table row whose first cell is given.
	static void press(Resetport tools, String firstCell) {
		List<String> rows = table(tools);
		// The match takes the first cell plus "|", so "5GHz" does not also match a row whose first
		// cell is "5GHzX". The first matching row wins.
		for (int r = 0; r < rows.size(); r++)
			if (rows.get(r).startsWith(firstCell + "|")) {
				ViewGroup row = (ViewGroup) tools.tbl_gnmsoutput.getChildAt(r);
				// The last cell of the row is taken to be its button, such as Delete, Restore or
				// Edit.
				row.getChildAt(row.getChildCount() - 1).performClick();
				idle();
				return;
			}
		throw new AssertionError("no row " + firstCell + " in " + rows);
	}

	@Test
	public void resetPortPrefilledFromTheLastTest() throws Exception {
		saveLogin(USER, PASSWORD);
		Testport testport = open(0, Testport.class);
		wifiOnly(testport);
		TestportTest.test(testport, "ldg_dalat01", false);
		Resetport tools = open(1, Resetport.class);
		wifiOnly(tools);
		// Opens the reset dialog without pressing OK, only to read the port it was prefilled with
		// from the Testport run above.
		tools.listView.performItemClick(null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("192.0.2.11:1/1/3/7", ((EditText) dialog.findViewById(R.id.editSerialNo)).getText().toString());
		// null input keeps that prefilled port, so the reset goes to the port the last test found.
		assertEquals("Reset port: Đã reset port 192.0.2.11:1/1/3/7", toastOf(tools, 0, null));
	}

	@Test
	public void syncVisa() throws Exception {
		assertEquals("Đồng bộ Visa: Đã đồng bộ Visa cho ldg_baoloc02", toastOf(tools(), 1, "ldg_baoloc02"));
	}

	@Test
	public void rebootFromOlt() throws Exception {
		assertEquals("Reboot từ OLT: Đã reboot ONT VNPT1a2b3c4d", toastOf(tools(), 2, "LDG.215.G01:1/1/2/4/9"));
	}

	@Test
	public void rebootFromGnms() throws Exception {
		assertEquals("Reboot từ GNMS: Đã reboot ONT " + ONT, toastOf(tools(), 3, ONT));
	}

	@Test
	public void createdBackupIsListed() throws Exception {
		Resetport tools = tools();
		assertTrue(toastOf(tools, 4, GW040H).startsWith("Tạo file backup: Đã tạo file backup "));
		run(tools, 5, GW040H, null);
		assertEquals(1, table(tools).size());
		// Expects a date such as 05/03/2026 14:07, then the firmware version, then the Delete
		// button text, since tool 5 lists backups for deletion.
		assertTrue(table(tools).get(0).matches("\\d\\d/\\d\\d/20\\d\\d \\d\\d:\\d\\d\\|GW040H_V1.2.7\\|Delete"));
	}

	@Test
	public void deletedBackupIsGoneFromTheList() throws Exception {
		Resetport tools = tools();
		run(tools, 4, ONT, null);
		run(tools, 4, ONT, null);
		run(tools, 5, ONT, null);
		List<String> before = table(tools);
		// Two backups made one after the other. If both carry the same minute, press still acts on
		// the first matching row, the one before.get(0) came from.
		assertEquals(2, before.size());
		assertTrue(toastAfter(() -> press(tools, before.get(0).split("\\|")[0])).startsWith("Xóa file buckup: Đã xóa file backup "));
		// After the delete the tool list shows all ten entries again.
		assertEquals(10, tools.listView.getCount());
		run(tools, 5, ONT, null);
		// Listing again leaves exactly the row that was second before the delete.
		assertEquals(before.subList(1, 2), table(tools));
	}

	@Test
	public void restoreBackup() throws Exception {
		Resetport tools = tools();
		run(tools, 4, GW040H, null);
		run(tools, 6, GW040H, null);
		// Tool 6 lists the same backups with a Restore button instead of Delete.
		assertTrue(table(tools).get(0).endsWith("|Restore"));
		assertTrue(toastAfter(() -> press(tools, table(tools).get(0).split("\\|")[0]))
				.startsWith("Khôi phục Buckup: Đã khôi phục cấu hình "));
	}

	@Test
	public void ontInfo() {
		Resetport tools = tools();
		run(tools, 7, ONT, null);
		assertTrue(table(tools).contains("modelName|G-240W-B"));
		assertTrue(table(tools).contains("softwareVersion|3FE56756AFGA89"));
	}

	static Spinner spinner(Resetport tools, int id) {
		return (Spinner) tools.findViewById(id);
	}

	@Test
	public void wifiChangeShowsOnTheNextView() throws Exception {
		Resetport tools = tools();
		run(tools, 8, ONT, null);
		assertTrue(table(tools).contains("ssid|CaPhe_Me_Linh"));
		press(tools, "SSID1");
		assertEquals("CaPhe_Me_Linh", ((EditText) tools.findViewById(R.id.edSSsid)).getText().toString());
		// Pressing Edit on the SSID1 row fills the form with that entry's current values.
		assertEquals("WPA2-PSK", spinner(tools, R.id.spnauthMode).getSelectedItem());
		((EditText) tools.findViewById(R.id.edSSsid)).setText("Cà phê Mê Linh #2");
		// Spinner position 3 is saved as WPAPSKWPA2PSK, which the Wi-Fi view shows after the next
		// listing, while the form shows the stored value as WPA2-PSK.
		spinner(tools, R.id.spnauthMode).setSelection(3);
		idle();
		assertEquals("Sửa cấu hình Wifi: Đã lưu cấu hình SSID1",
				toastAfter(() -> tools.findViewById(R.id.btnSetwifi).performClick()));
		run(tools, 8, ONT, null);
		assertTrue(table(tools).contains("ssid|Cà phê Mê Linh #2"));
		assertTrue(table(tools).contains("authMode|WPAPSKWPA2PSK"));
	}

	@Test
	public void gw040hWifiFormSelectsByKey() throws Exception {
		TestportTest.tested("ldg_ftth04");
		Resetport tools = open(1, Resetport.class);
		// null keeps the serial the dialog was prefilled with from tested("ldg_ftth04").
		run(tools, 8, null, null);
		assertTrue(table(tools).contains("index|2"));
		// This device's form selects spinner items by the stored key: "false", WPA2-PSK and AES
		// are shown as chosen.
		press(tools, "5GHz");
		assertEquals("false", spinner(tools, R.id.spnEnable).getSelectedItem());
		assertEquals("WPA2-PSK", spinner(tools, R.id.spnauthMode).getSelectedItem());
		assertEquals("AES", spinner(tools, R.id.spnencrypt).getSelectedItem());
		spinner(tools, R.id.spnEnable).setSelection(0);
		spinner(tools, R.id.spnauthMode).setSelection(2);
		spinner(tools, R.id.spnencrypt).setSelection(2);
		idle();
		tools.findViewById(R.id.btnSetwifi).performClick();
		run(tools, 8, GW040H, null);
		List<String> wifi = table(tools);
		// Takes the rows from the 5GHz header on, so the checks below look only at that radio's
		// settings.
		List<String> radio5 = wifi.subList(wifi.indexOf("5GHz|Edit"), wifi.size());
		assertTrue(radio5.contains("enable|true"));
		// Positions 0, 2 and 2 of the three spinners are expected back as enable true, authMode 4
		// and encrypt TKIP/AES.
		assertTrue(radio5.contains("authMode|4"));
		assertTrue(radio5.contains("encrypt|TKIP/AES"));
	}

	@Test
	public void pingHost() {
		Resetport tools = tools();
		run(tools, 9, GW040H, "portal.example");
		assertTrue(table(tools).contains("host|portal.example"));
		assertTrue(table(tools).contains("avgTime|12 ms"));
	}

	@Test
	public void serviceErrorsAndTheBackButton() throws Exception {
		Resetport tools = tools();
		assertEquals("Thông tin Ont: Không tìm thấy ONT XYZ", toastOf(tools, 7, "XYZ"));
		// btnCancel takes the screen from an output view back to the full list of ten tools.
		tools.btnCancel.performClick();
		assertEquals(10, tools.listView.getCount());
		assertEquals("Reboot từ OLT: Port 192.0.2.11:1/1/3/7 không phải port GPON", toastOf(tools, 2, "192.0.2.11:1/1/3/7"));
		assertEquals("Xóa file Backup: Không tìm thấy ONT XYZ", toastOf(tools, 5, "XYZ"));
		saveLogin(USER, "sai");
		Resetport wrongPassword = open(1, Resetport.class);
		assertEquals("Reboot từ GNMS: Sai tên đăng nhập hoặc mật khẩu", toastOf(wrongPassword, 3, ONT));
		// ---no answer from the service: the last answer is not shown again, and the screen stays
		server.stop(0);
		// With no answer, the toast must not repeat the earlier login error, and a later tool
		// still gets its own titled toast.
		assertFalse(toastOf(wrongPassword, 0, "192.0.2.11:1/1/3/7").contains("Sai tên"));
		assertTrue(toastOf(wrongPassword, 7, ONT).startsWith("Thông tin Ont: "));
	}
}
