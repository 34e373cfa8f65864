/*
 * Base class for the app's Robolectric tests. Before each test it resets the static state of every
 * module by reflection, so each test behaves like a new app process. It then starts a local
 * QuakeServer, and after the test it stops the server and closes quakeservice's static socket. The
 * helpers move the main looper's clock (idle), poll while real time passes for socket work
 * (waitUntil), open main through its launcher intent and start the services the app asked for.
 * texts() collects the visible texts of a view tree.
 */
package pridenia.earthquake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import quakeserver.QuakeServer;

/** Starts the app as Android would (launcher intent, started services) against the quake server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Every module whose statics must be reset. A module that is not listed keeps its state from
	 * one test to the next.
	 */
	static final String[] MODULES = {"main", "quakeservice", "signin", "account", "login", "setting", "cash", "gpsservice"};
	protected QuakeServer server;
	protected Application app;
	protected ActivityController<main> mainController;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Robolectric keeps static fields between tests: each test starts a new app process.
		for (String m : MODULES) {
			Class<?> c = Class.forName("pridenia.earthquake." + m);
			set(c, "processBA", null);
			set(c, "mostCurrent", null);
			set(c, "isFirst", true);
			set(c, "processGlobalsRun", false);
			set(c, "previousOne", null);
		}
		// Calls queued for modules that were not running yet would otherwise be delivered in the
		// next test.
		anywheresoftware.b4a.BA.pendingCalls.clear();
		// Every MediaPlayer data source reports a 500 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		server = new QuakeServer(443, 0, System.getProperty("javax.net.ssl.trustStore"));
		server.start();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// The socket is a static field of quakeservice and would otherwise stay open into the next
		// test.
		if (quakeservice._socket1 != null && quakeservice._socket1.IsInitialized())
			quakeservice._socket1.Close();
	}

	private static void set(Class<?> c, String name, Object v) throws Exception {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			// Null is the target because every field reset here is static.
			f.set(null, v);
		} catch (NoSuchFieldException e) {
		}
	}

	/** Lets the main thread run for ms of its clock. */
	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main thread in 100 ms steps (real time passes for sockets) until the condition holds. */
	protected static void waitUntil(BooleanSupplier cond) throws InterruptedException {
		// At most 200 rounds: 20 s of looper time and at least 6 s of real sleep, then the
		// assertion fails.
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
			idle(100);
			Thread.sleep(30);
		}
		if (!cond.getAsBoolean())
			throw new AssertionError("condition not reached");
	}

	/** Opens the launcher activity and waits for its first layout. */
	protected main openMain() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		mainController = Robolectric.buildActivity(main.class, launch).setup();
		// In setting, _activity is only set after the first layout, which is handled on the
		// looper; the wait here covers main's reaching the same point.
		waitUntil(() -> main.mostCurrent != null && main.mostCurrent._activity != null);
		return mainController.get();
	}

	/** Does Android's part for a started service: creates and starts it with the intent the app sent. */
	protected void runStartedServices() {
		// Drains every queued start intent; intents for any service other than the two handled
		// here are dropped.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			String cls = i.getComponent().getClassName();
			if (cls.endsWith(".quakeservice"))
				Robolectric.buildService(quakeservice.class, i).create().startCommand(0, 1);
			else if (cls.endsWith(".gpsservice"))
				Robolectric.buildService(gpsservice.class, i).create().startCommand(0, 1);
		}
	}

	/** Opens main, starts the service it starts and waits until the service is connected. */
	protected main openConnected() throws Exception {
		main m = openMain();
		runStartedServices();
		waitUntil(() -> quakeservice._connect);
		return m;
	}

	/** The user leaves main and comes back to it (as around a permission dialog). */
	protected void pauseResumeMain() {
		// Triggers main's onPause and onResume; idle lets the posted resume message run.
		mainController.pause().resume();
		idle(10);
	}

	protected static ArrayList<String> texts(View v, ArrayList<String> out) {
		// Only shown TextViews are collected, in depth-first order with a parent before its
		// children.
		if (v instanceof TextView && v.isShown())
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}
}
