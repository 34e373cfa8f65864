/*
 * Drives a two-step form on the B4A runtime, where Android lifecycle, key and menu callbacks are
 * forwarded as named events through the shared processBA to the static underscore methods further
 * down. In step one (_pnlsign1), the number and password text handlers mark each valid field by
 * setting its tag to "1". _btnok_click then passes the number and password to the QuakeService sub
 * Signin_Proc_1. In step two (_pnlsign2), _btnfinishsign_click sends the entered code to
 * Signin_Proc_2 while _timer1 runs a 120-second countdown. _timer2 gives each request three
 * seconds before a connection error is shown, and _signcod, _signnot, _signok and _signcodnot
 * switch panels, show messages or store the number under "ID".
 */
package pridenia.earthquake;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressWarnings({"Unchecked","unused","ManualArrayCopy","UnnecessaryLocalVariable","RedundantStringConstructorCall","SuspiciousMethodCalls"})
public class signin extends Activity implements B4AActivity{
	// The live instance that every static event handler below reaches through; it is set on create
	// and resume, and cleared on a real pause.
	public static signin mostCurrent;
	// Set once WaitForLayout has seen a non-zero layout width, so the poll stops rescheduling
	// itself and afterFirstLayout runs once per create.
	static boolean afterFirstLayout;
	// True until the first activity_create has been raised in this process, so the handler is told
	// whether this is the first create.
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	// Process-wide runtime object shared by all instances; it is created by the first onCreate and
	// reused by every later one.
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    // Weak reference to an instance that paused without finishing, so the next onCreate can finish
    // it instead of keeping two copies alive.
    public static WeakReference<Activity> previousOne;
    // When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
    // process as paused.
    public static boolean dontPause;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first create in a process builds processBA, loads the event-sub table for this class
		// and records the display density used for layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pridenia.earthquake", "pridenia.earthquake.signin");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (signin).");
				p.finish();
			}
		}
        // Events count as paused until afterFirstLayout has built the activity BA, so nothing
        // treats the screen as live before its views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Android requires requestFeature before any content is set, which is why this comes ahead
		// of setContentView.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        
        // Clears the old activity BA reference; afterFirstLayout publishes the new one once the
        // layout has a size.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Only when startFromActivity returns true is the layout poll posted from here, after a 5
        // ms delay.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	// Polls every 5 ms until the root layout has a measured width, then copies the measured width
	// and height into its layout params and continues creation.
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// A pause can null mostCurrent while the poll is pending, and then there is no
			// instance to finish creating.
			if (mostCurrent == null)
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
	// Finishes creation once the view has a size: it builds the activity BA, raises globals and
	// activity_create, then marks the process resumed and raises activity_resume.
	private void afterFirstLayout() {
        // Another instance may have become current while the layout poll was waiting; the stale
        // one must not create views.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pridenia.earthquake", "pridenia.earthquake.signin");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from zero for each newly built activity.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime also receives the SHELL event (first time only) and a CREATE
        // event carrying the BA objects, then the activity wrapper is rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "pridenia.earthquake.signin", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);		
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before the activity globals, so static fields such as _kvs and the
        // timers exist before activity_create uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (signin) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The activity_create handler can start or finish activities, so the instance is checked
		// again before it is resumed.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (signin) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from Honeycomb on, so it is called by reflection, and
        // a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	// Collects items in call order until onCreateOptionsMenu turns them into real menu entries;
	// the list is created on the first add.
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	// Shows the home button when an activity_actionbarhomeclick sub exists, lets a hook take over
	// the menu, and otherwise adds one entry per collected item.
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true has built the menu itself, so the default items are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, returning false tells Android not to show a menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // Items flagged addToBar are placed in the action bar when room allows, and
                    // the call is made by reflection to allow for older API levels.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Event names are lowercased with the runtime culture before "_click" is appended, so
            // an item named "Save" raises "save_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // android.R.id.home is the action-bar home button and is turned into its own event; any other
    // id falls back to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 // onStart and onStop only pass the call on to any registered hooks.
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    // The focus event is raised only when a matching sub exists, which avoids a raise on every
    // focus change.
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	// Holds the lowercased event name so each menu item raises its own "_click" event, with the
	// item title as the sender.
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return signin.class;
	}
    // Cached subExists results, looked up on the first key event and reused afterwards; null means
    // the lookup has not run yet.
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	// Hooks run first; if activity_keypress exists, the back key on API 18 and up is handled on a
	// later handler pass, while other keys are handled at once and fall through to the default
	// when not consumed.
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// Posting the back key and returning true right away consumes the press now, and
				// the event result is acted on when the posted runnable runs.
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key; a false result for key
		 * code 4 (KEYCODE_BACK) finishes the activity; any other false result returns false so the
		 * caller can use the default.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            else if (keyCode == 4) {
				finish();
				return true;
			}
			return false;
		}
		
	}
	// Like onKeyDown, except there is no special back-key path; a null or true result from
	// activity_keyup consumes the key.
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
            }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    // Raises activity_pause with whether the activity is finishing, then drops mostCurrent unless
    // dontPause is set.
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when a pause comes before afterFirstLayout has run, and then there is
        // nothing to pause.
        if (_activity == null)
            return;
		// A pause from an instance that is no longer current is ignored, so it cannot clear the
		// live instance.
		if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the activity goes to the background.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (signin) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (signin) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the remembered instance so the next onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    // Makes this instance current again and, except during the first create, schedules
    // activity_resume on the handler instead of raising it here.
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    // Raises activity_resume on a later handler pass, but only if the instance it captured is
    // still the current one when it runs.
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (signin) Resume **");
		    if (mostCurrent != null)
    		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The result is passed to processBA before the hook runs; the hook receives the request
		// and result codes but not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	// Raises the globals event, which the runtime dispatches to _globals to rebuild the
	// per-instance view wrappers.
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

// Raises one activity_permissionresult event per permission, pairing its name with whether its
// result equals 0 (PERMISSION_GRANTED).
public void onRequestPermissionsResult(int requestCode, 
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    
}

// Runs initializeProcessGlobals on the package's main class by reflection, and rethrows any
// failure as a RuntimeException, so a missing class or method stops the create.
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _statusbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _toolbar = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatustop = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptitletop = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptitle = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtid1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtpwd1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtpwd2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblwaiting = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _pbwaiting = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnok = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblchk1top = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblchk2top = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblchk3top = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblchk1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblchk2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblchk3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblicon2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblicon2top = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlsign2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlsign1 = null;
// Static, like the timers and _rtime below, so it outlives a single activity instance; the other
// view fields are rebuilt on each create.
public static pridenia.earthquake.keyvaluestore _kvs = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblwaiting2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblicon3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblicon3top = null;
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
// Seconds left in the code countdown; _globals sets it to 120 on every create, and _timer1_tick
// counts it down and resets it.
public static int _rtime = 0;
public static anywheresoftware.b4a.objects.Timer _timer2 = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _pbwaiting2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnfinishsign = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcode1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlsetting = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbls1_7 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnback = null;
public belromex.fused.b4a.location.android.location.LocationFWrapper.LocationFStatic _locationf = null;
public belromex.fused.b4a.location.LocationResultWrapper.LocationResultConstants _locationresult = null;
public belromex.fused.b4a.location.LocationRequestWrapper.LocationRequestConstants _locationrequest = null;
public belromex.fused.b4a.location.staticmodules.PriorityWrapper _priority = null;
public belromex.fused.b4a.location.staticmodules.GranularityWrapper _granularity = null;
public pridenia.earthquake.main _main = null;
public pridenia.earthquake.quakeservice _quakeservice = null;
public pridenia.earthquake.account _account = null;
public pridenia.earthquake.cash _cash = null;
public pridenia.earthquake.gpsservice _gpsservice = null;
public pridenia.earthquake.login _login = null;
public pridenia.earthquake.setting _setting = null;
public pridenia.earthquake.httputils2service _httputils2service = null;
// The timers are initialized on every create; the database asset is copied only on the first
// create and only when it is not yet in the internal folder.
public static String  _activity_create(boolean _firsttime) throws Exception{
_timer1.Initialize(processBA,"Timer1",(long) (1000));
_timer2.Initialize(processBA,"Timer2",(long) (3000));
if (_firsttime==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"datastore.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
 };
 };
// The store is opened only after the copy above, so it sees the bundled database on a fresh
// install.
_kvs._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
// Loading "setting" first binds _statusbar, _toolbar and _scrollview1, which the next calls load
// further layouts into.
mostCurrent._activity.LoadLayout("setting",mostCurrent.activityBA);
mostCurrent._statusbar.LoadLayout("status",mostCurrent.activityBA);
mostCurrent._toolbar.LoadLayout("toolbar2",mostCurrent.activityBA);
mostCurrent._lblapptitle.setText(BA.ObjectToCharSequence("\u062b\u0628\u062a \u0646\u0627\u0645 \u0639\u0636\u0648 \u062c\u062f\u06cc\u062f"));
mostCurrent._lblapptitletop.setText(BA.ObjectToCharSequence("\u062b\u0628\u062a \u0646\u0627\u0645 \u0639\u0636\u0648 \u062c\u062f\u06cc\u062f"));
mostCurrent._scrollview1.getPanel().LoadLayout("signin",mostCurrent.activityBA);
// The scroll panel fills the screen width, and its height follows _pnlsetting, which the "signin"
// layout just loaded.
mostCurrent._scrollview1.getPanel().setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._scrollview1.getPanel().setHeight(mostCurrent._pnlsetting.getHeight());
// Both step panels sit at the same top-left corner, so only the visible one shows; step one starts
// visible.
mostCurrent._pnlsign1.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
mostCurrent._pnlsign1.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
mostCurrent._pnlsign2.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
mostCurrent._pnlsign2.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
mostCurrent._pnlsign2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlsign1.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
// Stopping _timer2 keeps its timeout from firing while the screen is in the background.
public static String  _activity_pause(boolean _userclosed) throws Exception{
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
// Every resume clears both message areas, cancels any pending timeout and re-enables the step-one
// inputs, so a request left running in the background no longer shows as waiting.
public static String  _activity_resume() throws Exception{
_waitingmess((int) (3));
_waitingmess2((int) (3));
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_editing(anywheresoftware.b4a.keywords.Common.True);
return "";
}

// Returns to step one: it clears the code and both passwords, keeps the number selected for
// editing and re-enables the inputs.
public static String  _btnback_click() throws Exception{
mostCurrent._pnlsign1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlsign2.setVisible(anywheresoftware.b4a.keywords.Common.False);
_waitingmess2((int) (3));
_waitingmess((int) (3));
mostCurrent._txtcode1.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtpwd1.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtpwd2.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtid1.SelectAll();
mostCurrent._btnok.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtid1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtpwd1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtpwd2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
// An empty code only shows a message; otherwise the waiting state is shown and the number and code
// go to Signin_Proc_2. _timer2 is started on both branches.
public static String  _btnfinishsign_click() throws Exception{
String _shomare = "";
String _securepin = "";
_shomare = mostCurrent._txtid1.getText();
_securepin = mostCurrent._txtcode1.getText();
if ((_securepin).equals("")) { 
_waitingmess2((int) (2));
 }else {
_waitingmess2((int) (1));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"QuakeService","Signin_Proc_2",(Object)(_shomare),(Object)(_securepin));
 };
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
// Proceeds only when all three fields carry the tag "1" from their text handlers; the inputs are
// then locked and the waiting state shown before the service call. Otherwise the invalid-input
// message is shown.
public static String  _btnok_click() throws Exception{
String _shomare = "";
String _password = "";
if ((mostCurrent._txtid1.getTag()).equals((Object)("1")) && (mostCurrent._txtpwd1.getTag()).equals((Object)("1")) && (mostCurrent._txtpwd2.getTag()).equals((Object)("1"))) { 
_shomare = mostCurrent._txtid1.getText();
_password = mostCurrent._txtpwd1.getText();
_editing(anywheresoftware.b4a.keywords.Common.False);
_waitingmess((int) (1));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"QuakeService","Signin_Proc_1",(Object)(_shomare),(Object)(_password));
 }else {
_editing(anywheresoftware.b4a.keywords.Common.True);
_waitingmess((int) (2));
 };
// Starting _timer2 after the call gives the service three seconds before _timer2_tick reports no
// connection.
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
// Both passwords must match and each be at least 8 characters for the second field to get tag "1".
// On failure the too-short message appears only when the first password is non-empty and shorter
// than 8: "abc" shows it, but "abcdefgh" against "abcdefg" shows only the cross.
public static String  _check2pwd() throws Exception{
try {
if ((mostCurrent._txtpwd1.getText()).equals(mostCurrent._txtpwd2.getText()) && mostCurrent._txtpwd2.getText().length()>=8 && mostCurrent._txtpwd1.getText().length()>=8) { 
// tick
mostCurrent._lblchk3top.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf046))));
mostCurrent._txtpwd2.setTag((Object)("1"));
mostCurrent._lblicon2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblicon2top.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblwaiting.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblwaiting.setText(BA.ObjectToCharSequence(""));
 }else {
// cross
mostCurrent._lblchk3top.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf00d))));
mostCurrent._txtpwd2.setTag((Object)(""));
if ((mostCurrent._txtpwd1.getText()).equals("") == false && mostCurrent._txtpwd1.getText().length()<8) { 
mostCurrent._lblicon2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblicon2top.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting.setText(BA.ObjectToCharSequence("\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062d\u062f\u0627\u0642\u0644 \u0628\u0627\u06cc\u062f 8 \u062d\u0631\u0641\u06cc \u0628\u0627\u0634\u062f!"));
 };
 };
// The lower check label copies the glyph just set on the top one, so both show the same mark.
mostCurrent._lblchk3.setText(BA.ObjectToCharSequence(mostCurrent._lblchk3top.getText()));
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.LogImpl("715728665",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
// Copies the string character by character, replacing each ASCII digit with the character mapped
// to it (U+06F0 to U+06F9 in order) and keeping all others, so "a12" becomes "a" followed by the
// mapped 1 and 2. An empty string gives an empty result, because the loop limit is -1.
public static String  _converttopersiannumbers(String _strtoconvert) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
String _ch = "";
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("0"),(Object)("\u06f0"));
_m.Put((Object)("1"),(Object)("\u06f1"));
_m.Put((Object)("2"),(Object)("\u06f2"));
_m.Put((Object)("3"),(Object)("\u06f3"));
_m.Put((Object)("4"),(Object)("\u06f4"));
_m.Put((Object)("5"),(Object)("\u06f5"));
_m.Put((Object)("6"),(Object)("\u06f6"));
_m.Put((Object)("7"),(Object)("\u06f7"));
_m.Put((Object)("8"),(Object)("\u06f8"));
_m.Put((Object)("9"),(Object)("\u06f9"));
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_strtoconvert.length()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_ch = BA.ObjectToString(_strtoconvert.charAt(_i));
if (_m.ContainsKey((Object)(_ch))) { 
_sb.Append(BA.ObjectToString(_m.Get((Object)(_ch))));
 }else {
_sb.Append(_ch);
 };
 }
};
if (true) return BA.ObjectToString(_sb.ToString());
return "";
}
// Locks or unlocks the three step-one fields and the OK button together; the step-two controls are
// not touched.
public static String  _editing(boolean _v) throws Exception{
mostCurrent._txtid1.setEnabled(_v);
mostCurrent._txtpwd1.setEnabled(_v);
mostCurrent._txtpwd2.setEnabled(_v);
mostCurrent._btnok.setEnabled(_v);
return "";
}
// Creates empty wrappers for the views; they are bound to real views when the layouts are loaded
// in _activity_create.
public static String  _globals() throws Exception{
mostCurrent._statusbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._toolbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._lblstatustop = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imgback = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lblapptitletop = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblapptitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtid1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtpwd1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtpwd2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblwaiting = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pbwaiting = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._btnok = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblchk1top = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblchk2top = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblchk3top = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblchk1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblchk2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblchk3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblicon2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblicon2top = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlsign2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlsign1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblwaiting2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblicon3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblicon3top = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pbwaiting2 = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._btnfinishsign = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._txtcode1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._pnlsetting = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbls1_7 = new anywheresoftware.b4a.objects.LabelWrapper();
_rtime = (int) (120);
mostCurrent._btnback = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
// Opens the URL with an ACTION_VIEW intent, so Android picks the app that handles it.
public static String  _gourl(String _url) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent1 = null;
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent1.Initialize(_intent1.ACTION_VIEW,_url);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_intent1.getObject()));
return "";
}
public static String  _imgback_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _lblstatustop_click() throws Exception{
_gourl("https://www.quakeinfo.example/");
return "";
}
// Runs once per process and creates the static store and timers; _activity_create then initializes
// the timers on each create.
public static String  _process_globals() throws Exception{
_kvs = new pridenia.earthquake.keyvaluestore();
_timer1 = new anywheresoftware.b4a.objects.Timer();
_timer2 = new anywheresoftware.b4a.objects.Timer();
return "";
}
// Nothing in this class calls it; it switches to step two, starts the one-second countdown and
// moves focus to the code field.
public static String  _signcod() throws Exception{
mostCurrent._pnlsign1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlsign2.setVisible(anywheresoftware.b4a.keywords.Common.True);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtcode1.RequestFocus();
_waitingmess((int) (3));
return "";
}
public static String  _signcodnot() throws Exception{
_waitingmess2((int) (4));
return "";
}
// Nothing in this class calls it; it reports the number-taken case, unlocks the inputs, clears
// both passwords and stores the string "null" under "ID".
public static String  _signnot() throws Exception{
_waitingmess((int) (4));
_editing(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtpwd1.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtpwd2.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtid1.SelectAll();
_kvs._put("ID","null");
return "";
}
// Stores the entered number under "ID" in the key-value store before closing the activity.
public static String  _signok() throws Exception{
_kvs._put("ID",(Object)(mostCurrent._txtid1.getText()));
mostCurrent._activity.Finish();
return "";
}
// Each one-second tick shows the remaining seconds, with its digits converted, and then
// decrements. Starting at 120, the tick that shows 1 leaves 0, so the next tick resets the count
// to 120, shows the back button and stops the timer, about 121 seconds in all.
public static String  _timer1_tick() throws Exception{
// _rtime counts down the seconds left to enter the texted code
if (_rtime==0) { 
_rtime = (int) (120);
mostCurrent._lbls1_7.setText(BA.ObjectToCharSequence("\u0627\u06af\u0631 \u067e\u06cc\u0627\u0645\u06a9 \u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f\u060c \u0628\u0631\u0627\u06cc \u0639\u0636\u0648\u06cc\u062a \u0645\u062c\u062f\u062f \u0627\u0642\u062f\u0627\u0645 \u06a9\u0646\u06cc\u062f."));
mostCurrent._btnback.setVisible(anywheresoftware.b4a.keywords.Common.True);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_waitingmess2((int) (3));
 }else {
mostCurrent._lbls1_7.setText(BA.ObjectToCharSequence(_converttopersiannumbers("\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0628\u0647 \u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646 "+BA.ObjectToString(mostCurrent._txtid1.getText())+" \u067e\u06cc\u0627\u0645\u06a9 \u0634\u062f. ("+BA.NumberToString(_rtime)+" \u062b\u0627\u0646\u06cc\u0647)")));
_rtime = (int) (_rtime-1);
 };
return "";
}
// Fires 3 seconds after a request is sent; if a progress bar is still visible, it asks
// QuakeService to run TrayConnect, shows the connection error on the waiting step, stops itself
// and unlocks the inputs.
public static String  _timer2_tick() throws Exception{
// a progress bar still showing means the server did not answer in time
if (mostCurrent._pbwaiting.getVisible() || mostCurrent._pbwaiting2.getVisible()) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._quakeservice.getObject()),"TrayConnect");
if (mostCurrent._pbwaiting.getVisible()) { 
_waitingmess((int) (5));
 };
if (mostCurrent._pbwaiting2.getVisible()) { 
_waitingmess2((int) (5));
 };
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_editing(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _txtcode1_textchanged(String _old,String _new) throws Exception{
_waitingmess2((int) (3));
return "";
}
public static String  _txtid1_focuschanged(boolean _hasfocus) throws Exception{
_waitingmess((int) (3));
return "";
}
// Gets tag "1" and a tick only when the text has exactly 11 characters and begins with "09":
// "09123456789" passes, but "9123456789" (10 characters) and "19123456789" fail.
public static String  _txtid1_textchanged(String _old,String _new) throws Exception{
boolean _ok = false;
// a valid number has 11 digits and starts with "09"
try { _ok = anywheresoftware.b4a.keywords.Common.True;
if ((_new).length()!=11) { 
_ok = anywheresoftware.b4a.keywords.Common.False;};
if ((_new).indexOf("09")!=0) { 
_ok = anywheresoftware.b4a.keywords.Common.False;};
if (_ok==anywheresoftware.b4a.keywords.Common.True) { 
// tick
mostCurrent._lblchk1top.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf046))));
mostCurrent._txtid1.setTag((Object)("1"));
 }else {
// cross
mostCurrent._lblchk1top.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf00d))));
mostCurrent._txtid1.setTag((Object)(""));
 };
mostCurrent._lblchk1.setText(BA.ObjectToCharSequence(mostCurrent._lblchk1top.getText()));
 } 
       catch (Exception e21) {
			processBA.setLastException(e21);
anywheresoftware.b4a.keywords.Common.LogImpl("715532048",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
public static String  _txtpwd1_focuschanged(boolean _hasfocus) throws Exception{
_waitingmess((int) (3));
return "";
}
// The tag is "1" for 8 or more characters; _check2pwd runs afterwards, so changing the first
// password also re-checks the match and can clear the second field's tag.
public static String  _txtpwd1_textchanged(String _old,String _new) throws Exception{
try { if (_new.length()>=8) { 
// tick
mostCurrent._lblchk2top.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf046))));
mostCurrent._txtpwd1.setTag((Object)("1"));
 }else {
// cross
mostCurrent._lblchk2top.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf00d))));
mostCurrent._txtpwd1.setTag((Object)(""));
 };
mostCurrent._lblchk2.setText(BA.ObjectToCharSequence(mostCurrent._lblchk2top.getText()));
 } 
       catch (Exception e18) {
			processBA.setLastException(e18);
anywheresoftware.b4a.keywords.Common.LogImpl("715597580",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
_check2pwd();
return "";
}
public static String  _txtpwd2_focuschanged(boolean _hasfocus) throws Exception{
_waitingmess((int) (3));
return "";
}
public static String  _txtpwd2_textchanged(String _old,String _new) throws Exception{
_check2pwd();
return "";
}
// Only step-one labels and the first progress bar change here; the number 1 to 5 picks which mix
// of icon, progress bar and message is shown.
public static String  _waitingmess(int _type) throws Exception{
// 1: waiting, 2: invalid input, 3: clear, 4: number already registered, 5: no server connection
switch (_type) {
case 1: {
mostCurrent._lblicon2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblicon2top.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pbwaiting.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting.setText(BA.ObjectToCharSequence("\u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ..."));
 break; }
case 2: {
mostCurrent._lblicon2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblicon2top.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pbwaiting.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblwaiting.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting.setText(BA.ObjectToCharSequence("\u062f\u0631 \u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0642\u062a \u06a9\u0646\u06cc\u062f!"));
 break; }
case 3: {
mostCurrent._lblicon2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblicon2top.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pbwaiting.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblwaiting.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblwaiting.setText(BA.ObjectToCharSequence(""));
 break; }
case 4: {
mostCurrent._lblicon2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblicon2top.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pbwaiting.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblwaiting.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting.setText(BA.ObjectToCharSequence("\u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u0642\u0628\u0644\u0627 \u0639\u0636\u0648 \u0634\u062f\u0647 \u0627\u0633\u062a!"));
// Selecting the number makes it easy to replace after the number-taken message.
mostCurrent._txtid1.SelectAll();
 break; }
case 5: {
mostCurrent._lblicon2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblicon2top.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pbwaiting.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblwaiting.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting.setText(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0645\u0642\u062f\u0648\u0631 \u0646\u0634\u062f! \u062f\u0648\u0628\u0627\u0631\u0647 \u0633\u0639\u06cc \u06a9\u0646\u06cc\u062f"));
 break; }
}
;
return "";
}
// The same pattern as _waitingmess, applied to the step-two labels, icon and second progress bar.
public static String  _waitingmess2(int _type2) throws Exception{
// 1: waiting, 2: code missing, 3: clear, 4: wrong code, 5: no server connection
switch (_type2) {
case 1: {
mostCurrent._lblwaiting2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting2.setText(BA.ObjectToCharSequence("\u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ..."));
mostCurrent._pbwaiting2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblicon3.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblicon3top.setVisible(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 2: {
mostCurrent._lblwaiting2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting2.setText(BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627 \u06a9\u062f \u067e\u06cc\u0627\u0645\u06a9 \u0634\u062f\u0647 \u0631\u0627 \u06cc\u0627\u062f\u062f\u0627\u0634\u062a \u06a9\u0646\u06cc\u062f."));
mostCurrent._pbwaiting2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblicon3.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblicon3top.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break; }
case 3: {
mostCurrent._lblwaiting2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pbwaiting2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblicon3.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblicon3top.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblwaiting2.setText(BA.ObjectToCharSequence(""));
 break; }
case 4: {
mostCurrent._lblwaiting2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting2.setText(BA.ObjectToCharSequence("\u062f\u0631 \u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646 \u06a9\u062f \u067e\u06cc\u0627\u0645\u06a9 \u0634\u062f\u0647 \u062f\u0642\u062a  \u06a9\u0646\u06cc\u062f!"));
mostCurrent._pbwaiting2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblicon3.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblicon3top.setVisible(anywheresoftware.b4a.keywords.Common.True);
// Selecting the code makes it easy to retype after the wrong-code message.
mostCurrent._txtcode1.SelectAll();
 break; }
case 5: {
mostCurrent._lblwaiting2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwaiting2.setText(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0645\u0642\u062f\u0648\u0631 \u0646\u0634\u062f! \u062f\u0648\u0628\u0627\u0631\u0647 \u0633\u0639\u06cc \u06a9\u0646\u06cc\u062f"));
mostCurrent._pbwaiting2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblicon3.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblicon3top.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
return "";
}
}
