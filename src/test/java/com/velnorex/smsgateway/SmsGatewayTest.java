/*
 * Drives both activities and the gateway service under Robolectric, checking behaviour through
 * saved setting files, list rows, dialogs, toasts, started and stopped services and scheduled
 * alarms. Before a screen or the service is created, settings are seeded as sgs_*.txt files in the
 * app's files directory, from which they are loaded on create. Poll tests run a local
 * GatewayServer on a free port, fed a queue file whose lines hold an identifier, a number and a
 * text separated by tabs, and point the server setting at it. Asynchronous results are awaited
 * with waitFor, which keeps running the main looper until a condition holds.
 */
package com.velnorex.smsgateway;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Process;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.*;
import anywheresoftware.b4a.keywords.Common;
import com.sun.net.httpserver.HttpServer;
import gateway.GatewayServer;
import java.nio.file.*;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SmsGatewayTest {
	/**
	 * ID is exactly 20 characters, the length the identifier dialog demands.
	 */
	static final String ID = "ABCDEFGHIJ0123456789", GATEWAY = "com.velnorex.smsgateway.smsgateway";
	static final String CLOSED = "http://127.0.0.1:1"; // nothing listens there
	Application app;
	HttpServer server;

	/**
	 * common._process_globals is called directly because main.initializeProcessGlobals runs it at
	 * most once per process; this puts common's values, such as _settid set by one test, back to
	 * their defaults.
	 */
	@Before
	public void reset() throws Exception {
		app = RuntimeEnvironment.getApplication();
		smsgateway.processBA = null;
		common._process_globals();
	}

	@After
	public void stopServer() {
		if (server != null) server.stop(0);
	}

	void put(String name, String text) throws Exception {
		Files.writeString(app.getFilesDir().toPath().resolve(name), text);
	}

	String get(String name) throws Exception {
		return Files.readString(app.getFilesDir().toPath().resolve(name));
	}

	/**
	 * Port 0 lets the system pick a free port; the returned URL is what tests save as the server
	 * setting.
	 */
	String startServer(String queue) throws Exception {
		server = GatewayServer.start(0, Files.writeString(Files.createTempFile("queue", ".txt"), queue));
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Up to 200 rounds of 25 ms, about five seconds, running posted main-thread work each round;
	 * the final assert fails the test if the condition never held.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Gives null when nothing was recorded, so assertNull(started()) checks that no service
	 * started.
	 */
	static String name(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Each call consumes one recorded start, so repeated calls walk through the starts in order.
	 */
	String started() {
		return name(shadowOf(app).getNextStartedService());
	}

	String stopped() {
		return name(shadowOf(app).getNextStoppedService());
	}

	/**
	 * Rows are read back as maps: text1 is a row's first line and text2 its second.
	 */
	static String line(ListView list, int position, String text) {
		return ((Map<?, ?>) list.getItemAtPosition(position)).get(text).toString();
	}

	static void click(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * A non-null input is typed into the dialog's EditText before the button is clicked; the
	 * looper then runs so the result sub finishes before the next assert.
	 */
	static void press(int button, String input) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (input != null) ((EditText) shadowOf(dialog).getView()).setText(input);
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	ShadowAlarmManager alarms() {
		return shadowOf(app.getSystemService(AlarmManager.class));
	}

	@Test
	public void launchStartsGatewayLeftOnAndListsItemsThatWork() throws Exception {
		put("sgs_sg.txt", "true");
		// setupActivity runs create and resume, so the list is already built and the saved-on
		// gateway already started.
		ListView list = Robolectric.setupActivity(main.class)._lvmain.getObject();
		assertEquals(4, list.getCount());
		assertEquals("Stop SMS Gateway", line(list, 0, "text1"));
		assertEquals(GATEWAY, started());
		// Rows 1 to 3 are settings, help and about; row 0 would stop the gateway.
		click(list, 1);
		assertEquals("com.velnorex.smsgateway.settings", name(shadowOf(app).getNextStartedActivity()));
		click(list, 2);
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals(common._url_help, help.getDataString());
		click(list, 3);
		assertEquals(common._lng_about_text, dialogMessage());
		assertEquals("85055F9B2F49BF2EC1E6A566E7D9B70E", common._geturlkey(main.processBA, "https://www.example.com"));
	}

	@Test
	public void settingsListShowsSavedValuesAndItsDialogsApplyTheRules() throws Exception {
		put("sgs_id.txt", ID);
		// An interval that isn't a number is expected to show as 60 seconds.
		put("sgs_int.txt", "soon");
		put("sgs_sc.txt", "7");
		ListView list = Robolectric.setupActivity(settings.class)._lvsettings.getObject();
		assertEquals("http://server.fleetportal.example", line(list, 0, "text2"));
		assertEquals(ID, line(list, 1, "text2"));
		assertEquals("Check for new SMS every 60 seconds", line(list, 2, "text2"));
		assertEquals("Number filter is not set", line(list, 3, "text2"));
		assertEquals("7", line(list, 4, "text2"));
		click(list, 1);
		// An empty identifier fails the 20-character rule and brings up the error box instead of
		// saving.
		press(BUTTON_POSITIVE, "");
		assertEquals(common._lng_sms_gateway_identifier_20_char_long, dialogMessage());
		click(list, 1);
		press(BUTTON_POSITIVE, ID);
		assertEquals(ID, get("sgs_id.txt"));
		click(list, 2);
		press(BUTTON_POSITIVE, "10");
		assertEquals("Lowest value is 30 seconds", dialogMessage());
		click(list, 2);
		press(BUTTON_POSITIVE, "45");
		assertEquals("45", get("sgs_int.txt"));
		click(list, 3);
		press(BUTTON_POSITIVE, "+370");
		assertEquals("+370", get("sgs_nf.txt"));
		click(list, 4);
		// The confirmation has no text field, so only its Yes button is pressed.
		press(BUTTON_POSITIVE, null);
		assertEquals("0", get("sgs_sc.txt"));
		assertEquals("0", line(list, 4, "text2"));
	}

	@Test
	public void pollCycleSendsQueuedSmsAndAlwaysSchedulesNextStart() throws Exception {
		// 200 characters, to check that only the first 160 are sent.
		String text = "x".repeat(200);
		// Of four queued lines, the two for ID whose numbers match the +370 filter are sent, the
		// OTHERID line is skipped and +44700 is filtered out, so the counter file reads 2 and the
		// last text sent is the long one.
		put("sgs_server.txt", startServer(ID + "\t+37061\tHello\nOTHERID\t+37062\tNot mine\n"
				+ ID + "\t+44700\tFiltered out\n" + ID + "\t+37063\t" + text + "\n"));
		put("sgs_id.txt", ID);
		put("sgs_sg.txt", "true");
		put("sgs_nf.txt", "+370");
		// A 10-second interval is below the lowest of 30, and the alarm below is expected about 30
		// s out.
		put("sgs_int.txt", "10");
		long now = System.currentTimeMillis();
		ServiceController<smsgateway> service = Robolectric.buildService(smsgateway.class).create().startCommand(0, 1);
		Notification shown = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals("SMS Gateway is running", shown.extras.getString(Notification.EXTRA_TEXT));
		// The poll runs asynchronously; the next-start alarm being set marks the end of the cycle.
		waitFor(() -> alarms().peekNextScheduledAlarm() != null);
		assertEquals("2", get("sgs_sc.txt"));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("+37063", sms.getDestinationAddress());
		assertEquals(text.substring(0, 160), sms.getText());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// Delta form of assertEquals: the trigger must fall within 5 s of 30 s from now.
		assertEquals(30000, alarm.triggerAtTime - now, 5000);
		// The service is expected to stop itself once the cycle ends and leave the restart to the
		// alarm.
		assertEquals(GATEWAY, stopped());
		// the alarm restarts the service through its receiver
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		assertEquals(GATEWAY, started());
		service.destroy();
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		// a failed poll schedules the next start too
		put("sgs_server.txt", CLOSED);
		Robolectric.buildService(smsgateway.class).create().startCommand(0, 1);
		waitFor(() -> alarms().peekNextScheduledAlarm() != null);
		assertEquals(GATEWAY, stopped());
	}

	@Test
	public void startNeedsIdentifierThenStopCancelsSchedule() throws Exception {
		ListView list = Robolectric.setupActivity(main.class)._lvmain.getObject();
		click(list, 0);
		assertEquals(common._lng_identifier_is_not_set_can_be_found_in_user_account, dialogMessage());
		assertNull(started());
		// Sets the identifier in memory only; a successful start saves the flag itself.
		common._settid = ID;
		click(list, 0);
		assertEquals("true", get("sgs_sg.txt"));
		assertEquals(GATEWAY, started());
		assertEquals("SMS Gateway is started", ShadowToast.getTextOfLatestToast());
		assertEquals("Stop SMS Gateway", line(list, 0, "text1"));
		// Fires at 1000 ms after the epoch; it only plants a pending alarm that stop must cancel.
		Common.StartServiceAt(main.processBA, smsgateway.class, 1000, true);
		click(list, 0);
		assertEquals("false", get("sgs_sg.txt"));
		assertEquals(GATEWAY, stopped());
		assertNull(alarms().peekNextScheduledAlarm());
		assertEquals("Start SMS Gateway", line(list, 0, "text1"));
	}

	@Test
	public void backKeyHidesOrExits() throws Exception {
		main activity = Robolectric.setupActivity(main.class);
		// True means the key was consumed and the exit dialog shown instead of the default back
		// action.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(common._lng_this_will_exit_app, dialogMessage());
		// Hide finishes the screen but leaves the gateway running.
		press(BUTTON_NEGATIVE, null);
		assertTrue(activity.isFinishing());
		assertNull(stopped());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		press(BUTTON_POSITIVE, null);
		// Robolectric records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(GATEWAY, stopped());
	}

	@Test
	public void serverUrlIsTakenOnlyWhenItAnswers() throws Exception {
		String url = startServer("");
		ListView list = Robolectric.setupActivity(settings.class)._lvsettings.getObject();
		click(list, 0);
		press(BUTTON_POSITIVE, url);
		// The URL check answers asynchronously, so the setting is polled until it changes.
		waitFor(() -> url.equals(common._settserver));
		assertEquals(url, get("sgs_server.txt"));
		assertEquals(url, line(list, 0, "text2"));
		click(list, 0);
		press(BUTTON_POSITIVE, CLOSED);
		waitFor(() -> common._lng_wrong_server_url.equals(dialogMessage()));
		// A server that doesn't answer leaves the saved URL as it was.
		assertEquals(url, common._settserver);
	}
}
