/*
 * Robolectric tests of FusedLocationProviderClientWrapper, LocationRequestWrapper and gpsservice.
 * Module has static subs named for the "flpc" event prefix, and each sub appends the event it
 * receives to one shared list. client() clears that list and binds a new BA to Module, so the
 * wrapper's events land there in the order they are raised. fix() feeds a GPS reading to the
 * shadow LocationManager and lets the main looper run, so callbacks complete before the
 * assertions. AppTest supplies app, idle and the per-test reset of module statics.
 */
package belromex.fused.b4a.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import anywheresoftware.b4a.BA;
import belromex.fused.b4a.location.staticmodules.GranularityWrapper;
import belromex.fused.b4a.location.staticmodules.PriorityWrapper;
import pridenia.earthquake.AppTest;
import pridenia.earthquake.gpsservice;
import pridenia.earthquake.main;

public class FusedLocationTest extends AppTest {
	/** A B4A module with subs for the events gpsservice has none for. */
	public static class Module {
		/**
		 * Static and shared by every test, so client() clears it before each use.
		 */
		static final ArrayList<Object> events = new ArrayList<>();

		/**
		 * The sub name is the "flpc" prefix given to Initialize plus the lower-cased event name;
		 * loadHtSubs in client() finds it by that name.
		 */
		public static String _flpc_locationrequestcompleted(LocationResultWrapper r) {
			events.add(r);
			return "";
		}

		public static String _flpc_locationavailabilityrequestcompleted(boolean b) {
			events.add("available " + b);
			return "";
		}

		public static String _flpc_locationenabledinsettingschanged(boolean b) {
			events.add("enabled " + b);
			return "";
		}
	}

	private FusedLocationProviderClientWrapper client() {
		Module.events.clear();
		// The BA is bound to Module's class name, so the wrapper's raised events call Module's
		// subs.
		BA ba = new BA(app, null, null, "pridenia.earthquake", Module.class.getName());
		ba.loadHtSubs(Module.class);
		return new FusedLocationProviderClientWrapper().Initialize(ba, "flpc");
	}

	private LocationManager lm() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The device's GPS gets a fix. */
	private void fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		// Both timestamps are set to now, so the requests below with a 60000 ms maximum age can
		// accept this location.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm()).simulateLocation(l);
		// Lets the posted location callbacks run before the caller continues.
		idle(10);
	}

	@Test
	public void requestsCompleteWithTheirIdAndLocation() {
		FusedLocationProviderClientWrapper f = client();
		// Asked for before any location exists, so its result succeeds but carries no location.
		int none = f.GetLastLocation();
		int current = f.GetCurrentLocation(PriorityWrapper.PRIORITY_HIGH_ACCURACY);
		// The current-location request stays open here. It completes with the location simulated
		// next, which is why its result has 35.7, 51.4.
		idle(10);
		fix(35.7, 51.4);
		int last = f.GetLastLocation2(GranularityWrapper.GRANULARITY_FINE, 60000);
		int current2 = f.GetCurrentLocation2(5000, GranularityWrapper.GRANULARITY_PERMISSION_LEVEL,
				PriorityWrapper.PRIORITY_BALANCED_POWER_ACCURACY, 60000);
		idle(10);
		// Keyed by response id: a repeated id or a missing event leaves fewer than the 4 entries
		// checked below.
		HashMap<Integer, LocationResultWrapper> byId = new HashMap<>();
		for (Object e : Module.events) {
			LocationResultWrapper r = (LocationResultWrapper) e;
			assertEquals(LocationResultWrapper.LocationResultConstants.STATUS_SUCCESSFUL, r.getStatus());
			byId.put(r.getResponseID(), r);
		}
		assertEquals(4, byId.size());
		// no fix yet: a successful result without a location
		assertFalse(byId.get(none).getLocation().IsInitialized());
		for (int id : new int[] {current, last, current2}) {
			assertEquals(35.7, byId.get(id).getLocation().getLatitude(), 0);
			assertEquals(51.4, byId.get(id).getLocation().getLongitude(), 0);
		}
	}

	@Test
	public void availabilityAndSettingsEventsFollowTheLocationSetting() {
		FusedLocationProviderClientWrapper f = client();
		f.GetLocationAvailability();
		idle(10);
		assertTrue(f.getIsLocationEnabledInSettings());
		// While updates are requested, turning location off in settings raises the "enabled false"
		// event.
		f.RequestLocationUpdates(new LocationRequestWrapper().Initialize(1000));
		shadowOf(lm()).setLocationEnabled(false);
		idle(10);
		assertFalse(f.getIsLocationEnabledInSettings());
		f.GetLocationAvailability();
		idle(10);
		f.RemoveLocationUpdates();
		// The second removal must do nothing and raise nothing.
		f.RemoveLocationUpdates();
		// no receiver after removal
		shadowOf(lm()).setLocationEnabled(true);
		idle(10);
		// The exact order is checked: the settings change falls between the two availability
		// answers, and nothing follows the removal.
		assertEquals(Arrays.asList("available true", "enabled false", "available false"), Module.events);
	}

	@Test
	public void requestSettersRebuildAndInitialize3SharesTheBuilder() {
		// every setter rebuilds, so its getter sees the new value at once
		LocationRequestWrapper r = new LocationRequestWrapper().Initialize2(PriorityWrapper.PRIORITY_HIGH_ACCURACY, 1000);
		assertEquals(2000, r.SetIntervalMillis(2000).GetIntervalMillis());
		assertEquals(500, r.SetMinUpdateIntervalMillis(500).GetMinUpdateIntervalMillis());
		assertEquals(3, r.SetMaxUpdates(3).GetMaxUpdates());
		assertEquals(PriorityWrapper.PRIORITY_LOW_POWER, r.SetPriority(PriorityWrapper.PRIORITY_LOW_POWER).GetPriority());
		assertEquals(GranularityWrapper.GRANULARITY_COARSE,
				r.SetGranularity(GranularityWrapper.GRANULARITY_COARSE).GetGranularity());
		assertEquals(60000, r.SetDurationMillis(60000).GetDurationMillis());
		assertEquals(100, r.SetMaxUpdateAgeMillis(100).GetMaxUpdateAgeMillis());
		assertEquals(10000, r.SetMaxUpdateDelayMillis(10000).GetMaxUpdateDelayMillis());
		// The 10000 ms maximum update delay, set above the 2000 ms interval, makes the request
		// batched.
		assertTrue(r.IsBatched());
		assertEquals(5, r.SetMinUpdateDistanceMeters(5).GetMinUpdateDistanceMeters(), 0);
		assertTrue(r.SetWaitForAccurateLocation(true).GetWaitForAccurateLocation());
		LocationRequestWrapper s = new LocationRequestWrapper().Initialize3(r);
		assertTrue(s.Equals(r.getObject()));
		// s sets 7 on the builder that it shares with r. r's next setter rebuilds from that
		// builder, so r reports 7 although r never set it.
		s.SetMaxUpdates(7);
		r.SetIntervalMillis(3000);
		assertEquals(7, r.GetMaxUpdates());
	}

	@Test
	public void gpsServiceHandsOnlyTheFirstFixToMainAndReleasesGpsOnDestroy() {
		// Starting the service must register a GPS location request.
		ServiceController<gpsservice> c = Robolectric.buildService(gpsservice.class).create().startCommand(0, 1);
		assertFalse(shadowOf(lm()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		// Destroying the service must remove that request again.
		c.destroy();
		assertTrue(shadowOf(lm()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

		c = Robolectric.buildService(gpsservice.class).create().startCommand(0, 1);
		fix(35.7, 51.4);
		// 2000 ms pass, so the second reading arrives clearly later; it must not replace the first
		// one in main.
		idle(2000);
		fix(29.1, 58.3);
		c.destroy();
		// main isn't running: the call to UpdateLocation starts it and waits for it
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(main.class.getName(), i.getComponent().getClassName());
		// setup lets main start and receive the queued UpdateLocation call.
		Robolectric.buildActivity(main.class, i).setup();
		idle(10);
		assertEquals(35.7, main._mapmlat, 0);
		assertEquals(51.4, main._mapmlon, 0);
	}
}
