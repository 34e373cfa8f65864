/*
 * Runs the user-account screen. After the first layout pass it builds a per-instance BA, resets
 * the view globals, and raises activity_create and then activity_resume into the static handlers
 * below. On first use those handlers copy the bundled datastore.db into internal storage and open
 * it through keyvaluestore. On each resume they read the stored ID to choose which of the login,
 * sign-in and logout buttons show. Static mostCurrent is the one instance the handlers reach;
 * onPause clears it and onResume sets it again.
 */
package pridenia.earthquake;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class account extends Activity {
	/**
	 * Instance every static handler dereferences; it is null while paused, so handlers can only
	 * act between onResume and onPause.
	 */
	public static account mostCurrent;
	/**
	 * Reset in onCreate so each new instance waits for its own first layout before create is
	 * raised.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; it is passed as that
	 * event's FirstTime argument.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Process-wide BA shared by all instances of this screen; built once and kept across
	 * recreations.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// Only the first instance in the process builds processBA and loads the handler table from
		// this class's methods.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pridenia.earthquake", "pridenia.earthquake.account");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		// Events stay paused until afterFirstLayout has raised create and resume.
		processBA.setActivityPaused(true);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The previous instance's activity BA is dropped, so nothing reaches it before the new
		// layout exists.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// wl is handed to the starter helper, and the 5 ms poll starts here only when the helper
		// returns true.
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
			BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then fixes its params to the
	 * measured size and calls afterFirstLayout once. It stops if the instance was paused in the
	 * meantime.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * _globals must run before activity_create, because _activity_create loads layouts into the
	 * wrappers it creates; a stale instance exits early.
	 */
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pridenia.earthquake", "pridenia.earthquake.account");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		_activity = new ActivityWrapper(activityBA, "activity");
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (account) Create " + (isFirst ? "(first time)" : "") + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If the instance stopped being current during activity_create, resume is skipped; the
		// next onResume posts it instead.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (account) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}
	/**
	 * Class token other modules pass to StartActivity to open this screen.
	 */
	public static Class<?> getObject() {
		return account.class;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Nothing to pause if create never finished (_activity null) or if another instance is
		// current.
		if (_activity == null || this != mostCurrent)
			return;
		BA.LogInfo("** Activity (account) Pause, UserClosed = " + isFinishing() + " **");
		processBA.setActivityPaused(true);
		// With mostCurrent null, any queued WaitForLayout or ResumeMessage returns without acting.
		mostCurrent = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		// activityBA is null until the first layout, whose own path raises resume, so only later
		// resumes post a message.
		if (activityBA != null)
			BA.handler.post(new ResumeMessage(this));
	}
	/**
	 * Raises activity_resume after onResume returns, but only if the captured instance is still
	 * current; the weak reference keeps a queued message from holding a finished activity.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (account) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	/**
	 * Runs _globals through the event table so mostCurrent gets fresh view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		main.initializeProcessGlobals();
	}

/**
 * View wrappers bound by LoadLayout; each instance gets new ones from _globals.
 */
public anywheresoftware.b4a.objects.PanelWrapper _statusbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _toolbar = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptitletop = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlaccount = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblaccount = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnlogin = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsignin = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnlogout = null;
/**
 * Process-wide store; it is opened again in every activity_create.
 */
public static pridenia.earthquake.keyvaluestore _kvs = null;
public static String  _globals() throws Exception{
mostCurrent._statusbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._toolbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._lblapptitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblapptitletop = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlaccount = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblaccount = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnlogin = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnsignin = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnlogout = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _process_globals() throws Exception{
_kvs = new pridenia.earthquake.keyvaluestore();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// The file is copied from assets only when it is missing, so stored values survive later launches;
// the copy comes before the open so the store starts from the bundled file.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"datastore.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
 };
_kvs._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
mostCurrent._activity.LoadLayout("setting",mostCurrent.activityBA);
mostCurrent._statusbar.LoadLayout("status",mostCurrent.activityBA);
mostCurrent._toolbar.LoadLayout("toolbar2",mostCurrent.activityBA);
mostCurrent._lblapptitle.setText(BA.ObjectToCharSequence("\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc"));
mostCurrent._lblapptitletop.setText(BA.ObjectToCharSequence("\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc"));
// The panel is sized after loading: full width, and the height of pnlaccount from the account
// layout, so the scroll range matches the content.
mostCurrent._scrollview1.getPanel().LoadLayout("account",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._scrollview1.getPanel().setHeight(mostCurrent._pnlaccount.getHeight());
return "";
}
// "null" as the stored ID means logged out
public static String  _activity_resume() throws Exception{
// The ID is read on every resume, so coming back from login or logout refreshes the screen; for
// example, ID 1234 makes _out false, so only logout shows and the label ends in 1234.
String _id = BA.ObjectToString(_kvs._get("ID"));
boolean _out = _id.equals("null");
mostCurrent._btnlogin.setVisible(_out);
mostCurrent._btnsignin.setVisible(_out);
mostCurrent._btnlogout.setVisible(!_out);
if (_out) { 
mostCurrent._lblaccount.setText(BA.ObjectToCharSequence("\u0634\u0645\u0627 \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0646\u0634\u062f\u0647 \u0627\u06cc\u062f."));
 }else {
mostCurrent._lblaccount.setText(BA.ObjectToCharSequence("\u0634\u0645\u0627\u0631\u0647 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc: "+_id));
 };
return "";
}
public static String  _btnlogin_click() throws Exception{
// login runs on top of this screen; when it finishes, this screen's resume shows the new state.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(pridenia.earthquake.login.getObject()));
return "";
}
public static String  _btnsignin_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(pridenia.earthquake.signin.getObject()));
return "";
}
// the service's [LOGOUT] reply stores "null" as ID and resets main's account icon
public static String  _btnlogout_click() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"QuakeService","Logout");
// Closes at once, without waiting for the service's reply.
mostCurrent._activity.Finish();
return "";
}
/**
 * Back arrow: closes this screen only.
 */
public static String  _imgback_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
}
