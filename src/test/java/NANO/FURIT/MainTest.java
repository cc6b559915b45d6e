/*
 * Drives main through Screen as a user would and checks both what it shows and what reaches the
 * Dryer server. Each test builds a fresh Screen in start, and end closes that Screen's dryer. The
 * connect helper taps con1 and waits for the first reading. The frame helper skips the socket and
 * feeds one frame straight into main's data handler, with a chosen status. Ticks and the end
 * dialog come only after a test moves the app's clock with Screen.pass.
 */
package NANO.FURIT;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MainTest {
	static final String DISCONNECTED = "ارتباط قطع";
	Screen s;

	@Before
	public void start() throws Exception {
		s = new Screen();
	}

	@After
	public void end() throws Exception {
		// Each Screen owns its own Dryer, so this closes the one from the current test's start and
		// leaves nothing connected for the next test.
		s.dryer.close();
	}

	void connect() throws Exception {
		s.tap("con1");
		// The "25C" reading can only come from a frame the dryer sent, so once this returns the
		// socket is up and has carried data both ways.
		s.until(() -> s.text("temp_num").equals("25C"));
	}

	void frame(String status) throws Exception {
		// Everything but the status is fixed, so two calls differ only in the character placed
		// just before the closing '*'. The work runs on the main thread, where main's handlers
		// run.
		s.onMain(() -> main._astreams_newdata(("F500:30$40&50%20/90>60<12(1)" + status + "*").getBytes("UTF8")));
	}

	/**
	 * The view's name is the assertion message, so a failure says which view had the wrong
	 * visibility.
	 */
	void assertShown(boolean shown, String... names) {
		for (String name : names)
			assertEquals(name, shown, s.visible(name));
	}

	@Test
	public void startShowsTheDisconnectedViewAndTicksEveryThreeSeconds() throws Exception {
		assertEquals("--C", s.text("temp_num"));
		assertEquals("--%", s.text("rh_num"));
		assertEquals(DISCONNECTED, s.text("off_info"));
		assertShown(true, "con1", "off_info");
		assertShown(false, "con2", "program1", "run", "stop");
		s.onMain(() -> main._program1_checkedchange(true));
		// At 2900 ms no tick has come yet, so the run button that checking program1 showed is
		// still there.
		s.pass(2900);
		assertShown(true, "run");
		// At 3100 ms the first tick has run with nothing connected and has hidden run again.
		s.pass(200);
		assertShown(false, "run");
	}

	@Test
	public void connectShowsCon2AndSendsThePendingCodRead() throws Exception {
		s.tap("con1");
		assertEquals("در حال اتصال", s.toast());
		s.until(() -> s.visible("con2"));
		assertShown(false, "con1");
		// Waiting for exactly one message shows that the read queued before connecting goes out
		// once, and first.
		s.until(() -> s.dryer.received.size() == 1);
		assertEquals("COD_READ", s.dryer.received.get(0));
	}

	@Test
	public void connectWithNothingListeningShowsTheWifiError() throws Exception {
		// A port is bound and then freed when the try block ends, so nothing listens there. The
		// redirect set inside overrides the one Screen set, and SocketWrapper.Connect reads it at
		// tap time.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("socket.redirect", "127.0.0.1:" + closed.getLocalPort());
		}
		s.tap("con1");
		s.until(() -> "مشکل در اتصال wifi".equals(s.toast()));
		assertShown(true, "con1", "off_info");
		assertShown(false, "con2");
	}

	@Test
	public void framesSetTheReadingsAndEachTickSendsRead() throws Exception {
		connect();
		assertEquals("60%", s.text("rh_num"));
		assertEquals("50", s.text("temp_set"));
		assertEquals("30", s.text("rh_set"));
		s.pass(3000);
		// Once 3000 ms have passed, a tick must add READ to what the dryer has received.
		s.until(() -> s.dryer.received.contains("READ"));
	}

	@Test
	public void aProgramShowsItsRowsAndItsTime() throws Exception {
		connect();
		s.tap("program1");
		assertShown(true, "label1", "label2", "temp_set", "time_set", "run");
		assertShown(false, "label3", "rh_set");
		assertEquals("90", s.text("time_set"));
		s.tap("program2");
		assertFalse(((RadioButton) s.view("program1")).isChecked());
		assertShown(true, "label3", "rh_set", "time_set", "run");
		assertEquals("60", s.text("time_set"));
	}

	@Test
	public void runSendsTheChosenProgramWithTheTypedValues() throws Exception {
		connect();
		s.tap("program1");
		s.type("temp_set", "40");
		s.type("time_set", "5");
		s.tap("run");
		// Program 1 goes out as "RUN2:" + temp + "%" + time + "*", so 40 and 5 give RUN2:40%5*.
		s.until(() -> s.dryer.received.contains("RUN2:40%5*"));
		s.tap("program2");
		s.type("temp_set", "45");
		s.type("rh_set", "20");
		s.type("time_set", "2");
		s.tap("run");
		// Program 2 also sends humidity, after a '/', so 45, 20 and 2 give RUN1:45%20/2*.
		s.until(() -> s.dryer.received.contains("RUN1:45%20/2*"));
	}

	@Test
	public void aRunningProgramShowsTheRunningView() throws Exception {
		connect();
		s.tap("program1");
		s.type("time_set", "5");
		s.tap("run");
		s.until(() -> s.visible("stop"));
		assertEquals("5 دقیقه تا پایان کار", s.text("off_info"));
		assertShown(true, "info", "off_info", "run_pic");
		assertShown(false, "program1", "program2", "label1", "temp_set", "time_set");
	}

	@Test
	public void theStatusDecidesTheView() throws Exception {
		frame("7");
		assertShown(true, "info", "stop", "run_pic");
		assertShown(false, "off_info", "program1", "rh_set");
		frame("8");
		// The frame's fixed text includes 12, and status 8 must show it in info with a space on
		// each side.
		assertTrue(s.text("info").contains(" 12 "));
		assertShown(false, "off_info", "program2");
		frame("0");
		assertShown(true, "program1", "program2", "run");
		assertShown(false, "info", "stop", "run_pic", "off_info");
	}

	@Test
	public void stopClearsTheChoiceAndSendsStop() throws Exception {
		connect();
		s.tap("program1");
		s.tap("run");
		s.until(() -> s.visible("stop"));
		s.tap("stop");
		assertFalse(((RadioButton) s.view("program1")).isChecked());
		s.until(() -> s.visible("program1") && s.visible("program2"));
		assertTrue(s.dryer.received.contains("STOP"));
		assertShown(false, "stop", "info");
	}

	@Test
	public void aFrameKeepsWhatTheUserTyped() throws Exception {
		frame("0");
		s.type("temp_set", "45");
		assertEquals("45", s.text("temp_set"));
		assertEquals("20", s.text("rh_set"));
		s.tap("program2");
		s.type("rh_set", "25");
		s.type("time_set", "3");
		frame("0");
		// A second frame must not overwrite fields the user typed after the first one.
		assertEquals(Arrays.asList("45", "25", "3"), Arrays.asList(s.text("temp_set"), s.text("rh_set"), s.text("time_set")));
	}

	@Test
	public void sCutGivesNullForDelimitersOutOfOrder() throws Exception {
		assertEquals("25", main._s_cut("F500:25$60&", ":", "$"));
		// When the end delimiter comes before the start one, the result is the text NULL, not a
		// Java null.
		assertEquals("NULL", main._s_cut("F500:25$60&", "&", "$"));
	}

	@Test
	public void con2OrTheDryerClosesTheConnection() throws Exception {
		connect();
		s.tap("con2");
		assertShown(true, "con1", "off_info");
		assertShown(false, "con2", "program1");
		assertFalse(main._socket1.getConnected());
		s.pass(3000);
		// After con2, three seconds of ticks add nothing: COD_READ stays the only message
		// received.
		assertEquals(1, s.dryer.received.size());
		s.tap("con1");
		s.until(() -> s.visible("con2"));
		// Here the dryer drops the connection from its side, and the screen must still go back to
		// con1.
		s.dryer.close();
		s.until(() -> s.visible("con1"));
		assertShown(true, "off_info");
		assertFalse(main._socket1.getConnected());
	}

	void runToTheEnd() throws Exception {
		connect();
		s.tap("program1");
		s.type("time_set", "1");
		s.tap("run");
		s.until(() -> s.visible("stop"));
		s.pass(3000);
		// A one-minute run reaches its end on the next tick, and that end opens the dialog.
		s.until(() -> s.dialog() != null);
	}

	@Test
	public void theEndDialogSendsEndOnConfirm() throws Exception {
		runToTheEnd();
		s.press(AlertDialog.BUTTON_POSITIVE);
		s.until(() -> s.dryer.received.contains("TIME_RESET"));
		// END must be sent, and TIME_RESET must come straight after it.
		assertEquals(s.dryer.received.indexOf("END") + 1, s.dryer.received.indexOf("TIME_RESET"));
		assertShown(true, "program1", "program2", "run");
		assertShown(false, "stop", "info", "run_pic");
	}

	@Test
	public void leavingTheScreenDismissesTheDialogWithoutEnd() throws Exception {
		runToTheEnd();
		// pause runs on the main thread, as it would when a user leaves the screen; the dialog
		// must close without its positive answer.
		s.onMain(() -> s.controller.pause());
		s.until(() -> s.dialog() == null);
		s.pass(3000);
		assertFalse(s.dryer.received.contains("END"));
	}

	@Test
	public void theFirstBackShowsAHintAndTheSecondCloses() throws Exception {
		s.back();
		assertEquals("جهت خروج از  دکمه بازگشت را دوباره لمس کنید", s.toast());
		assertFalse(s.activity.isFinishing());
		s.back();
		assertTrue(s.activity.isFinishing());
	}

	@Test
	public void info3OpensTheProductPage() throws Exception {
		s.tap("info3");
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://vendor.example/home/product.html", i.getDataString());
	}
}
