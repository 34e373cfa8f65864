// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/** Per-module runtime: context, subs by name, event dispatch and Wait For bookkeeping. */
public class BA {
	public static Handler handler = new Handler(Looper.getMainLooper());
	public static Context applicationContext;
	public static Locale cul = Locale.US;
	/** CallSubDelayed calls waiting for a module (class name) to run. */
	public static final HashMap<String, ArrayList<Runnable>> pendingCalls = new HashMap<String, ArrayList<Runnable>>();

	public final Context context;
	public final Activity activity;
	public final BALayout vg;
	public final BA processBA;
	public final String packageName, className;
	public Service service;
	public final HashMap<String, Method> htSubs;
	public final SharedProcessBA sharedProcessBA;
	private boolean paused;
	private Exception lastException;
	private final ArrayList<Object[]> waiting = new ArrayList<Object[]>();

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	public BA(Context ctx, BALayout vg, BA processBA, String packageName, String className) {
		context = ctx;
		activity = ctx instanceof Activity ? (Activity) ctx : null;
		this.vg = vg;
		this.processBA = processBA;
		this.packageName = packageName;
		this.className = className;
		applicationContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		anywheresoftware.b4a.keywords.Common.Density = ctx.getResources().getDisplayMetrics().density;
		sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		htSubs = processBA == null ? new HashMap<String, Method>() : processBA.htSubs;
	}

	private BA proc() {
		return processBA == null ? this : processBA;
	}

	/** The activity of the module's current activity BA, or null. */
	public static Activity currentActivity(BA ba) {
		WeakReference<BA> w = ba.proc().sharedProcessBA.activityBA;
		BA a = w == null ? null : w.get();
		return a == null ? null : a.activity;
	}

	public void loadHtSubs(Class<?> c) {
		for (Method m : c.getDeclaredMethods()) {
			if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
		}
	}

	public boolean subExists(String sub) {
		return htSubs.containsKey(sub.toLowerCase(cul));
	}

	public void setActivityPaused(boolean b) {
		proc().paused = b;
	}

	public boolean isActivityPaused() {
		return proc().paused;
	}

	/** Hook subs are not used by this app. */
	public boolean runHook(String name, Object target, Object[] args) {
		return false;
	}

	/**
	 * Always false in this stub; the real BA answers true when the app runs in the B4A debugger's
	 * shell mode.
	 */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	/** No module here starts an activity for a result. */
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
	}

	public void setLastException(Exception e) {
		proc().lastException = e;
	}

	public Exception getLastException() {
		return proc().lastException;
	}

	public static void LogInfo(String s) {
		Log.i("B4A", s);
	}

	/** Registers a ResumableSub waiting for the event (from sender, or any sender when filter is null). */
	public void waitFor(String event, ResumableSub rs, Object senderFilter) {
		proc().waiting.add(new Object[] {event.toLowerCase(cul), rs, senderFilter});
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		if (processBA != null)
			return processBA.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissing, params);
		String ev = event.toLowerCase(cul);
		if (ev.equals("activity_resume") || ev.equals("service_start")) {
			final ArrayList<Runnable> l = pendingCalls.remove(className);
			if (l != null)
				for (Runnable r : l)
					handler.post(r);
		}
		for (int i = 0; i < waiting.size(); i++) {
			Object[] w = waiting.get(i);
			if (w[0].equals(ev) && (w[2] == null || w[2] == sender || w[2].equals(sender))) {
				waiting.remove(i);
				resume((ResumableSub) w[1], this, params);
				return null;
			}
		}
		Method m = htSubs.get(ev);
		if (m == null) {
			if (throwErrorIfMissing)
				throw new RuntimeException("Sub " + ev + " was not found.");
			return null;
		}
		if (paused && !allowDuringPause) {
			LogInfo("ignoring event: " + ev);
			return null;
		}
		try {
			return m.invoke(null, params == null ? new Object[0] : params);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static void resume(ResumableSub rs, BA ba, Object[] result) {
		try {
			rs.resume(ba, result);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, false, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissing, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, throwErrorIfMissing, params);
			}
		});
	}

	public static String NumberToString(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d))
			return String.valueOf(d);
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o));
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return Boolean.parseBoolean(String.valueOf(o));
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
	}

	public static int switchObjectToInt(Object test, Object... values) {
		String t = ObjectToString(test);
		for (int i = 0; i < values.length; i++)
			if (t.equals(ObjectToString(values[i])))
				return i;
		return -1;
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public @interface ShortName {
		String value();
	}

	public @interface Author {
		String value();
	}

	public @interface Version {
		float value();
	}
}
