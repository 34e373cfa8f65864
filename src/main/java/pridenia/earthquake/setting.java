/*
 * Settings screen that edits four stored values: qD and qV as numbers, and qB and qA as on/off
 * toggles. onCreate makes the process BA once and shows an empty BALayout, and WaitForLayout polls
 * every 5 ms until that layout has a width. afterFirstLayout then builds the activity BA, creates
 * the globals and raises activity_create, then activity_resume. _activity_create opens the
 * key-value store, loads the layouts and fills the fields, and _btnsave_click validates both
 * numbers before writing all four keys. The static mostCurrent is checked by every deferred step,
 * so callbacks for a paused or replaced instance do nothing.
 */
package pridenia.earthquake;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class setting extends Activity {
	/**
	 * Set in onCreate and onResume and cleared in onPause. Deferred runnables compare against it
	 * to decide whether they still belong to the visible instance.
	 */
	public static setting mostCurrent;
	/**
	 * Reset in every onCreate and set once WaitForLayout succeeds, so later polls posted for the
	 * same instance return at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag. It stays true until the first create in
	 * this process has been raised.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is static and survives recreation of the activity, so the subs are loaded and
		// the device scale is set only once per process.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pridenia.earthquake", "pridenia.earthquake.setting");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		// The activity counts as paused until afterFirstLayout or a ResumeMessage resumes it.
		processBA.setActivityPaused(true);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Drops the previous instance's activity BA, so process-level code cannot reach it before
		// this instance has made its own.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// wl is handed to the starter helper, and when the call returns true it is also posted
		// here after 5 ms.
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
			BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			// A width of 0 means the layout has not been measured yet, so polling continues every
			// 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout parameters to the measured size before any layout file is loaded
			// into it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// An instance replaced while waiting for its layout builds nothing.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pridenia.earthquake", "pridenia.earthquake.setting");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		_activity = new ActivityWrapper(activityBA, "activity");
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (setting) Create " + (isFirst ? "(first time)" : "") + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The activity_create handler may have led to another instance taking over or to a pause.
		// In that case activity_resume is not raised for this one.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (setting) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}
	public static Class<?> getObject() {
		return setting.class;
	}
	@Override
	public void onPause() {
		super.onPause();
		if (_activity == null || this != mostCurrent)
			return;
		BA.LogInfo("** Activity (setting) Pause, UserClosed = " + isFinishing() + " **");
		processBA.setActivityPaused(true);
		mostCurrent = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		// A null activityBA means the first layout is still pending. afterFirstLayout raises the
		// resume itself in that case, so posting here as well would raise it twice.
		if (activityBA != null)
			BA.handler.post(new ResumeMessage(this));
	}
	private static class ResumeMessage implements Runnable {
		/**
		 * The reference is weak so that a queued message does not keep a destroyed activity alive.
		 */
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			// Dropped if the activity was paused, or replaced by another instance, before the
			// message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (setting) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		// Delegates to main, so all modules share one set of process globals.
		main.initializeProcessGlobals();
	}

public anywheresoftware.b4a.objects.PanelWrapper _statusbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _toolbar = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptitletop = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlsetting = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtqd = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtqv = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnqb = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnqa = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsave = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmess = null;
/**
 * One store per process. It is replaced whenever _process_globals runs.
 */
public static pridenia.earthquake.keyvaluestore _kvs = null;
/**
 * Creates unbound wrappers. The LoadLayout calls in _activity_create later fill them with the
 * views whose names match.
 */
public static String  _globals() throws Exception{
mostCurrent._statusbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._toolbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._lblapptitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblapptitletop = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlsetting = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._txtqd = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtqv = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnqb = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnqa = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnsave = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblmess = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
_kvs = new pridenia.earthquake.keyvaluestore();
return "";
}
// quakeservice reads qD, qV, qB and qA with these same defaults
public static String  _activity_create(boolean _firsttime) throws Exception{
// The bundled database is copied only when no copy exists yet, so settings already stored survive
// later launches.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"datastore.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
 };
// Must come before the _getvalue calls below, which all read through _kvs.
_kvs._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
mostCurrent._activity.LoadLayout("setting",mostCurrent.activityBA);
mostCurrent._statusbar.LoadLayout("status",mostCurrent.activityBA);
mostCurrent._toolbar.LoadLayout("toolbar2",mostCurrent.activityBA);
mostCurrent._lblapptitle.setText(BA.ObjectToCharSequence("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a"));
mostCurrent._lblapptitletop.setText(BA.ObjectToCharSequence("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a"));
mostCurrent._scrollview1.getPanel().LoadLayout("settingpanel",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
// pnlsetting exists only after the settingpanel layout has been loaded just above. Its height sets
// the scroll panel's height so that the whole settings panel can be scrolled, while the width is
// the full screen (100%x).
mostCurrent._scrollview1.getPanel().setHeight(mostCurrent._pnlsetting.getHeight());
mostCurrent._txtqd.setText(BA.ObjectToCharSequence(_getvalue("qD","250")));
mostCurrent._txtqv.setText(BA.ObjectToCharSequence(_getvalue("qV","3.7")));
_settoggle(mostCurrent._btnqb,_getvalue("qB","true"));
_settoggle(mostCurrent._btnqa,_getvalue("qA","true"));
return "";
}
public static String  _btnqa_click() throws Exception{
// A tag of "true" becomes "false"; any other tag becomes "true".
_settoggle(mostCurrent._btnqa,BA.ObjectToString(!BA.ObjectToString(mostCurrent._btnqa.getTag()).equals("true")));
return "";
}
public static String  _btnqb_click() throws Exception{
_settoggle(mostCurrent._btnqb,BA.ObjectToString(!BA.ObjectToString(mostCurrent._btnqb.getTag()).equals("true")));
return "";
}
public static String  _btnsave_click() throws Exception{
String _qd = mostCurrent._txtqd.getText().trim();
String _qv = mostCurrent._txtqv.getText().trim();
// Both values must parse as doubles, for example "250" and "3.7". Input such as "abc" stops the
// save.
try { 
Double.parseDouble(_qd);
Double.parseDouble(_qv);
 } 
       catch (Exception e) {
			// When either value fails to parse, nothing is written, not even the toggles, and only
			// the message label changes.
			processBA.setLastException(e);
mostCurrent._lblmess.setText(BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627 \u0639\u062f\u062f \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f!"));
return "";
 };
// Stored as the trimmed text, not as numbers.
_kvs._put("qD",(Object)(_qd));
_kvs._put("qV",(Object)(_qv));
// The toggles' tags hold "true" or "false", so the stored toggle values are always one of those
// two strings.
_kvs._put("qB",mostCurrent._btnqb.getTag());
_kvs._put("qA",mostCurrent._btnqa.getTag());
mostCurrent._lblmess.setText(BA.ObjectToCharSequence("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f."));
return "";
}
public static String  _getvalue(String _key,String _default) throws Exception{
String _v = BA.ObjectToString(_kvs._get(_key));
// A value whose text is "null" counts as absent. With nothing stored yet, qD shows its default
// 250.
if ((_v).equals("") || (_v).equals("null")) { 
return _default;};
return _v;
}
// the button's tag holds "true" or "false", its text shows on/off
public static String  _settoggle(anywheresoftware.b4a.objects.ButtonWrapper _b,String _v) throws Exception{
// The tag is set first because the click handlers and _btnsave_click read the state from the tag,
// not from the text.
_b.setTag((Object)(_v));
if ((_v).equals("true")) { 
_b.setText(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644"));
 }else {
_b.setText(BA.ObjectToCharSequence("\u063a\u06cc\u0631\u0641\u0639\u0627\u0644"));
 };
return "";
}
public static String  _imgback_click() throws Exception{
// Closes the settings screen without saving; only _btnsave_click writes to the store.
mostCurrent._activity.Finish();
return "";
}
}
