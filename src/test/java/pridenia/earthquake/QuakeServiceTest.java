/*
 * Runs the quake service the way main starts it and drives the server through server.publish,
 * start and stop. Most tests open main with a simulated GPS fix at 35.7, 51.4. They then watch
 * three outputs: notification 1's title, the service's quake list and key-value store, and the
 * text captured from System.out, where messages such as gq1 appear. The helpers block with
 * waitUntil, so publish returns only once its record heads quakeservice._qlist. System.out is
 * swapped before each test and restored after, so captured text belongs to a single test.
 */
package pridenia.earthquake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import anywheresoftware.b4a.objects.ViewWrapper;

/** The quake service as main starts it, against the quake server stand-in. */
public class QuakeServiceTest extends AppTest {
	/**
	 * Titles of notification 1: ON while the link is up, OFF once the keep-alive tick has taken
	 * the link for lost.
	 */
	static final String ON = "\u062a\u0644\u0641\u0646 \u0634\u0645\u0627 \u06af\u0648\u0634 \u0628\u0647 \u0632\u0646\u06af \u0627\u0633\u062a";
	static final String OFF = "\u062a\u0644\u0641\u0646 \u0634\u0645\u0627 \u06af\u0648\u0634 \u0628\u0647 \u0632\u0646\u06af \u0646\u06cc\u0633\u062a!";
	/**
	 * Title notification 1 takes for a warning record, such as magnitude 100 within qD.
	 */
	static final String WARN = "\u0647\u0634\u062f\u0627\u0631 \u0648\u0642\u0648\u0639 \u0632\u0644\u0632\u0644\u0647";
	/**
	 * Holds everything written to System.out during a test; reset() is used so later checks only
	 * see text written after that point.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void captureServer() throws Exception {
		stdout = System.out;
		// UTF-8 with autoflush, so log() decodes with the same charset and sees each line as soon
		// as it is written.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void restore() {
		// Restores the stream saved before the test; without it later tests would keep writing
		// into this buffer.
		System.setOut(stdout);
	}

	@Test
	public void startConnectsSendsStoredSettingsAndReconnects() throws Exception {
		Robolectric.buildActivity(setting.class).setup();
		// Saved by the setting screen and sent later as the qD and qV fields of gq1.
		setting.mostCurrent._txtqd.setText("300");
		setting.mostCurrent._txtqv.setText("4.2");
		click(setting.mostCurrent._btnsave);
		openWithFix();
		assertTrue(title(shadowOf(quakeservice.mostCurrent).getLastForegroundNotification()).startsWith("\u067e\u06cc\u0634 \u0628\u06cc\u0646\u06cc"));
		assertEquals(ON, title(nm().getNotification(1)));
		assertTrue(shadowOf(main.mostCurrent._webview1.getObject()).getLastLoadedUrl().startsWith("https://www.quakenews.example/"));
		// the stand-in knows no quake yet, so nothing comes: the keep-alive tick takes the link for lost
		server.stop();
		idle(40000);
		waitUntil(() -> OFF.equals(title(nm().getNotification(1))));
		// The reconnect that follows runs partly on real threads, so a short real sleep and
		// idle(0) let it begin.
		idle(1800);
		Thread.sleep(100);
		idle(0);
		// The refusal is not logged yet because the failed attempt finishes later, so it is
		// awaited next.
		assertFalse(refused());
		waitUntil(this::refused);
		// Cleared so the gq1 check below matches only what was sent after reconnecting.
		out.reset();
		server.start();
		waitUntil(() -> quakeservice._connect);
		assertEquals(ON, title(nm().getNotification(1)));
		// location stored by main, settings stored by the setting screen
		waitUntil(() -> log().contains("gq1\u00a635.7\u00a651.4\u00a6300\u00a64.2\u00a6null"));
		// Alpha is far and small, so it adds a list entry but no notification; idle(50000) then
		// spans a keep-alive tick after data arrived, which must leave the link up.
		publish("10:00", "Alpha", "3.0", "29.1", "58.35");
		idle(50000);
		waitUntil(() -> log().contains(" []"));
		assertTrue(quakeservice._connect);
	}

	@Test
	public void reconnectOverAnOpenLinkMakesOneLinkThatStays() throws Exception {
		openConnected();
		waitUntil(() -> log().contains("gq1"));
		out.reset();
		// Setting old equal to the last receive time makes the next tick see no new data and
		// reconnect while the old link is still open.
		quakeservice._keepalive_old = quakeservice._keepalive_time; // nothing received since the last tick
		idle(50000);
		waitUntil(() -> log().contains("gq1"));
		// Thirty rounds of 200 ms clock plus 30 ms real time give background threads room to open
		// a second link or drop this one.
		for (int i = 0; i < 30; i++) {
			idle(200);
			Thread.sleep(30);
		}
		assertTrue(quakeservice._connect);
		// A limit of -1 keeps trailing empty pieces, so pieces minus one counts gq1 even at the
		// very end: "x gq1" splits into two pieces, giving 1.
		assertEquals(1, log().split("gq1", -1).length - 1);
	}

	@Test
	public void quakeRecordsAreListedStoredAndNotified() throws Exception {
		// Makes an asset file descriptor's data source read as asset@offset, so the alarm file can
		// be compared with the player's data source below.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		openWithFix(); // default settings: qD 250 km, qV 3.7, qB and qA true
		publish("10:01", "Alpha", "3.0", "29.1", "58.35"); // small and far: no notification
		assertEquals(ON, title(nm().getNotification(1)));
		// About 14 km from the fix, well inside 250 km, and 4.1 is above 3.7.
		publish("10:02", "Beta", "4.1", "35.8", "51.5"); // above qV within qD
		assertTrue(title(nm().getNotification(1)).contains("Beta"));
		publish("10:03", "Gamma", "5.3", "29.1", "58.35"); // strong (qB), far
		assertTrue(title(nm().getNotification(1)).contains("Gamma"));
		assertTrue(kv("last").startsWith("10:03\u00a6"));
		publish("10:04", "Delta", "100", "35.8", "51.5"); // warning within qD
		assertEquals(WARN, title(nm().getNotification(1)));
		MediaPlayer mp = quakeservice._mp.getObject();
		assertEquals(DataSource.toDataSource("asset@" + app.getAssets().openFd("red_alarm.mp3").getStartOffset()), shadowOf(mp).getDataSource());
		assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(mp).getState());
		assertTrue(kv("last").startsWith("10:03\u00a6")); // a warning is not stored as last
		// Newest first; 10:01 is no longer in the list once three newer records have come.
		assertEquals("10:04 10:03 10:02", times());
		server.publish("10:02", "1405/09/25", "R", "Beta", "4.1", "51.5", "35.8"); // a repeat replaces in place
		waitUntil(() -> kv("last").startsWith("10:02\u00a6"));
		assertEquals("10:04 10:03 10:02", times());
	}

	@Test
	public void broadcastStartsServiceThatOutwaitsAnUnreachableServerList() throws Exception {
		server.stop();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Calls the receiver directly with a boot intent; it must start quakeservice and carry
		// that intent in the b4a_internal_intent extra.
		new quakeservice.quakeservice_BR().onReceive(app, boot);
		Intent started = shadowOf(app).peekNextStartedService();
		assertEquals(quakeservice.class.getName(), started.getComponent().getClassName());
		assertEquals(boot.getAction(), ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
		runStartedServices();
		// Socket held before the first try; a different object later shows a new connection
		// attempt was made after the failed job.
		java.net.Socket first = quakeservice._socket1.getObject();
		waitUntil(() -> quakeservice._socket1.getObject() != first); // the failed job led to TrayConnect
		server.start();
		waitUntil(() -> quakeservice._connect);
	}

	/**
	 * Grants location, opens main and runs the services it started, then feeds a fix stamped with
	 * the current time. Waits until the service is connected and main holds a latitude.
	 */
	private void openWithFix() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		openMain();
		runStartedServices();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(35.7);
		l.setLongitude(51.4);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		waitUntil(() -> quakeservice._connect && main._mapmlat != 0);
	}

	/**
	 * The server takes longitude before latitude, so lat and lon are swapped here. Returning only
	 * once the record heads the list keeps the next publish from racing this one.
	 */
	private void publish(String time, String city, String mag, String lat, String lon) throws Exception {
		server.publish(time, "1405/09/25", "R", city, mag, lon, lat);
		waitUntil(() -> quakeservice._qlist.getSize() > 0 && String.valueOf(quakeservice._qlist.Get(0)).contains(city));
	}

	/**
	 * Joins the first field of each entry, split at the broken bar (U+00A6), which is its time,
	 * e.g. "10:04 10:03 10:02".
	 */
	private static String times() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < quakeservice._qlist.getSize(); i++)
			b.append(i > 0 ? " " : "").append(String.valueOf(quakeservice._qlist.Get(i)).split("\u00a6")[0]);
		return b.toString();
	}

	/**
	 * Opens a separate store on datastore.db in the files folder, reads the key and closes its
	 * database again, so each call sees what the service wrote. A missing key reads as "null".
	 */
	private String kv(String key) {
		try {
			keyvaluestore s = new keyvaluestore();
			s._initialize(null, app.getFilesDir().toString(), "datastore.db");
			String v = String.valueOf(s._get(key));
			s._sql.close();
			return v;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * True once the B4A log tag holds a line starting with the refusal text awaited after the
	 * server stops.
	 */
	private boolean refused() {
		return ShadowLog.getLogsForTag("B4A").stream().anyMatch(i -> i.msg.startsWith("Servidor no disponible"));
	}

	private String log() {
		return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
	}

	private ShadowNotificationManager nm() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * String.valueOf turns a missing title into "null" instead of throwing.
	 */
	private static String title(Notification n) {
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	private static void click(ViewWrapper<?> w) {
		w.getObject().performClick();
	}
}
