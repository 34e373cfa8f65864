/*
 * End-to-end tests of the main screen, run through Robolectric against the local QuakeServer. Most
 * tests open main, publish a quake record as (time, date, region, place, magnitude, longitude,
 * latitude), wait until a label changes and then check texts, colours, positions, WebView URLs and
 * started activities or services. recreate() rebuilds main the way Android does in the same
 * process, so static module state survives, unlike between tests. openLoggedIn puts an account ID
 * and a device location in the store before the service connects, so incoming records are handled
 * as for a logged-in user whose location is known.
 */
package pridenia.earthquake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import anywheresoftware.b4a.BA;

/** The main screen's jobs (DESIGN.md 1-8), through main as the app opens it. */
public class MainScreenTest extends AppTest {
	static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION, WEB = "https://www.quakenews.example/",
			LOADING = "file:///android_asset/loading.html", M46 = "\u06f4.\u06f6";

	/** Android recreates main in the same process (e.g. on rotation). */
	private main recreate() throws Exception {
		// A full pause, stop and destroy, while processBA, _kvs and main's statics stay as they
		// were.
		mainController.pause().stop().destroy();
		return openMain();
	}

	private static String url(WebView w) {
		return shadowOf(w).getLastLoadedUrl();
	}

	private static View view(main m, String id) {
		// Looks up a view by its resource id name, for views the test has no wrapper field for.
		return m.findViewById(m.getResources().getIdentifier(id, "id", m.getPackageName()));
	}

	/** An account signed up and logged in earlier (its ID and the device location are in the store). */
	private main openLoggedIn(String id, boolean credit) throws Exception {
		server.addAccount(id, "pass1234");
		if (credit)
			server.giveCredit(id);
		main m = openMain();
		// Written after main opens but before the service connects, so the first record the
		// service delivers already finds the ID and the location.
		m._kvs._put("ID", id);
		m._kvs._put("mapMLat", 29.1);
		m._kvs._put("mapMLon", 58.35);
		runStartedServices();
		waitUntil(() -> quakeservice._connect);
		return m;
	}

	@Test
	public void openBindsPositionsAsksLocationStartsServiceAndRecreatedRestoresLocation() throws Exception {
		main m = openMain();
		assertEquals("  \u0622\u062e\u0631\u06cc\u0646 \u0644\u0631\u0632\u0647 \u062b\u0628\u062a \u0634\u062f\u0647", m._lblcaption1.getText());
		assertTrue(m._lbltopcaption2.getText().contains("\u06f4"));
		assertTrue(new File(app.getFilesDir(), "datastore.db").exists() && m._kvs._sql.isOpen());
		// The forecast cells form a 3 by 3 grid of thirds, and lblf9 fills the bottom-right cell.
		// For example, a panel 300 wide gives xn 100, so lblf9 has left 200 and width 100.
		int xn = m._panel2.getWidth() / 3, yn = m._panel2.getHeight() / 3;
		assertEquals(5, m._panel2.getLeft());
		assertArrayEquals(new int[] {2 * xn, 2 * yn, xn, yn},
				new int[] {m._lblf9.getLeft(), m._lblf9.getTop(), m._lblf9.getWidth(), m._lblf9.getHeight()});
		assertEquals(FINE, shadowOf(m).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(quakeservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		m = recreate(); // nothing stored: the reload button
		assertTrue(m._btnreloadlocation1.getVisible());
		// On the second open in the same process main neither starts the service again nor asks
		// for the permission.
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(m).getLastRequestedPermission());
		m._kvs._put("mapMLat", 32.7);
		m._kvs._put("mapMLon", 53.905);
		m = recreate();
		// The stored position is loaded into main's static field when main opens.
		assertEquals(53.905, main._mapmlon, 0);
		assertTrue(m._imageview3.getVisible() && m._imageview5.getVisible());
		// The marker positions are checked to within 1 pixel.
		assertEquals(122, m._imageview3.getTop(), 1);
		assertEquals(142, m._imageview5.getLeft(), 1);
		assertFalse(m._btnreloadlocation1.getVisible());
	}

	@Test
	public void resumeShowsLoggedOutLookAsksTrayConnectAndShowsNewestRecord() throws Exception {
		main m = openMain();
		assertEquals(LOADING, url(m._webview1.getObject()));
		assertTrue(m._pnlforecast2.getVisible() && !m._pnlforecast1.getVisible());
		assertEquals(main._loginmessage, m._lblcaption5.getText());
		// The service is created but not yet started: only main's TrayConnect on resume connects it.
		Robolectric.buildService(quakeservice.class, shadowOf(app).getNextStartedService()).create();
		// 3 s of looper time without a resume leave the service unconnected.
		idle(3000);
		assertFalse(quakeservice._connect);
		pauseResumeMain();
		waitUntil(() -> quakeservice._connect);
		server.publish("10:20", "1405/09/25", "Kerman", "Bam", "4.6", "58.35", "29.1");
		waitUntil(() -> m._label4.getText().equals(M46));

		// The recreated main rebuilds the badge and the list from the stored newest record, and
		// the WebView has left the loading page.
		main m2 = recreate();
		assertEquals(M46, m2._label4.getText());
		assertEquals(1, m2._qlistview._getsize());
		assertTrue(url(m2._webview1.getObject()).startsWith(WEB + "webview/"));
	}

	@Test
	public void quakeRecordShowsTitleBadgeMarkerAndListRows() throws Exception {
		main m = openConnected();
		server.publish("10:20", "1405/09/25", "Kerman", "Bam", "4.6", "53.905", "32.7");
		waitUntil(() -> m._label4.getText().equals(M46));
		assertEquals("\u0632\u0644\u0632\u0644\u0647 \u062f\u0631 Kerman\u060c Bam \u0628\u0647 \u0628\u0632\u0631\u06af\u06cc " + M46, m._label1.getText());
		assertEquals(" \u0633\u0627\u0639\u062a \u06f1\u06f0:\u06f2\u06f0 \u062f\u0631 \u062a\u0627\u0631\u06cc\u062e \u06f1\u06f4\u06f0\u06f5/\u06f0\u06f9/\u06f2\u06f5",
				m._label2.getText());
		// The 4.6 record colours the badge red; the 3.2 record below colours it green.
		assertEquals(Color.RED, m._label4.getColor());
		assertTrue(m._panel4.getVisible() && !m._panel5.getVisible() && m._imageview2.getVisible() && !m._lblquak.getVisible());
		assertEquals(122, m._imageview2.getTop(), 1);
		// no device location yet: no distance, the reload button instead
		assertEquals("\u0645\u06a9\u0627\u0646 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a!", m._lbldistance.getText());
		assertTrue(m._btnreloadlocation1.getVisible());

		server.publish("11:05", "1405/09/25", "Fars", "Lar", "3.2", "54.3", "27.7");
		waitUntil(() -> m._label4.getText().equals("\u06f3.\u06f2"));
		assertEquals(Color.argb(255, 60, 200, 37), m._label4.getColor());
		assertTrue(m._label1.getText().startsWith("\u0644\u0631\u0632\u0647 "));

		pauseResumeMain();
		// The list is rebuilt on resume with the newest record first, so row 0 is the 3.2 record.
		assertEquals(2, m._qlistview._getsize());
		ArrayList<String> row0 = texts(m._qlistview._getpanel(0).getObject(), new ArrayList<>());
		assertTrue(row0.contains("\u0644\u0631\u0632\u0647 \u062f\u0631 Fars\u060c Lar") && row0.contains("\u06f3.\u06f2"));
		assertTrue(texts(m._qlistview._getpanel(1).getObject(), new ArrayList<>()).contains(M46));
		assertEquals(Color.RED, m._lblqitem3.getColor());
	}

	@Test
	public void warningShowsAlertIsNotListedAndRecordWithoutSeparatorReconnects() throws Exception {
		main m = openConnected();
		// A magnitude of "100" makes a warning rather than a quake: the badge stays empty, the
		// alert label shows and the list gets no row.
		server.publish("10:20", "1405/09/25", "Tehran", "Rey", "100", "0.1", "0.1");
		waitUntil(() -> m._lblquak.getVisible());
		assertEquals("", m._label4.getText());
		assertEquals("\u0647\u0634\u062f\u0627\u0631 \u0648\u0642\u0648\u0639 \u0632\u0644\u0632\u0644\u0647", m._label1.getText());
		pauseResumeMain();
		assertEquals(0, m._qlistview._getsize());
		// Red alert: the next keep-alive tick hands main the stored newest quake; there is none ("null"),
		// so main asks the service to reconnect.
		idle(50_000);
		assertFalse(quakeservice._connect);
		waitUntil(() -> quakeservice._connect);
	}

	@Test
	public void forecastCellsForAccountWithCredit() throws Exception {
		// With credit the account sees forecast panel 1 instead of panel 2.
		main m = openLoggedIn("09120000001", true);
		server.publish("10:20", "1405/09/25", "Kerman", "Bam", "9", "58.35", "29.1");
		waitUntil(() -> m._pnlforecast1.getVisible());
		assertFalse(m._pnlforecast2.getVisible());
		assertEquals("\u067e\u0631 \u062e\u0637\u0631", m._lblf1.getText()); // 100: high danger
		assertEquals("%\u06f5\u06f0", m._lblf2.getText());
		assertEquals(Color.argb(127, 255, 0, 0), m._lblf2.getColor());
		assertTrue(m._lblf9.getVisible());
		server.publish("11:00", "1405/09/25", "Khorasan", "Tabas", "1", "58.35", "34.1"); // cells 1, 1, 0, ...
		waitUntil(() -> !m._lblf3.getVisible());
		assertEquals("%\u06f1", m._lblf2.getText());
	}

	@Test
	public void expiredAccountLookThenLoggedOutLook() throws Exception {
		main m = openLoggedIn("09120000002", false);
		server.publish("10:20", "1405/09/25", "Kerman", "Bam", "4.6", "58.35", "29.1");
		waitUntil(() -> m._lblcaption5.getText().startsWith("\u0627\u0639\u062a\u0628\u0627\u0631 \u062d\u0633\u0627\u0628"));
		assertTrue(m._pnlforecast2.getVisible() && !m._pnlforecast1.getVisible());
		quakeservice._logout(); // as the account screen does
		waitUntil(() -> m._lblcaption5.getText().equals(main._loginmessage));
		pauseResumeMain(); // the newest record (all -1) again, now without a stored ID
		assertEquals(main._loginmessage, m._lblcaption5.getText());
		assertTrue(m._pnlforecast2.getVisible());
	}

	@Test
	public void locationDeniedDoesNothingGrantedFixPlacesMarkersStoresItAndStopsGps() throws Exception {
		main m = openConnected();
		server.publish("10:20", "1405/09/25", "Kerman", "Bam", "4.6", "58.35", "29.1");
		waitUntil(() -> m._panel4.getVisible());
		String[] perm = {FINE};
		// Request code 1 is answered with a denial, so no gpsservice start is queued.
		m.onRequestPermissionsResult(1, perm, new int[] {PackageManager.PERMISSION_DENIED});
		idle(10);
		assertNull(shadowOf(app).getNextStartedService());
		m._btnreloadlocation1.getObject().performClick(); // asks again
		shadowOf(app).grantPermissions(FINE);
		m.onRequestPermissionsResult(1, perm, new int[] {PackageManager.PERMISSION_GRANTED});
		idle(10);
		// peek leaves the intent queued, so runStartedServices still starts the service.
		assertEquals(gpsservice.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		runStartedServices();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(32.7);
		l.setLongitude(53.905);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// The same coordinates as the recreate test give the same marker positions, 122 and 142.
		waitUntil(() -> m._imageview3.getVisible() && m._imageview5.getVisible());
		assertEquals(122, m._imageview3.getTop(), 1);
		assertEquals(142, m._imageview5.getLeft(), 1);
		assertEquals(32.7, BA.ObjectToNumber(m._kvs._get("mapMLat")), 0);
		assertEquals(53.905, BA.ObjectToNumber(m._kvs._get("mapMLon")), 0);
		assertEquals(32.7, quakeservice._mapmlat, 0);
		// gpsservice is stopped once the first location has been handled.
		assertEquals(gpsservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("\u06f5\u06f8\u06f3 \u06a9\u06cc\u0644\u0648\u0645\u062a\u0631", m._lbldistance.getText());
		assertFalse(m._btnreloadlocation1.getVisible());
	}

	@Test
	public void serverDownSwapsToLoadingPanelWithMessage() throws Exception {
		main m = openConnected();
		String msg = "\u062f\u0631 \u062d\u0627\u0644 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 127.0.0.1:" + server.tcpPort() + " ...";
		assertEquals(msg, m._label7.getText()); // the service's "connecting" message on the loading panel
		server.publish("10:20", "1405/09/25", "Kerman", "Bam", "4.6", "58.35", "29.1");
		waitUntil(() -> m._panel4.getVisible());
		server.stop();
		idle(101_000); // the keep-alive ticks find the link dead
		waitUntil(() -> m._panel5.getVisible());
		assertFalse(m._panel4.getVisible());
		assertEquals(msg, m._label7.getText());
		assertEquals(LOADING, url(m._webview1.getObject()));
		// After the server restarts, the app reconnects without any user action and swaps the
		// panels back.
		server.start();
		waitUntil(() -> m._panel4.getVisible() && !m._panel5.getVisible());
	}

	@Test
	public void linksOpenTheirPagesAndIconsOpenScreens() throws Exception {
		main m = openMain();
		ArrayList<String[]> links = new ArrayList<>();
		// Each forecast cell lblf1 to lblf9 opens the forecast page with a equal to its own
		// number.
		for (int i = 1; i <= 9; i++)
			links.add(new String[] {"lblf" + i, "scientific/quake/forecast/?mag=4&a=" + i});
		String[][] more = {{"btnmore1", "scientific/quake/"}, {"btnmore2", "scientific/quake/forecast/all/"},
				{"btnmore3", "scientific/quake/details/?c=0"}, {"btnmore4", "news/paper/archive/?c=6&t=cat"},
				{"btnmore5", "news/paper/?c=5"}, {"lblstatustop", ""}};
		links.addAll(java.util.Arrays.asList(more));
		for (String[] l : links) {
			assertTrue(l[0], view(m, l[0]).performClick());
			Intent i = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(WEB + l[1], i.getDataString());
		}
		WebView w = m._webview1.getObject();
		// Returning true keeps the link out of the WebView and opens it in a VIEW activity
		// instead.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, WEB + "news/1"));
		assertEquals(WEB + "news/1", shadowOf(app).getNextStartedActivity().getDataString());
		w.loadUrl(WEB + "news/2");
		// A load error swaps the WebView back to the local loading page.
		shadowOf(w).getWebViewClient().onReceivedError(w, -2, "offline", WEB + "news/2");
		assertEquals(LOADING, url(w));

		// The icons and the account button open app screens, not web pages.
		for (String[] s : new String[][] {{"imgchat", "account"}, {"btnaccount", "account"}, {"imgsetting", "setting"}}) {
			view(m, s[0]).performClick();
			assertEquals("pridenia.earthquake." + s[1], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
