/*
 * Drives the account, login, setting and cash screens from main, opening each activity the app
 * started through SigninTest's open, click and shows. One test signs in with a stored account,
 * checks the expiry notification that follows and logs out. One lets the login time out with the
 * server stopped. One changes the settings and traces how qD, qV and qB decide whether
 * notification 1 names a new quake. Stored values are read back through quakeservice._kvs.
 */
package pridenia.earthquake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pridenia.earthquake.SigninTest.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** account, login, setting and cash (jobs 16-19), opened the way the app opens them. */
public class ScreensTest extends AppTest {
	static final String ID = "09120000001", PWD = "secret12";

	/**
	 * Taps main's chat icon, which starts account; open then builds that started activity.
	 */
	private ActivityController<account> openAccount() throws Exception {
		click(main.mostCurrent._imgchat);
		return open(account.class, null, () -> account.mostCurrent._activity != null);
	}

	private login openLogin() throws Exception {
		click(account.mostCurrent._btnlogin);
		return open(login.class, null, () -> login.mostCurrent._activity != null).get();
	}

	/**
	 * ID as the service stored it; ObjectToString gives "null" when no one is logged in, which the
	 * logout check waits for.
	 */
	private static String id() {
		try {
			return BA.ObjectToString(quakeservice._kvs._get("ID"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void accountLoginExpiryAndLogout() throws Exception {
		server.addAccount(ID, PWD); // signed up earlier; it has no credit
		server.publish("10:20", "1405/09/25", "Alpha", "Beta", "4.0", "58.35", "29.1");
		openConnected();
		ActivityController<account> ac = openAccount();
		account a = ac.get();
		assertTrue(a._btnlogin.getVisible() && a._btnsignin.getVisible() && !a._btnlogout.getVisible());
		assertTrue(shows(a._lblaccount, "\u0634\u0645\u0627 \u0648\u0627\u0631\u062f"));
		login l = openLogin();
		// Paused as Android would pause it while login covers it, and resumed further down to
		// check the logged-in look.
		ac.pause();
		l._txtid.setText(ID);
		l._txtpwd.setText("wrong123");
		click(l._btnok);
		waitUntil(() -> shows(l._lblwaiting, "\u0634\u0645\u0627\u0631\u0647 \u06cc\u0627"));
		// A wrong password leaves the button enabled for another try.
		assertTrue(l._btnok.getEnabled());
		l._txtpwd.setText(PWD);
		click(l._btnok);
		waitUntil(() -> l.isFinishing());
		assertEquals(ID, id());
		// [LOGIN] is followed by [LASTQUAK]: nine -1 cells, so the expiry notification, once; it opens cash
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(nm).getNotification(2) != null);
		waitUntil(() -> main.mostCurrent._lblcaption5.getText().contains("\u0645\u0646\u0642\u0636\u06cc"));
		// The notification's tap intent already names cash, so open builds it directly without
		// reading started activities.
		Intent tap = shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent();
		open(cash.class, tap, () -> cash.mostCurrent._activity != null);
		assertEquals("\u0627\u0639\u062a\u0628\u0627\u0631 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc", cash.mostCurrent._lblapptitle.getText());
		assertTrue(cash.mostCurrent._pnlcash.getObject().isShown());
		// Cancelled so that a second expiry post would show up; the next record must not bring it
		// back.
		nm.cancel(2);
		server.publish("10:21", "1405/09/25", "Alpha", "Beta", "4.0", "58.35", "29.1");
		waitUntil(() -> ((String) quakeservice._qlist.Get(0)).startsWith("10:21"));
		assertNull(shadowOf(nm).getNotification(2));
		// back on account: the number and logout; logout goes through the service and resets main's look
		ac.resume();
		idle(10);
		assertTrue(!a._btnlogin.getVisible() && !a._btnsignin.getVisible() && a._btnlogout.getVisible());
		assertTrue(a._lblaccount.getText().contains(ID));
		click(a._btnlogout);
		waitUntil(() -> id().equals("null"));
		assertTrue(a.isFinishing());
		assertEquals(main._loginmessage, main.mostCurrent._lblcaption5.getText());
	}

	@Test
	public void loginTimesOutWithoutServer() throws Exception {
		openConnected();
		openAccount();
		login l = openLogin();
		server.stop();
		l._txtid.setText(ID);
		l._txtpwd.setText(PWD);
		click(l._btnok);
		// 3100 ms passes the login wait: the no-connection message shows, the button is enabled
		// again and the service's link is down.
		idle(3100);
		assertTrue(shows(l._lblwaiting, "\u0627\u0631\u062a\u0628\u0627\u0637") && l._btnok.getEnabled());
		assertFalse(quakeservice._connect);
	}

	/** Publishes a quake at lat (device at 35.7, 51.4) and tells whether it was notified. */
	private boolean notifies(String time, String region, String mag, double lat) throws Exception {
		// Longitude stays at the device's 51.4, so only latitude sets the distance at about 111 km
		// a degree: 36.15 gives about 50 km and 37.05 about 150 km.
		server.publish(time, "1405/09/25", region, "X", mag, "51.4", String.valueOf(lat));
		waitUntil(() -> quakeservice._qlist.getSize() > 0 && ((String) quakeservice._qlist.Get(0)).startsWith(time));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		// When the quake was notified, notification 1's title names its region.
		return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains(region);
	}

	@Test
	public void settingsDriveTheNotificationRule() throws Exception {
		shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		openConnected();
		runStartedServices();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.7);
		fix.setLongitude(51.4);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Waits for the service's own copy of the fix, which the distance rule uses.
		waitUntil(() -> quakeservice._mapmlat == 35.7);
		click(main.mostCurrent._imgsetting);
		setting s = open(setting.class, null, () -> setting.mostCurrent._activity != null).get();
		// Defaults shown before any save: qD 250, qV 3.7, qB true.
		assertEquals("250 3.7 true", s._txtqd.getText() + " " + s._txtqv.getText() + " " + s._btnqb.getTag());
		s._txtqv.setText("four");
		click(s._btnsave);
		assertTrue(shows(s._lblmess, "\u0644\u0637\u0641\u0627 \u0639\u062f\u062f"));
		// The non-number is refused before storing, so qV stays unset.
		assertNull(quakeservice._kvs._get("qV"));
		s._txtqd.setText("100");
		s._txtqv.setText("4");
		click(s._btnsave);
		// 50 km away: above qV notifies, 3.9 (above the default 3.7) does not; 150 km is beyond qD
		assertTrue(notifies("10:01", "Alpha", "4.5", 36.15));
		assertFalse(notifies("10:02", "Beta", "3.9", 36.15));
		assertFalse(notifies("10:03", "Gamma", "4.5", 37.05));
		// qB off: magnitude 5 and more far away no longer notifies
		click(s._btnqb);
		click(s._btnsave);
		assertEquals("false", quakeservice._kvs._get("qB"));
		// 45.0 is about 1030 km away, beyond qD, so only qB could have notified it.
		assertFalse(notifies("10:04", "Delta", "5.5", 45.0));
	}
}
