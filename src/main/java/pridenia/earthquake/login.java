/*
 * Runs the login screen with the shared activity lifecycle plus an activity_pause event. btnok
 * rejects an empty number or password, disables input, shows the waiting state, asks QuakeService
 * to run Login_Proc with both values, and starts a 3-second timer. _loginok saves the typed number
 * as ID and closes the screen. _loginnot stops the timer, shows an error and re-enables input. If
 * the timer fires while the progress bar still shows, the service is asked to reconnect.
 */
package pridenia.earthquake;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class login extends Activity {
	/**
	 * Handlers, the timer tick and _loginok all act through this instance, so they need it set.
	 */
	public static login mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA and the handler table are built once per process and shared by later
		// instances.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pridenia.earthquake", "pridenia.earthquake.login");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		// Events stay paused until create and resume have run after the first layout.
		processBA.setActivityPaused(true);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The 5 ms layout poll starts here only when the starter helper returns true.
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
			BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			// No width yet means no layout pass yet; the check is posted again in 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The root is fixed at the size it measured on its first layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order: process globals, then view globals, then create, so _activity_create finds _kvs,
	 * _timer2 and the wrappers already made.
	 */
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pridenia.earthquake", "pridenia.earthquake.login");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		_activity = new ActivityWrapper(activityBA, "activity");
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (login) Create " + (isFirst ? "(first time)" : "") + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If create replaced this instance, resume is left to the new instance's onResume.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (login) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}
	public static Class<?> getObject() {
		return login.class;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Instances that never finished create, or are no longer current, raise no pause.
		if (_activity == null || this != mostCurrent)
			return;
		BA.LogInfo("** Activity (login) Pause, UserClosed = " + isFinishing() + " **");
		// activity_pause runs before events are paused and mostCurrent is cleared, so its handler
		// can still stop the timer.
		processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		// Before the first layout, afterFirstLayout raises resume itself, so nothing is posted.
		if (activityBA != null)
			BA.handler.post(new ResumeMessage(this));
	}
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			// Ignored unless the captured instance is still the current one.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (login) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		main.initializeProcessGlobals();
	}

public anywheresoftware.b4a.objects.PanelWrapper _statusbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _toolbar = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptitletop = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnllogin = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtid = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtpwd = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnok = null;
/**
 * The progress bar is the state flag: it shows only while a login reply is awaited.
 */
public anywheresoftware.b4a.objects.ProgressBarWrapper _pbwaiting = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblwaiting = null;
public static pridenia.earthquake.keyvaluestore _kvs = null;
/**
 * One-shot reply timeout; it is enabled only by btnok.
 */
public static anywheresoftware.b4a.objects.Timer _timer2 = null;
public static String  _globals() throws Exception{
mostCurrent._statusbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._toolbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._lblapptitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblapptitletop = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnllogin = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._txtid = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtpwd = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnok = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pbwaiting = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._lblwaiting = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
_kvs = new pridenia.earthquake.keyvaluestore();
_timer2 = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// Re-initialized on every create with a 3000 ms interval, but left disabled until btnok.
_timer2.Initialize(processBA,"Timer2",(long) (3000));
// The bundled database is copied only if internal storage has none, before the store opens it.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"datastore.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
 };
_kvs._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
mostCurrent._activity.LoadLayout("setting",mostCurrent.activityBA);
mostCurrent._statusbar.LoadLayout("status",mostCurrent.activityBA);
mostCurrent._toolbar.LoadLayout("toolbar2",mostCurrent.activityBA);
mostCurrent._lblapptitle.setText(BA.ObjectToCharSequence("\u0648\u0631\u0648\u062f \u0628\u0647 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc"));
mostCurrent._lblapptitletop.setText(BA.ObjectToCharSequence("\u0648\u0631\u0648\u062f \u0628\u0647 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc"));
mostCurrent._scrollview1.getPanel().LoadLayout("login",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
// The scroll panel takes the height of pnllogin from the loaded login layout.
mostCurrent._scrollview1.getPanel().setHeight(mostCurrent._pnllogin.getHeight());
return "";
}
/**
 * Stops the timeout so a tick cannot run against a null mostCurrent while paused.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Each resume clears the message, stops the timer and re-enables input, so a wait left from before
 * a pause is dropped from the screen.
 */
public static String  _activity_resume() throws Exception{
_waitingmess((int) (3));
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_editing(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _btnok_click() throws Exception{
String _shomare = mostCurrent._txtid.getText();
String _password = mostCurrent._txtpwd.getText();
// If either field is empty, type 2 is shown and no request is sent.
if ((_shomare).equals("") || (_password).equals("")) { 
_waitingmess((int) (2));
return "";
 };
// Input is locked first, so a second tap cannot send the request again while it is pending.
_editing(anywheresoftware.b4a.keywords.Common.False);
_waitingmess((int) (1));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"QuakeService","Login_Proc",(Object)(_shomare),(Object)(_password));
// The timer starts after the request, so it times the wait for the reply.
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _editing(boolean _v) throws Exception{
mostCurrent._txtid.setEnabled(_v);
mostCurrent._txtpwd.setEnabled(_v);
mostCurrent._btnok.setEnabled(_v);
return "";
}
/**
 * Failed-login outcome: the timer is stopped before it can treat the wait as a lost connection.
 */
public static String  _loginnot() throws Exception{
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_waitingmess((int) (4));
_editing(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _loginok() throws Exception{
// Saves the number typed in txtid; the account screen reads this ID on its next resume.
_kvs._put("ID",(Object)(mostCurrent._txtid.getText()));
mostCurrent._activity.Finish();
return "";
}
// no reply within 3 s: the service is asked to reconnect
public static String  _timer2_tick() throws Exception{
// Disabled first so it fires once per btnok.
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The bar shows only in state 1, so a tick after _loginnot or a resume does nothing.
if (mostCurrent._pbwaiting.getVisible()) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(pridenia.earthquake.quakeservice.getObject()),"TrayConnect");
_waitingmess((int) (5));
_editing(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _waitingmess(int _type) throws Exception{
// 1: waiting, 2: invalid input, 3: clear, 4: wrong number or password, 5: no server connection
String[] _mess = new String[]{"", "\u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ...", "\u062f\u0631 \u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0642\u062a \u06a9\u0646\u06cc\u062f!", "", "\u0634\u0645\u0627\u0631\u0647 \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a!", "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0645\u0642\u062f\u0648\u0631 \u0646\u0634\u062f! \u062f\u0648\u0628\u0627\u0631\u0647 \u0633\u0639\u06cc \u06a9\u0646\u06cc\u062f"};
// For example, type 1 shows the bar and the label, 3 hides both, and 2, 4 and 5 show only the
// label.
mostCurrent._pbwaiting.setVisible(_type==1);
mostCurrent._lblwaiting.setVisible(_type!=3);
// Index 0 is unused; a type outside 0 to 5 throws on the lookup.
mostCurrent._lblwaiting.setText(BA.ObjectToCharSequence(_mess[_type]));
return "";
}
public static String  _imgback_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
}
