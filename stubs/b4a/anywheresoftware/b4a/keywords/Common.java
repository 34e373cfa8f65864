// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

/** B4A keywords. */
public class Common {
	public static final boolean True = true, False = false;
	public static final double cPI = Math.PI;
	public static float Density = 1f;
	private static final Random rnd = new Random();

	public static boolean Not(boolean b) {
		return !b;
	}

	public static double Sin(double d) {
		return Math.sin(d);
	}

	public static double Cos(double d) {
		return Math.cos(d);
	}

	public static double Sqrt(double d) {
		return Math.sqrt(d);
	}

	public static double ATan2(double y, double x) {
		return Math.atan2(y, x);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static int Rnd(int min, int max) {
		return min + rnd.nextInt(max - min);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) {
		return new String(data, start, length, java.nio.charset.Charset.forName(charset));
	}

	public static String NumberFormat(double number, int minInt, int maxFrac) {
		java.text.NumberFormat f = java.text.NumberFormat.getInstance(BA.cul);
		f.setMinimumIntegerDigits(minInt);
		f.setMaximumFractionDigits(maxFrac);
		f.setRoundingMode(RoundingMode.HALF_UP);
		return f.format(number);
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * ba.context.getResources().getDisplayMetrics().widthPixels);
	}

	/**
	 * Logs at info level under the tag B4A and ignores id and color, which B4A passes on to its
	 * IDE log.
	 */
	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		b.Initialize(dir, fileName);
		return b;
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		ba.waitFor(event, rs, senderFilter);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				BA.resume(rs, ba, null);
			}
		}, ms);
	}

	// ---- modules: CallSub, StartActivity, StartService
	private static Class<?> module(BA ba, Object component) {
		if (component instanceof Class)
			return (Class<?>) component;
		try {
			return Class.forName(ba.packageName + "." + ((String) component).toLowerCase(BA.cul));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object staticField(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** An activity runs while its mostCurrent is set and it is not paused; a service while created. */
	private static BA running(Class<?> c) {
		if (staticField(c, "mostCurrent") == null)
			return null;
		BA pba = (BA) staticField(c, "processBA");
		if (pba == null || (Activity.class.isAssignableFrom(c) && pba.isActivityPaused()))
			return null;
		return pba;
	}

	private static Object callSub(BA ba, Object component, String sub, Object... args) {
		BA pba = running(module(ba, component));
		if (pba == null)
			return "";
		Object r = pba.raiseEvent2(null, true, sub, false, args);
		return r == null ? "" : r;
	}

	public static Object CallSubNew(BA ba, Object component, String sub) {
		return callSub(ba, component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg1) {
		return callSub(ba, component, sub, arg1);
	}

	public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		return callSub(ba, component, sub, arg1, arg2);
	}

	private static void callSubDelayed(final BA ba, Object component, final String sub, final Object... args) {
		final Class<?> c = module(ba, component);
		BA.handler.post(new Runnable() {
			public void run() {
				if (running(c) != null) {
					callSub(ba, c, sub, args);
					return;
				}
				ArrayList<Runnable> l = BA.pendingCalls.get(c.getName());
				if (l == null) {
					BA.pendingCalls.put(c.getName(), l = new ArrayList<Runnable>());
					if (Service.class.isAssignableFrom(c))
						StartService(ba, c);
					else
						StartActivity(ba, c);
				}
				l.add(this);
			}
		});
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		callSubDelayed(ba, component, sub);
	}

	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
		callSubDelayed(ba, component, sub, arg);
	}

	private static Intent intent(BA ba, Object o) {
		if (o instanceof AbsObjectWrapper)
			o = ((AbsObjectWrapper<?>) o).getObject();
		if (o instanceof Intent)
			return (Intent) o;
		return new Intent(BA.applicationContext, module(ba, o));
	}

	public static void StartActivity(BA ba, Object activity) {
		Intent i = intent(ba, activity);
		Activity a = BA.currentActivity(ba);
		if (a != null) {
			a.startActivity(i);
		} else {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BA.applicationContext.startActivity(i);
		}
	}

	public static void StartService(BA ba, Object service) {
		BA.applicationContext.startService(intent(ba, service));
	}

	public static void StopService(BA ba, Object service) {
		BA.applicationContext.stopService(intent(ba, service));
	}

	// ---- objects reached as Common.X
	public static class Colors {
		public static int ARGB(int a, int r, int g, int b) {
			return android.graphics.Color.argb(a, r, g, b);
		}
	}

	public static class Regex {
		public static String[] Split(String pattern, String text) {
			return Pattern.compile(pattern).split(text);
		}
	}

	public static class DateTime {
		public static long getNow() {
			return System.currentTimeMillis();
		}
	}

	public static class Application {
		public static String getLabelName() {
			Context c = BA.applicationContext;
			return c.getApplicationInfo().loadLabel(c.getPackageManager()).toString();
		}
	}

	/** File keyword: DirAssets is the app's assets, DirInternal its files folder. */
	public static class File {
		public static String getDirAssets() {
			return "AssetsDir";
		}

		public static String getDirInternal() {
			return BA.applicationContext.getFilesDir().toString();
		}

		public static boolean Exists(String dir, String fileName) {
			if (!dir.equals(getDirAssets()))
				return new java.io.File(dir, fileName).exists();
			try {
				OpenInput(dir, fileName).close();
				return true;
			} catch (java.io.IOException e) {
				return false;
			}
		}

		public static InputStream OpenInput(String dir, String fileName) throws java.io.IOException {
			if (dir.equals(getDirAssets()))
				return BA.applicationContext.getAssets().open(fileName);
			return new java.io.FileInputStream(new java.io.File(dir, fileName));
		}

		public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws java.io.IOException {
			InputStream in = OpenInput(dirSource, fileSource);
			try {
				OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget));
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;)
						out.write(buf, 0, n);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
	}
}
