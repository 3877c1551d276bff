/*
 * Drives Testport, the launcher's first item, against the ServiceStandIn server. test types an
 * account or port, presses Test or Enter, then waits until btntest is enabled again; that is taken
 * as the sign the answer is on screen. The checks cover the tables tl2Coll, tl3Coll, tlVNNinfo and
 * tlMyTVinfo, the values left in AlinetestAplication for Resetport, the quality helpers, and the
 * error toasts. Monitoring is run by hand: an hour-long TimerPeriod keeps only the first run
 * automatic, tick calls timerTask.run directly, and series reads the chart data by reflection.
 */
package vn.briveren.lamdong.alinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;

public class TestportTest extends AppHarness {

	static Testport tested(String input) throws Exception {
		saveLogin(USER, PASSWORD);
		// Saves the login, then opens a fresh Testport from the launcher.
		return test(open(0, Testport.class), input, false);
	}

	// Types the input, then the Test button or Enter, and waits for the answer.
	static Testport test(Testport testport, String input, boolean enter) throws Exception {
		EditText inputField = (EditText) testport.findViewById(R.id.InputportAcc);
		inputField.setText(input);
		if (enter)
			inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		else
			testport.findViewById(R.id.btnTest).performClick();
		// Depends on btntest being disabled while a request is running; if it were enabled at the
		// click, the wait would end before the answer arrives.
		waitUntil(() -> testport.btntest.isEnabled());
		return testport;
	}

	static AlinetestAplication app(Testport testport) {
		return (AlinetestAplication) testport.getApplication();
	}

	@Test
	public void testingAnAccountShowsTheLineAndKeepsItForTheTools() throws Exception {
		Testport testport = tested("ldg_dalat01");
		assertTrue(rows(testport.tl2Coll).contains("Port|192.0.2.11:1/1/3/7"));
		assertTrue(rows(testport.tl3Coll).contains("Chất lượng|Rất tốt|Tốt"));
		assertTrue(rows(testport.tlVNNinfo).contains("Account|ldg_dalat01/dl01pw"));
		assertTrue(rows(testport.tlMyTVinfo).contains("Account|mytv_dalat01"));
		assertEquals(View.VISIBLE, testport.tlMyTVinfo.getVisibility());
		// These are the values AlinetestAplication keeps for Resetport, whose reset dialog is then
		// prefilled with this port.
		assertEquals("192.0.2.11:1/1/3/7", app(testport).getPort());
		assertEquals("ldg_dalat01", app(testport).getVnnAccount());
		assertEquals("mytv_dalat01", app(testport).getMytvAccount());
		assertEquals("ZTE-H108N", app(testport).getSerialNo());
		assertEquals(View.VISIBLE, testport.btnmonitor.getVisibility());
	}

	@Test
	public void eachDeviceTypeHasItsTablesAndMonitorOnlyWhenUp() throws Exception {
		Testport testport = tested("ldg_ductrong03");
		assertTrue(rows(testport.tl2Coll).contains("Loại Tbị|SML ADSL"));
		assertTrue(rows(testport.tl3Coll).contains("Chất lượng|Kém|Đạt"));
		// For this ADSL account the test expects no monitor button, a hidden MyTV table and an
		// empty MyTV account in the application.
		assertEquals(View.INVISIBLE, testport.btnmonitor.getVisibility());
		assertEquals(View.INVISIBLE, testport.tlMyTVinfo.getVisibility());
		assertEquals("", app(testport).getMytvAccount());

		test(testport, "LDG.301.S02:1/0/0/5", true);
		assertTrue(rows(testport.tl2Coll).contains("Mô tả|KH Bảo Lộc - Metro"));
		assertTrue(rows(testport.tl3Coll).contains("CLlỗi bit|Xuất sắc|Kém"));
		assertEquals("192.0.2.21:1/0/0/5", app(testport).getPort());
		assertEquals("NA", app(testport).getSerialNo());
		assertEquals(View.VISIBLE, testport.btnmonitor.getVisibility());

		test(testport, "192.0.2.31:1/1/2/4/9", true);
		// The table shows the ONU id apart, as "Onuid:9", while the application keeps the whole
		// port with /9.
		assertTrue(rows(testport.tl2Coll).contains("Port|192.0.2.31:1/1/2/4 Onuid:9"));
		assertTrue(rows(testport.tl3Coll).contains("CL suy hao|Xuất sắc|Rất tốt"));
		assertEquals("192.0.2.31:1/1/2/4/9", app(testport).getPort());
		assertEquals("VNPT1a2b3c4d", app(testport).getSerialNo());
		assertEquals("mytv_ftth04", app(testport).getMytvAccount());
		assertEquals(View.VISIBLE, testport.btnmonitor.getVisibility());
	}

	@Test
	public void qualityWordsAndMissingValues() throws Exception {
		Testport testport = open(0, Testport.class);
		// Expected words for "0" to "6". Only "1" to "5" give a word, from Xuất sắc down to Kém;
		// "0", "6" and "N/A" give "".
		String[] words = { "", "Xuất sắc", "Rất tốt", "Tốt", "Đạt", "Kém", "" };
		for (int quality = 0; quality < words.length; quality++)
			assertEquals(words[quality], testport.GetQuanlity(String.valueOf(quality)));
		assertEquals("", testport.GetQuanlity("N/A"));
		// convertdouble is expected to give 0 for "-12345", "-2" and "", but to keep "-3" and
		// "24.5" as numbers.
		assertEquals(0, testport.convertdouble("-12345"), 0);
		assertEquals(0, testport.convertdouble("-2"), 0);
		assertEquals(0, testport.convertdouble(""), 0);
		assertEquals(-3, testport.convertdouble("-3"), 0);
		assertEquals(24.5, testport.convertdouble("24.5"), 0);
	}

	@Test
	public void emptyInputWrongPasswordAndUnknownPort() throws Exception {
		saveLogin(USER, PASSWORD);
		Testport testport = open(0, Testport.class);
		assertEquals("Nhập Account hoặc Port", toastAfter(() -> testport.btntest.performClick()));
		testport.etInputPortAcc.setText("192.0.2.99:1/1/1/1");
		assertEquals("Không tìm thấy account hoặc port 192.0.2.99:1/1/1/1",
				toastAfter(() -> testport.btntest.performClick()));
		// An unknown port leaves tl2Coll with no rows.
		assertEquals(0, testport.tl2Coll.getChildCount());

		saveLogin(USER, "sai");
		Testport wrongPassword = open(0, Testport.class);
		wrongPassword.etInputPortAcc.setText("ldg_dalat01");
		assertEquals("Sai tên đăng nhập hoặc mật khẩu", toastAfter(() -> wrongPassword.btntest.performClick()));
		assertEquals(0, wrongPassword.tl2Coll.getChildCount());
		// After a login error, the stored port keeps its empty starting value.
		assertEquals("", app(wrongPassword).getPort());

		// ---no answer from the service: no crash, and the last line is not shown again
		Testport offline = tested("ldg_dalat01");
		server.stop(0);
		offline.etInputPortAcc.setText("ldg_ftth04");
		assertEquals("Lỗi lấy dữ liệu!", toastAfter(() -> offline.btntest.performClick()));
		assertEquals(0, offline.tl2Coll.getChildCount());
		// The failed request clears the port stored by the earlier successful test of ldg_dalat01,
		// so Resetport gets "" and not the old line.
		assertEquals("", app(offline).getPort());
	}

	static XYSeries series(Testport testport, String name) throws Exception {
		Field field = Testport.class.getDeclaredField(name);
		// setAccessible lets the read work even when the field is private. A wrong name throws
		// NoSuchFieldException.
		field.setAccessible(true);
		return (XYSeries) field.get(testport);
	}

	// Starts monitoring; the timer's first run is at once, the next one the test makes itself.
	static Testport monitored(String input) throws Exception {
		return monitor(tested(input));
	}

	static Testport monitor(Testport testport) throws Exception {
		// 3600000 ms is one hour, so the timer's repeat never fires during a test and only tick
		// adds runs.
		testport.TimerPeriod = 3600000;
		testport.btnmonitor.performClick();
		// The first run is expected to set Seriscale to 10. The test waits for that and for
		// btntest, so the first points exist before tick.
		waitUntil(() -> testport.Seriscale == 10 && testport.btntest.isEnabled());
		return tick(testport);
	}

	static Testport tick(Testport testport) throws Exception {
		int at = testport.Seriscale;
		testport.timerTask.run();
		// Waits for Seriscale to pass its value from before the run, which shows this run's point
		// was added.
		waitUntil(() -> testport.Seriscale > at && testport.btntest.isEnabled());
		return testport;
	}

	@Test
	public void monitoringAddsAPointEachRunUntilStopped() throws Exception {
		Testport testport = monitored("ldg_dalat01");
		assertTrue(((FrameLayout) testport.findViewById(R.id.SNRGraph)).getChildAt(0) instanceof GraphicalView);
		assertEquals(2, series(testport, "DownSnrSeries").getItemCount());
		assertEquals(12.3, series(testport, "DownSnrSeries").getY(1), 0);
		assertEquals(12.5, series(testport, "UpAttSeries").getY(1), 0);
		// ---one TestPort_JSON call between two runs: 15 MB down, 2.5 MB up in 10 s
		assertEquals(1, series(testport, "DownBwtSeries").getItemCount());
		assertEquals(12.0, series(testport, "DownBwtSeries").getY(0), 0);
		assertEquals(2.0, series(testport, "UpBwtSeries").getY(0), 0);

		testport.btnstopmonitor.performClick();
		// Stopping drops the timer and swaps which of the two buttons is enabled.
		assertNull(testport.timer);
		assertTrue(testport.btnmonitor.isEnabled());
		assertFalse(testport.btnstopmonitor.isEnabled());
	}

	@Test
	public void sl2AndGponChartsAndTheStopAfter300s() throws Exception {
		Testport sl2 = monitored("ldg_baoloc02");
		assertEquals(12.7, series(sl2, "DownAttSeries").getY(1), 1e-9);
		assertEquals(48.0, series(sl2, "DownBwtSeries").getY(0), 0);
		assertEquals(10.0, series(sl2, "UpBwtSeries").getY(0), 0);

		Testport gpon = monitored("ldg_ftth04");
		assertEquals(22.9, series(gpon, "DownAttSeries").getY(1), 0);
		assertEquals(0.0, series(gpon, "DownBwtSeries").getY(0), 0);
		assertEquals(30.0, series(gpon, "UpBwtSeries").getY(0), 0);
		// From 290, one more run reaches the 300 s limit in the test name, and monitoring stops by
		// itself.
		gpon.Seriscale = 290;
		tick(gpon);
		assertNull(gpon.timer);
		assertTrue(gpon.btnmonitor.isEnabled());
		assertFalse(gpon.btnstopmonitor.isEnabled());

		// ---monitoring again starts from 0 with one chart of each; a test after the next stop clears them
		monitor(gpon);
		assertNotNull(gpon.timer);
		FrameLayout att = (FrameLayout) gpon.findViewById(R.id.ATTGraph);
		// Monitoring again replaces the old chart, so the frame holds one view rather than two.
		assertEquals(1, att.getChildCount());
		gpon.Seriscale = 290;
		tick(gpon);
		test(gpon, "ldg_ductrong03", false);
		// A new test after monitoring has stopped removes the charts and, for this ADSL account,
		// hides the MyTV table again.
		assertEquals(0, att.getChildCount());
		assertEquals(View.INVISIBLE, gpon.tlMyTVinfo.getVisibility());
	}
}
