/*
 * Runs the app's main Android screen as an Activity that drives a B4A runtime: processBA serves
 * the whole process and activityBA serves one instance, and both are taken through the lifecycle
 * before the screen's own subs run. onCreate waits for the first measured layout; afterFirstLayout
 * then runs process globals once, this instance's globals, activity_create and activity_resume, in
 * that order. The screen subs are static and reach views through mostCurrent. They read quake
 * records from the quake service's list, show the latest quake, the forecast cells, a quake list
 * and a web panel, and save the user's position in a key-value store. Map markers are placed by
 * _setpointonmap, which leaves its result in the static _maptop and _mapleft fields.
 */
package pridenia.earthquake;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import belromex.fused.b4a.location.LocationRequestWrapper;
import belromex.fused.b4a.location.LocationResultWrapper;
import belromex.fused.b4a.location.android.location.LocationFWrapper;
import belromex.fused.b4a.location.staticmodules.GranularityWrapper;
import belromex.fused.b4a.location.staticmodules.PriorityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can register menu items on this activity through
 * addMenuItem before the options menu is built.
 */
public class main extends Activity implements B4AActivity{
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * it so only one instance stays alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * The instance the runtime treats as live: set in onCreate and onResume, cleared in onPause,
     * checked by the lifecycle code and the posted runnables, and used by the static subs to reach
     * views.
     */
    public static main mostCurrent;
	/**
	 * Process-wide runtime, created by the first onCreate of the process and reused by later
	 * instances; every event raise and hook goes through it.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime bound to this layout; it stays null until afterFirstLayout builds it.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Set once WaitForLayout has seen a measured layout; reset in each onCreate so a new instance
     * waits again.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of this process has been raised; it is passed to that
     * event as the first-time flag.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process globals of each module run once per process.
     */
    private static boolean processGlobalsRun = false;
	/**
	 * Root view of this instance; WaitForLayout pins its measured size into its layout params.
	 */
	BALayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first creation in a process builds processBA, loads its subs and sets the
		// device scale; later instances reuse all of these.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pridenia.earthquake", "pridenia.earthquake.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			// A paused but unfinished earlier instance is finished here so two screens never run
			// at once.
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
				previous.finish();
			}
		}
        // Marks the activity paused until afterFirstLayout or ResumeMessage clears it, so events
        // raised in between see it as paused.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Must come before setContentView below, because Android rejects window features once
		// content has been set.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // Drops the previous instance's activity runtime reference until afterFirstLayout supplies
        // a new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so WaitForLayout does not skip this instance just because an earlier one already
        // finished its layout.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The WaitForLayout poll is posted here only when the starter helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls the root layout every 5 ms until it has a non-zero width, then continues creation; it
	 * stops early if layout is already done or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// layout not measured yet, try again shortly
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params, so the root keeps its
			// first measured size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// Set before afterFirstLayout runs, so any poll still queued returns at once.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation once the layout has a size: builds activityBA, runs the globals and
	 * activity_create, then raises activity_resume.
	 */
	private void afterFirstLayout() {
        // An instance that was replaced while it waited for its layout does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pridenia.earthquake", "pridenia.earthquake.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the runtime's shared view id counter before any layout of this instance is
        // loaded.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode only, raises the SHELL and CREATE events and re-initialises the activity
        // wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "pridenia.earthquake.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters: process globals (once per process) come first, then this instance's
        // globals, which recreate the view wrappers and _kvs that activity_create then fills.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // Raised synchronously, and isFirst is cleared only after it returns, so the sub sees true
        // only on the first creation in the process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create let another instance become current, resuming is left to that
		// instance.
		if (this != mostCurrent)
			return;
        // Unpauses and raises activity_resume directly, because onResume ran earlier while
        // activityBA was still null and so posted no ResumeMessage.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu through invalidateOptionsMenu, looked up by reflection and
        // only on API 11 or higher; a failure is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Cached answers to whether the keypress and keyup subs exist; null until the first key event
	 * asks processBA.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hook that returns true consumes the key before any sub sees it.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and higher the back key is handed to activity_keypress on a later pass of
			// the message loop and is always reported as consumed; the sub's answer then decides
			// in HandleKeyDelayed whether the activity finishes.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				// Other keys, and back on older devices, are handled at once; a false result falls
				// through to the default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress for one key code; it runs either posted (with kc set first) or
	 * directly through runDirectly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result (the sub returned nothing) or true counts as consumed. Only a false
			// result for the back key makes the activity finish itself; other keys with false
			// return false.
			if (res == null || res == true) {
                return true;
            }
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
			
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Follows the same pattern as onKeyDown: a hook may consume the key, otherwise
    	// activity_keyup decides, with null or true counting as consumed.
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
	 public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onPause() {
		super.onPause();
        // The runtime ignores a pause that comes before the first layout (no activity wrapper yet)
        // or that belongs to an instance that is no longer current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Closes any open message box before pausing.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // activity_pause receives whether the activity is finishing, which the sub gets as its
        // UserClosed flag.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, the runtime is marked paused and mostCurrent is cleared, so
        // pending ResumeMessages and isAnyActivityVisible see no live screen.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered so that a newer onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Forgets any remembered instance, so a later onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
    @Override 
	public void onResume() {
		super.onResume();
        // This instance becomes current again, so a posted ResumeMessage and the static subs
        // target it.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised from a posted message rather than inline; it is only posted once
        	// creation has built activityBA.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted by onResume; it raises activity_resume only if the activity it was made for is still
     * mostCurrent when it runs. It holds the activity weakly, so a pending message does not keep a
     * finished screen in memory.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    // Checked a second time before the event is raised; if a different instance is
		    // current, the event is dropped.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	
	
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created when the first item is added; until then onCreateOptionsMenu returns
		// false and no menu shows.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
            // If an activity_actionbarhomeclick sub exists, the action bar home button is enabled
            // by reflection; any failure, such as there being no action bar, is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true supplies the menu itself and skips the items below.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // addToBar items are shown in the action bar when there is room; this is only
                    // tried on API 11 or higher.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
			    } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			// Each item raises its event name in lower case plus _click; for example an event name
			// Refresh raises refresh_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
	 @Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Only the home button becomes activity_actionbarhomeclick; other ids go to the framework,
        // and items added above are handled by their own click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
    }
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        // Always returns true so the menu stays shown; the hook may change it first.
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
        
    }
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when the sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// Raised from the UI thread, with the item's title as the sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
			// The runtime's own result dispatch runs first, then the hook, which receives only the
			// two codes and not the data intent.
			processBA.onActivityResult(requestCode, resultCode, data);
            processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
		}
		/**
		 * Raises the globals sub, which recreates this instance's view wrappers and _kvs; see
		 * _globals.
		 */
		private static void initializeGlobals() {
			processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
		}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises activity_permissionresult once per requested permission, with its name and
        // whether it was granted; _getmylocation waits on this event. grantResults is read at the
        // same index, so it is taken to match permissions in length.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Key-value store over datastore.db in the internal folder. It is recreated by _globals,
 * initialised in _activity_create and holds the keys ID, mapMLat and mapMLon.
 */
public pridenia.earthquake.keyvaluestore _kvs = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel3 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview2 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview3 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview4 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblf1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblf2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblf3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblf4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblf5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblf6 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblf7 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblf8 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblf9 = null;
/**
 * Pixel offsets written by _getmaplocation for the marker being placed.
 */
public static double _maptop = 0;
/**
 * Left pixel offset from the same call; read it together with _maptop right after _getmaplocation.
 */
public static double _mapleft = 0;
/**
 * Latitude and longitude of the latest quake shown, set by _chklastquake and used by _viewalert
 * for the distance; 0 until a quake has been shown.
 */
public static double _mapqlat = 0;
public static double _mapqlon = 0;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _page1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _page2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _page3 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel4 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label7 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label8 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldistance = null;
public anywheresoftware.b4a.objects.PanelWrapper _toolbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcaption1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltopcaption1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcaption1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptitletop = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcaption2 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _btnmore2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltopcaption2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcaption2 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _btnmore1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcaption3 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _btnmore3 = null;
public b4a.example3.customlistview _qlistview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblqitem1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblqitem2 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblqitem3 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblqitem4 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblqitem5 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _btnmore4 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcaption4 = null;
public anywheresoftware.b4a.objects.PanelWrapper _page4 = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _statusbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatustop = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnreloadlocation1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcation1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgsetting = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgchat = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlforecast1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlforecast2 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgmap = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmap = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcaption6_top = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcaption6 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcaption5 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnaccount = null;
/**
 * Text shown in _lblcaption5 when no user is signed in; _globals sets it.
 */
public static java.lang.String _loginmessage = "";
public anywheresoftware.b4a.objects.LabelWrapper _lblquak = null;
public LocationFWrapper.LocationFStatic _locationf = null;
public LocationResultWrapper.LocationResultConstants _locationresult = null;
public LocationRequestWrapper.LocationRequestConstants _locationrequest = null;
public PriorityWrapper _priority = null;
public GranularityWrapper _granularity = null;
/**
 * Cross-platform UI helper, created once in _process_globals and used to load bitmaps, build
 * colours and create list row panels.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Magnitude of the last quake shown by _chklastquake; _updatelocation passes it to _viewalert
 * after a new fix.
 */
public static double _quakevalue = 0;
/**
 * The user's own position, where 0 means unknown to _viewalert and _activity_create. As a process
 * static it survives activity recreation, and it is also saved to _kvs.
 */
public static double _mapmlat = 0;
public static double _mapmlon = 0;
/**
 * Signed-in user ID read from _kvs; the text "null", which is also its process default, means no
 * user.
 */
public static java.lang.String _userid = "";
public pridenia.earthquake.quakeservice _quakeservice = null;
public pridenia.earthquake.account _account = null;
public pridenia.earthquake.cash _cash = null;
public pridenia.earthquake.gpsservice _gpsservice = null;
public pridenia.earthquake.login _login = null;
public pridenia.earthquake.setting _setting = null;
public pridenia.earthquake.signin _signin = null;
public pridenia.earthquake.httputils2service _httputils2service = null;
/**
 * True when any of the six activities has a current instance; each instance clears its mostCurrent
 * on pause unless dontPause is set.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (account.mostCurrent != null);
vis = vis | (cash.mostCurrent != null);
vis = vis | (login.mostCurrent != null);
vis = vis | (setting.mostCurrent != null);
vis = vis | (signin.mostCurrent != null);
return vis;}
/**
 * Loads the screen's layouts, prepares the data store and positions views. It then either requests
 * a location and starts the quake service (first creation) or redraws the saved position.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
try {
// The main layout must load first, because it creates the scroll view, status bar and panels that
// the following layouts are loaded into.
main.mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
main.mostCurrent._scrollview1.getPanel().LoadLayout("mainpanel",mostCurrent.activityBA);
// The scroll panel is made full width and as tall as panel3, which the mainpanel layout has just
// created.
main.mostCurrent._scrollview1.getPanel().setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
main.mostCurrent._scrollview1.getPanel().setHeight(main.mostCurrent._panel3.getHeight());
main.mostCurrent._statusbar.LoadLayout("status",mostCurrent.activityBA);
main.mostCurrent._panel4.LoadLayout("alertinfo",mostCurrent.activityBA);
main.mostCurrent._panel5.LoadLayout("loading",mostCurrent.activityBA);
main.mostCurrent._toolbar.LoadLayout("toolbar1",mostCurrent.activityBA);
main.mostCurrent._pnlcaption1.LoadLayout("titlebar",mostCurrent.activityBA);
main.mostCurrent._pnlcaption2.LoadLayout("titlebar1",mostCurrent.activityBA);
main.mostCurrent._pnlcaption3.LoadLayout("titlebar2",mostCurrent.activityBA);
main.mostCurrent._pnlcaption4.LoadLayout("titlebar3",mostCurrent.activityBA);
// ship the bundled key-value store on first run
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db"))) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"datastore.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
 };
// Opened only after the copy, so the store has a file to open; _kvs is a fresh object from
// _globals on every creation.
main.mostCurrent._kvs._initialize(main.processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
// Pages, panels and the forecast grid are positioned before any data fills them.
_objectaction();
if (_firsttime) { 
// On the first creation in the process, location permission is requested and the quake service
// started; the marker only appears when a fix arrives through _updatelocation.
_getmylocation();
anywheresoftware.b4a.keywords.Common.StartService(main.processBA,(Object)(main.mostCurrent._quakeservice.getObject()));
 }else {
try { 
// Statics that are still 0 are restored from the saved mapMLat and mapMLon; a failed read is
// logged and leaves them at 0.
if (_mapmlat==0) { 
_mapmlat = (double)(BA.ObjectToNumber(main.mostCurrent._kvs._get("mapMLat")));};
if (_mapmlon==0) { 
_mapmlon = (double)(BA.ObjectToNumber(main.mostCurrent._kvs._get("mapMLon")));};
 } 
       catch (Exception e) {
			main.processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("7131124","Error on Activity_Create",0);
anywheresoftware.b4a.keywords.Common.LogImpl("7131125",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
// A latitude still at 0 means no saved position, so only the reload button shows; otherwise both
// the imageview3 and imageview5 markers are placed there.
if (_mapmlat==0) { 
main.mostCurrent._btnreloadlocation1.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_setpointonmap(main.mostCurrent._imageview3,BA.NumberToString(_mapmlat),BA.NumberToString(_mapmlon));
_setpointonmap(main.mostCurrent._imageview5,BA.NumberToString(_mapmlat),BA.NumberToString(_mapmlon));
 };
 };
 } 
       catch (Exception e) {
			// Any failure during creation is logged with the last exception and swallowed, so the
			// activity still appears.
			main.processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("7131139","Error on MainCreate",0);
anywheresoftware.b4a.keywords.Common.LogImpl("7131140",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static void _activity_permissionresult(String _permission, boolean _result) throws Exception{
}
/**
 * Refreshes the account state and the quake views each time the screen comes back.
 */
public static String  _activity_resume() throws Exception{
try { 
_userid = BA.ObjectToString(main.mostCurrent._kvs._get("ID"));
_changeaccounticon(_userid);
// If the service is connected and its list is not empty, the first entry is shown as the latest
// quake; a disconnected service is told to reconnect through TrayConnect; a connected but empty
// list changes nothing here.
if (main.mostCurrent._quakeservice._connect) { 
if (main.mostCurrent._quakeservice._qlist.IsInitialized()) { 
if (main.mostCurrent._quakeservice._qlist.getSize()>0) { 
_chklastquake(BA.ObjectToString(main.mostCurrent._quakeservice._qlist.Get((int) (0))));
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew(main.processBA,(Object)(main.mostCurrent._quakeservice.getObject()),"TrayConnect");
 };
// The list and the web panel are refreshed in every branch.
_loadquakelist();
_webviewconfig();
 } 
       catch (Exception e) {
			main.processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("7196632","Error on MainResume",0);
anywheresoftware.b4a.keywords.Common.LogImpl("7196633",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Does the same as tapping the account image.
 */
public static String  _btnaccount_click() throws Exception{
_imgchat_click();
return "";
}
public static String  _btnmore1_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/");
return "";
}
public static String  _btnmore2_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/forecast/all/");
return "";
}
public static String  _btnmore3_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/details/?c=0");
return "";
}
public static String  _btnmore4_click() throws Exception{
_gourl("https://www.quakenews.example/news/paper/archive/?c=6&t=cat");
return "";
}
public static String  _btnmore5_click() throws Exception{
_gourl("https://www.quakenews.example/news/paper/?c=5");
return "";
}
/**
 * Runs the permission and GPS flow again.
 */
public static String  _btnreloadlocation1_click() throws Exception{
_getmylocation();
return "";
}
/**
 * Computes the great-circle distance in km with the haversine formula on a sphere of radius 6371
 * km; _dlat and _dlon already hold half the angular differences, in radians. Example: from (0,0)
 * to (1,0) the half-difference is 0.0087266 rad, a is 7.615e-5, c is 0.0174533, and the result is
 * about 111.19 km.
 */
public static double  _calculatedistance(double _lat1,double _lon1,double _lat2,double _lon2) throws Exception{
double _r = 0;
double _dlat = 0;
double _dlon = 0;
double _a = 0;
double _c = 0;
_r = 6371;  // Radius of the earth in km
_dlat = (_lat2-_lat1)*anywheresoftware.b4a.keywords.Common.cPI/(double)180/(double)2;
_dlon = (_lon2-_lon1)*anywheresoftware.b4a.keywords.Common.cPI/(double)180/(double)2;
_a = anywheresoftware.b4a.keywords.Common.Sin(_dlat)*anywheresoftware.b4a.keywords.Common.Sin(_dlat)+anywheresoftware.b4a.keywords.Common.Cos(_lat1*anywheresoftware.b4a.keywords.Common.cPI/(double)180)*anywheresoftware.b4a.keywords.Common.Cos(_lat2*anywheresoftware.b4a.keywords.Common.cPI/(double)180)*anywheresoftware.b4a.keywords.Common.Sin(_dlon)*anywheresoftware.b4a.keywords.Common.Sin(_dlon);
// atan2 of √a and √(1−a) gives half the central angle, which is doubled into c; a stays between 0
// and 1 for real coordinates.
_c = 2*anywheresoftware.b4a.keywords.Common.ATan2(anywheresoftware.b4a.keywords.Common.Sqrt(_a),anywheresoftware.b4a.keywords.Common.Sqrt(1-_a));
return _r*_c;
}
/**
 * Acts only when the ID is the text "null": it shows the login icon, swaps forecast panel 1 for
 * panel 2, shows _loginmessage and greys both captions. Any other ID leaves the views unchanged.
 */
public static String  _changeaccounticon(String _id) throws Exception{
if ((_id.equals("null"))) { 
main.mostCurrent._imgchat.setBitmap((android.graphics.Bitmap)(main._xui.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"login.png").getObject()));
main.mostCurrent._pnlforecast1.setVisible(anywheresoftware.b4a.keywords.Common.False);
main.mostCurrent._pnlforecast2.setVisible(anywheresoftware.b4a.keywords.Common.True);
main.mostCurrent._lblcaption5.setText(BA.ObjectToCharSequence(_loginmessage));
main.mostCurrent._lblcaption5.setTextColor(main._xui.Color_ARGB((int) (255),(int) (125),(int) (127),(int) (124)));
main.mostCurrent._lblcaption6_top.setTextColor(main._xui.Color_ARGB((int) (255),(int) (125),(int) (127),(int) (124)));
 };
return "";
}
public static String  _chklastquake(String _ldata) throws Exception{
String[] _dt = null;
String[] _f = null;
String _title = "";
String _subtitle = "";
try { 
// A record without the separator is not treated as a quake; the service is asked to reconnect
// instead.
if (_ldata.indexOf("\u00a6")==-1) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(main.processBA,(Object)(main.mostCurrent._quakeservice.getObject()),"TrayConnect");
 }else {
_dt = new String[(int) (0)];
java.util.Arrays.fill(_dt,"");
_dt = anywheresoftware.b4a.keywords.Common.Regex.Split("\u00a6",_ldata);
// A magnitude of 0 or below leaves the card, marker and grid as they are; only the web panel is
// reconfigured.
if ((double)(Double.parseDouble(_dt[(int) (4)]))>0) { 
// Field 6 is passed as the latitude and field 5 as the longitude.
_setpointonmap(main.mostCurrent._imageview2,_dt[(int) (6)],_dt[(int) (5)]);
_mapqlat = (double)(Double.parseDouble(_dt[(int) (6)]));
_mapqlon = (double)(Double.parseDouble(_dt[(int) (5)]));
// a magnitude of 100 marks a live quake warning
if ((_dt[(int) (4)]).equals(BA.NumberToString(100))) { 
_title = "\u0647\u0634\u062f\u0627\u0631 \u0648\u0642\u0648\u0639 \u0632\u0644\u0632\u0644\u0647";
_subtitle = "\u0627\u0632 \u062f\u0631\u0628 \u0648 \u067e\u0646\u062c\u0631\u0647 \u0647\u0627\u06cc \u0634\u06cc\u0634\u0647 \u0627\u06cc \u0641\u0627\u0635\u0644\u0647 \u0628\u06af\u06cc\u0631\u06cc\u062f";
main.mostCurrent._label4.setText(BA.ObjectToCharSequence(""));
main.mostCurrent._lblquak.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
// The title picks one of two fixed words by whether the magnitude is above 3.8, then adds fields 2
// and 3 and the magnitude; magnitude 4.2 takes the first word, and 3.8 itself takes the second.
_title = BA.ObjectToString(((((Double.parseDouble(_dt[(int) (4)])>3.8)?((Object)("\u0632\u0644\u0632\u0644\u0647")):((Object)("\u0644\u0631\u0632\u0647"))))))+" \u062f\u0631 "+_dt[(int) (2)]+"\u060c "+_dt[(int) (3)]+" \u0628\u0647 \u0628\u0632\u0631\u06af\u06cc "+_dt[(int) (4)];
_subtitle = " \u0633\u0627\u0639\u062a "+_dt[(int) (0)]+" \u062f\u0631 \u062a\u0627\u0631\u06cc\u062e "+_dt[(int) (1)];
// The magnitude badge shows field 4 with its digits converted.
main.mostCurrent._label4.setText(BA.ObjectToCharSequence(_converttopersiannumbers(_dt[(int) (4)])));
main.mostCurrent._lblquak.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
main.mostCurrent._label1.setText(BA.ObjectToCharSequence(_converttopersiannumbers(_title)));
main.mostCurrent._label2.setText(BA.ObjectToCharSequence(_converttopersiannumbers(_subtitle)));
// _mapqlat and _mapqlon are already set above, so the distance uses this quake's position.
_viewalert((double)(Double.parseDouble(_dt[(int) (4)])));
_quakevalue = (double)(Double.parseDouble(_dt[(int) (4)]));
// Below 3.5 the badge and its two companion labels are green, otherwise red, with the companions
// at alpha 50 for a faint tint; a warning (100) is therefore red.
if (_quakevalue<3.5) { 
main.mostCurrent._label4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (255),(int) (255)));
main.mostCurrent._label4.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (60),(int) (200),(int) (37)));
main.mostCurrent._label5.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (50),(int) (60),(int) (200),(int) (37)));
main.mostCurrent._label8.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (50),(int) (60),(int) (200),(int) (37)));
 }else {
main.mostCurrent._label4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (255),(int) (255)));
main.mostCurrent._label4.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (0),(int) (0)));
main.mostCurrent._label5.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (50),(int) (255),(int) (0),(int) (0)));
main.mostCurrent._label8.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (50),(int) (255),(int) (0),(int) (0)));
 };
if (_dt[(int) (7)].contains("\u02eb")) { 
_userid = BA.ObjectToString(main.mostCurrent._kvs._get("ID"));
// all nine forecast cells at -1 means the account has expired
if ((_dt[(int) (7)].equals("-1\u02eb-1\u02eb-1\u02eb-1\u02eb-1\u02eb-1\u02eb-1\u02eb-1\u02eb-1"))) { 
// With no user the login look from _changeaccounticon is shown; a signed-in user gets the loginR
// icon and a fixed message in a matching caption colour. Panel 2 is shown either way.
if (_userid.equals("null")) { 
_changeaccounticon(_userid);
 }else {
main.mostCurrent._imgchat.setBitmap((android.graphics.Bitmap)(main._xui.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"loginR.png").getObject()));
main.mostCurrent._lblcaption5.setText(BA.ObjectToCharSequence("\u0627\u0639\u062a\u0628\u0627\u0631 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0645\u0627 \u0645\u0646\u0642\u0636\u06cc \u0634\u062f\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0627\u0639\u062a\u0628\u0627\u0631 \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0631\u0627 \u0627\u0641\u0632\u0627\u06cc\u0634 \u062f\u0647\u06cc\u062f."));
main.mostCurrent._lblcaption5.setTextColor(main._xui.Color_ARGB((int) (255),(int) (193),(int) (74),(int) (111)));
main.mostCurrent._lblcaption6_top.setTextColor(main._xui.Color_ARGB((int) (255),(int) (193),(int) (74),(int) (111)));
 };
main.mostCurrent._pnlforecast1.setVisible(anywheresoftware.b4a.keywords.Common.False);
main.mostCurrent._pnlforecast2.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
// A signed-in user gets the loginB icon and panel 1 with the grid, while no user gets the login
// look from _changeaccounticon; the grid below is filled in both cases.
if (_userid.equals("null")) { 
_changeaccounticon(_userid);
 }else {
main.mostCurrent._imgchat.setBitmap((android.graphics.Bitmap)(main._xui.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"loginB.png").getObject()));
main.mostCurrent._pnlforecast1.setVisible(anywheresoftware.b4a.keywords.Common.True);
main.mostCurrent._pnlforecast2.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
_f = new String[(int) (0)];
java.util.Arrays.fill(_f,"");
// Nine cells are expected; fewer cells throw at the first missing index, which leaves the later
// labels unchanged, and the error is logged.
_f = anywheresoftware.b4a.keywords.Common.Regex.Split("\u02eb",_dt[(int) (7)]);
// A cell of exactly "0" hides its label; any other value, "100" included, goes to _viewforecast.
if ((_f[(int) (0)]).equals("0")) { 
main.mostCurrent._lblf1.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_viewforecast(main.mostCurrent._lblf1,_f[(int) (0)]);
 };
if ((_f[(int) (1)]).equals("0")) { 
main.mostCurrent._lblf2.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_viewforecast(main.mostCurrent._lblf2,_f[(int) (1)]);
 };
if ((_f[(int) (2)]).equals("0")) { 
main.mostCurrent._lblf3.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_viewforecast(main.mostCurrent._lblf3,_f[(int) (2)]);
 };
if ((_f[(int) (3)]).equals("0")) { 
main.mostCurrent._lblf4.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_viewforecast(main.mostCurrent._lblf4,_f[(int) (3)]);
 };
if ((_f[(int) (4)]).equals("0")) { 
main.mostCurrent._lblf5.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_viewforecast(main.mostCurrent._lblf5,_f[(int) (4)]);
 };
if ((_f[(int) (5)]).equals("0")) { 
main.mostCurrent._lblf6.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_viewforecast(main.mostCurrent._lblf6,_f[(int) (5)]);
 };
if ((_f[(int) (6)]).equals("0")) { 
main.mostCurrent._lblf7.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_viewforecast(main.mostCurrent._lblf7,_f[(int) (6)]);
 };
if ((_f[(int) (7)]).equals("0")) { 
main.mostCurrent._lblf8.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_viewforecast(main.mostCurrent._lblf8,_f[(int) (7)]);
 };
if ((_f[(int) (8)]).equals("0")) { 
main.mostCurrent._lblf9.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_viewforecast(main.mostCurrent._lblf9,_f[(int) (8)]);
 };
 };
 };
 };
_webviewconfig();
 };
 } 
       catch (Exception e) {
			main.processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("710485868","Error on chkLastQuake(Main)",0);
anywheresoftware.b4a.keywords.Common.LogImpl("710485869",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
// Runs after the try, so even a failed parse swaps the loading panel for the alert panel.
main.mostCurrent._panel5.setVisible(anywheresoftware.b4a.keywords.Common.False);
main.mostCurrent._panel4.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _converttopersiannumbers(String _strtoconvert) throws Exception{
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
String _curchar = "";
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1.Initialize();
_map1.Put((Object)("0"),(Object)("\u06f0"));
_map1.Put((Object)("1"),(Object)("\u06f1"));
_map1.Put((Object)("2"),(Object)("\u06f2"));
_map1.Put((Object)("3"),(Object)("\u06f3"));
_map1.Put((Object)("4"),(Object)("\u06f4"));
_map1.Put((Object)("5"),(Object)("\u06f5"));
_map1.Put((Object)("6"),(Object)("\u06f6"));
_map1.Put((Object)("7"),(Object)("\u06f7"));
_map1.Put((Object)("8"),(Object)("\u06f8"));
_map1.Put((Object)("9"),(Object)("\u06f9"));
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step24 = 1;
// For an empty input the limit is -1, the loop does not run, and an empty string is returned.
final int limit24 = (int) (_strtoconvert.length()-1);
_i = (int) (0) ;
for (;_i <= limit24 ;_i = _i + step24 ) {
_curchar = "";
// Each char is looked up as a one-character string key.
_curchar = BA.ObjectToString(_strtoconvert.charAt(_i));
if (_map1.ContainsKey((Object)(_curchar))==anywheresoftware.b4a.keywords.Common.True) { 
_sb.Append(BA.ObjectToString(_map1.Get((Object)(_curchar))));
 }else {
_sb.Append(_curchar);
 };
 }
};
return (_sb.ToString());
}
/**
 * Converts a coordinate into a pixel position on the map image and stores it in the static _maptop
 * and _mapleft instead of returning it, so read them right after the call. _imgheight
 * is the marker's height, _imgwidth and _imgallheight are the full map's size, and _limits is
 * north, west, south, east. Latitude is measured up from the south edge and then flipped, because
 * pixel tops grow downwards.
 */
public static String  _getmaplocation(double _imgheight,double _imgwidth,double _imgallheight,double[] _limits,String _inlat,String _inlon) throws Exception{
double[] _lpr = null;
double _hgth = 0;
double _laty2pix = 0;
double _laty3pix = 0;
double _lonx2pix = 0;
// latitude and longitude ranges covered by the map
_lpr = new double[(int) (4)];
// Index 0 holds the latitude span (north minus south) and index 3 the longitude span (east minus
// west); indexes 1 and 2 are not used.
_lpr[(int) (0)] = _limits[(int) (0)]-_limits[(int) (2)];
_lpr[(int) (3)] = _limits[(int) (3)]-_limits[(int) (1)];
// Worked example with the bounds from _setpointonmap (spans 17.40 and 20.19), a map of 2019 x 1740
// px, a marker height of 20 and the point 32.70, 53.905: _laty2pix = 8.70 * 1740 / 17.40 = 870,
// _maptop = 1740 - 10 - 870 = 860, _lonx2pix = 10.095 * 2019 / 20.19 = 1009.5, and _mapleft =
// 999.5.
_hgth = _imgheight/(double)2;
// The coordinates arrive as strings; text that does not parse throws NumberFormatException to the
// caller.
_laty2pix = (Double.parseDouble(_inlat)-_limits[(int) (2)])*_imgallheight/_lpr[(int) (0)];
// Subtracting half the marker height from the flipped value centres the marker vertically on the
// point.
_laty3pix = _imgallheight-_hgth-_laty2pix;
_lonx2pix = ((Double.parseDouble(_inlon)-_limits[(int) (1)])*_imgwidth/_lpr[(int) (3)]);
_maptop = _laty3pix;
// The same half-height shifts the marker left, which centres a square marker horizontally; points
// outside the bounds are not clamped and give offsets outside the image.
_mapleft = _lonx2pix-_hgth;
return "";
}
/**
 * Starts the resumable permission flow, which returns to the caller at its first wait and
 * continues when activity_permissionresult arrives.
 */
public static void  _getmylocation() throws Exception{
ResumableSub_getMyLocation rsub = new ResumableSub_getMyLocation(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the flow: state 0 requests fine location and waits, 5 stores the event's
 * permission name and result, 1 branches on that result, 3 starts the GPS service, and 4 and -1
 * end it. parent is null here and is not read.
 */
public static class ResumableSub_getMyLocation extends BA.ResumableSub {
public ResumableSub_getMyLocation(pridenia.earthquake.main parent) {
this.parent = parent;
}
pridenia.earthquake.main parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Asks the GPS service's permission helper for fine location; the answer comes back as
// activity_permissionresult, which onRequestPermissionsResult raises.
main.mostCurrent._gpsservice._rp.CheckAndRequest(main.processBA,"android.permission.ACCESS_FINE_LOCATION");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", main.processBA, this, null);
// State 5 is set before returning, so the next resume, which carries the event's arguments, reads
// them.
this.state = 5;
return;
case 5:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 1:
this.state = 4;
// Without the permission the flow ends and the GPS service is not started.
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.StartService(main.processBA,(Object)(main.mostCurrent._gpsservice.getObject()));
if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}

/**
 * Runs on every activity creation, before activity_create: it replaces every view wrapper and _kvs
 * with a new object, zeroes the marker and quake coordinates, and sets _loginmessage. _mapmlat,
 * _mapmlon, _quakevalue and _userid are not touched, so they carry over between instances.
 */
public static String  _globals() throws Exception{
mostCurrent._kvs = new pridenia.earthquake.keyvaluestore();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel3 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageview2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageview3 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageview4 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageview5 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblf1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblf2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblf3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblf4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblf5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblf6 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblf7 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblf8 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblf9 = new anywheresoftware.b4a.objects.LabelWrapper();
// The quake position is forgotten on each creation, so _viewalert measures against 0 until
// _chklastquake runs again.
_maptop = 0;
_mapleft = 0;
_mapqlat = 0;
_mapqlon = 0;
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._page1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._page2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._page3 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel4 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel5 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._label7 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label8 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldistance = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._toolbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlcaption1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbltopcaption1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcaption1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblapptitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblapptitletop = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlcaption2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnmore2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lbltopcaption2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcaption2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnmore1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._pnlcaption3 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnmore3 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._qlistview = new b4a.example3.customlistview();
mostCurrent._lblqitem1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lblqitem2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lblqitem3 = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lblqitem4 = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lblqitem5 = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._btnmore4 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._pnlcaption4 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._page4 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._webview1 = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._statusbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblstatustop = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstatus = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnreloadlocation1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblcation1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imgsetting = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgchat = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._pnlforecast1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlforecast2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._imgmap = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._pnlmap = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblcaption6_top = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcaption6 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcaption5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnaccount = new anywheresoftware.b4a.objects.ButtonWrapper();
_loginmessage = "\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0631\u0648\u0632\u0627\u0646\u0647 \u062f\u0631\u0635\u062f \u0627\u062d\u062a\u0645\u0627\u0644 \u0648\u0642\u0648\u0639 \u0632\u0644\u0632\u0644\u0647\u060c \u0644\u0637\u0641\u0627 \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.";
mostCurrent._lblquak = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Opens the address with an ACTION_VIEW intent, so the system picks the viewer.
 */
public static String  _gourl(String _url1) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent1 = null;
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent1.Initialize(_intent1.ACTION_VIEW,_url1);
anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA,(Object)(_intent1.getObject()));
return "";
}
/**
 * Opens this package's account activity by its explicit component name.
 */
public static String  _imgchat_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _iwrap = null;
_iwrap = new anywheresoftware.b4a.objects.IntentWrapper();
_iwrap.Initialize("android.intent.action.MAIN","");
_iwrap.SetComponent("pridenia.earthquake/.account");
anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA,(Object)(_iwrap.getObject()));
return "";
}
/**
 * Opens this package's setting activity by its explicit component name.
 */
public static String  _imgsetting_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _iwrap = null;
_iwrap = new anywheresoftware.b4a.objects.IntentWrapper();
_iwrap.Initialize("android.intent.action.MAIN","");
_iwrap.SetComponent("pridenia.earthquake/.setting");
anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA,(Object)(_iwrap.getObject()));
return "";
}
/**
 * Each forecast cell opens the forecast page with a= set to its position in the grid, 1 to 9.
 */
public static String  _lblf1_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/forecast/?mag=4&a=1");
return "";
}
public static String  _lblf2_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/forecast/?mag=4&a=2");
return "";
}
public static String  _lblf3_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/forecast/?mag=4&a=3");
return "";
}
public static String  _lblf4_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/forecast/?mag=4&a=4");
return "";
}
public static String  _lblf5_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/forecast/?mag=4&a=5");
return "";
}
public static String  _lblf6_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/forecast/?mag=4&a=6");
return "";
}
public static String  _lblf7_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/forecast/?mag=4&a=7");
return "";
}
public static String  _lblf8_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/forecast/?mag=4&a=8");
return "";
}
public static String  _lblf9_click() throws Exception{
_gourl("https://www.quakenews.example/scientific/quake/forecast/?mag=4&a=9");
return "";
}
public static String  _lblstatustop_click() throws Exception{
_gourl("https://www.quakenews.example/");
return "";
}
/**
 * Rebuilds the quake list from the service's list: one 70-dip row per record that has the
 * separator and a magnitude above 0 other than 100. Rows use the same title rule (3.8) and colour
 * rule (3.5) as _chklastquake. A record whose fields cannot be parsed throws inside the loop, so
 * the rows after it are not added and the error is logged.
 */
public static String  _loadquakelist() throws Exception{
String _qitem = "";
String[] _qdetail = null;
anywheresoftware.b4a.objects.B4XViewWrapper _bitem = null;
int _i = 0;
double _qvalue = 0;
try { 
if (main.mostCurrent._quakeservice._qlist.IsInitialized()) { 
// Cleared first so that repeated resumes do not stack duplicate rows.
main.mostCurrent._qlistview._clear();
{
final int step20 = 1;
final int limit20 = (int) (main.mostCurrent._quakeservice._qlist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit20 ;_i = _i + step20 ) {
_qitem = BA.ObjectToString(main.mostCurrent._quakeservice._qlist.Get(_i));
if (_qitem.contains("\u00a6")) { 
_qdetail = anywheresoftware.b4a.keywords.Common.Regex.Split("\u00a6",_qitem);
// skip warning entries (magnitude 100)
if ((double)(Double.parseDouble(_qdetail[(int) (4)]))>0 && _qdetail[(int) (4)].equals(BA.NumberToString(100))==false) { 
_bitem = new anywheresoftware.b4a.objects.B4XViewWrapper();
_bitem = main._xui.CreatePanel(processBA,"");
// The row is sized to page3's width and 70 dip, with a 100 ms layout animation.
_bitem.SetLayoutAnimated((int) (100),(int) (0),(int) (0),main.mostCurrent._page3.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)));
// LoadLayout binds the _lblqitem fields to the views of this new row, so the setters below style
// only this row.
_bitem.LoadLayout("qItem",mostCurrent.activityBA);
main.mostCurrent._lblqitem1.setText(BA.ObjectToCharSequence(_converttopersiannumbers(BA.ObjectToString(((((Double.parseDouble(_qdetail[(int) (4)])>3.8)?((Object)("\u0632\u0644\u0632\u0644\u0647")):((Object)("\u0644\u0631\u0632\u0647"))))))+" \u062f\u0631 "+_qdetail[(int) (2)]+"\u060c "+_qdetail[(int) (3)])));
main.mostCurrent._lblqitem2.setText(BA.ObjectToCharSequence(_converttopersiannumbers("\u0633\u0627\u0639\u062a "+_qdetail[(int) (0)]+" \u062f\u0631 \u062a\u0627\u0631\u06cc\u062e "+_qdetail[(int) (1)])));
main.mostCurrent._lblqitem3.setText(BA.ObjectToCharSequence(_converttopersiannumbers(_qdetail[(int) (4)])));
_qvalue = (double)(Double.parseDouble(_qdetail[(int) (4)]));
if (_qvalue<3.5) { 
main.mostCurrent._lblqitem3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (255),(int) (255)));
main.mostCurrent._lblqitem3.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (60),(int) (200),(int) (37)));
main.mostCurrent._lblqitem4.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (50),(int) (60),(int) (200),(int) (37)));
main.mostCurrent._lblqitem5.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (50),(int) (60),(int) (200),(int) (37)));
 }else {
main.mostCurrent._lblqitem3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (255),(int) (255)));
main.mostCurrent._lblqitem3.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (0),(int) (0)));
main.mostCurrent._lblqitem4.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (50),(int) (255),(int) (0),(int) (0)));
main.mostCurrent._lblqitem5.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (50),(int) (255),(int) (0),(int) (0)));
 };
// Added with an empty value, so the rows carry no data of their own.
main.mostCurrent._qlistview._add(_bitem,"");
 };
 };
 }
};
 };
 } 
       catch (Exception e) {
			main.processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("710420268","Error on LoadQuakeList",0);
anywheresoftware.b4a.keywords.Common.LogImpl("710420269",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Positions views after the layouts load: it centres the four pages and several panels on the
 * screen, aligns the map images and captions with their counterparts, and tiles the nine forecast
 * labels in panel2. It reads the sizes the layouts gave those views, so it must run after they
 * load.
 */
public static String  _objectaction() throws Exception{
int _yn = 0;
int _xn = 0;
// Centres page1; for example a 1080 px screen and a 1000 px page give a left of 40. Pages 2 to 4
// copy that left.
main.mostCurrent._page1.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-main.mostCurrent._page1.getWidth()/(double)2));
main.mostCurrent._page2.setLeft(main.mostCurrent._page1.getLeft());
main.mostCurrent._page3.setLeft(main.mostCurrent._page1.getLeft());
main.mostCurrent._page4.setLeft(main.mostCurrent._page1.getLeft());
// Centres panel1 using imageview1's width, and the image then sits 1 dip inside the panel.
main.mostCurrent._panel1.setLeft((int) (main.mostCurrent._page1.getWidth()/(double)2-main.mostCurrent._imageview1.getWidth()/(double)2));
main.mostCurrent._panel4.setLeft((int) (main.mostCurrent._page1.getWidth()/(double)2-main.mostCurrent._panel4.getWidth()/(double)2));
main.mostCurrent._panel5.setLeft(main.mostCurrent._panel4.getLeft());
main.mostCurrent._panel5.setTop(main.mostCurrent._panel4.getTop());
main.mostCurrent._imageview1.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
main.mostCurrent._imageview1.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
// The caption text is set once and copied into the lower caption, so both show the same words.
main.mostCurrent._lbltopcaption1.setText(BA.ObjectToCharSequence("  \u0622\u062e\u0631\u06cc\u0646 \u0644\u0631\u0632\u0647 \u062b\u0628\u062a \u0634\u062f\u0647"));
main.mostCurrent._lblcaption1.setText(BA.ObjectToCharSequence(main.mostCurrent._lbltopcaption1.getText()));
main.mostCurrent._lbltopcaption2.setText(BA.ObjectToCharSequence(_converttopersiannumbers("  \u0627\u062d\u062a\u0645\u0627\u0644 \u0648\u0642\u0648\u0639 \u0632\u0644\u0632\u0644\u0647 \u0628\u0627 \u0628\u0632\u0631\u06af\u06cc 4 \u0648 \u0628\u0627\u0644\u0627\u062a\u0631")));
main.mostCurrent._lblcaption2.setText(BA.ObjectToCharSequence(main.mostCurrent._lbltopcaption2.getText()));
main.mostCurrent._pnlforecast1.setLeft((int) (0));
main.mostCurrent._pnlforecast1.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (31)));
main.mostCurrent._pnlforecast2.setLeft((int) (0));
main.mostCurrent._pnlforecast2.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (31)));
main.mostCurrent._panel2.setLeft((int) (main.mostCurrent._page2.getWidth()/(double)2-main.mostCurrent._imageview4.getWidth()/(double)2));
main.mostCurrent._imageview4.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
main.mostCurrent._imageview4.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
// The map panel and image line up with panel2 and imageview4.
main.mostCurrent._pnlmap.setLeft(main.mostCurrent._panel2.getLeft());
main.mostCurrent._imgmap.setLeft(main.mostCurrent._imageview4.getLeft());
main.mostCurrent._imgmap.setTop(main.mostCurrent._imageview4.getTop());
main.mostCurrent._lblcaption6_top.setLeft((int) (main.mostCurrent._page2.getWidth()/(double)2-main.mostCurrent._lblcaption6_top.getWidth()/(double)2));
main.mostCurrent._lblcaption6.setLeft((int) (main.mostCurrent._page2.getWidth()/(double)2-main.mostCurrent._lblcaption6.getWidth()/(double)2));
main.mostCurrent._btnaccount.setLeft((int) (main.mostCurrent._page2.getWidth()/(double)2-main.mostCurrent._btnaccount.getWidth()/(double)2));
// lay the nine forecast labels out as a 3x3 grid inside panel2
_yn = (int) (main.mostCurrent._panel2.getHeight()/(double)3);
main.mostCurrent._lblf1.setTop((int) (0));
main.mostCurrent._lblf2.setTop((int) (0));
main.mostCurrent._lblf3.setTop((int) (0));
main.mostCurrent._lblf4.setTop(_yn);
main.mostCurrent._lblf5.setTop(_yn);
main.mostCurrent._lblf6.setTop(_yn);
main.mostCurrent._lblf7.setTop((int) ((_yn*2)));
main.mostCurrent._lblf8.setTop((int) ((_yn*2)));
main.mostCurrent._lblf9.setTop((int) ((_yn*2)));
// Cell sizes are truncated to whole pixels; for example a panel 301 px wide gives _xn = 100 and
// leaves 1 px unused at the right.
_xn = (int) (main.mostCurrent._panel2.getWidth()/(double)3);
main.mostCurrent._lblf1.setLeft((int) (0));
main.mostCurrent._lblf2.setLeft(_xn);
main.mostCurrent._lblf3.setLeft((int) (_xn*2));
main.mostCurrent._lblf4.setLeft((int) (0));
main.mostCurrent._lblf5.setLeft(_xn);
main.mostCurrent._lblf6.setLeft((int) (_xn*2));
main.mostCurrent._lblf7.setLeft((int) (0));
main.mostCurrent._lblf8.setLeft(_xn);
main.mostCurrent._lblf9.setLeft((int) (_xn*2));
main.mostCurrent._lblf1.setWidth(_xn);
main.mostCurrent._lblf2.setWidth(_xn);
main.mostCurrent._lblf3.setWidth(_xn);
main.mostCurrent._lblf4.setWidth(_xn);
main.mostCurrent._lblf5.setWidth(_xn);
main.mostCurrent._lblf6.setWidth(_xn);
main.mostCurrent._lblf7.setWidth(_xn);
main.mostCurrent._lblf8.setWidth(_xn);
main.mostCurrent._lblf9.setWidth(_xn);
main.mostCurrent._lblf1.setHeight(_yn);
main.mostCurrent._lblf2.setHeight(_yn);
main.mostCurrent._lblf3.setHeight(_yn);
main.mostCurrent._lblf4.setHeight(_yn);
main.mostCurrent._lblf5.setHeight(_yn);
main.mostCurrent._lblf6.setHeight(_yn);
main.mostCurrent._lblf7.setHeight(_yn);
main.mostCurrent._lblf8.setHeight(_yn);
main.mostCurrent._lblf9.setHeight(_yn);
return "";
}
/**
 * Runs the process globals of each module once, on the first activity creation. The flag is set
 * before the calls, so a failure is rethrown unchecked and not retried.
 */
public static void initializeProcessGlobals() {
    
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
quakeservice._process_globals();
account._process_globals();
cash._process_globals();
gpsservice._process_globals();
login._process_globals();
setting._process_globals();
signin._process_globals();
httputils2service._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}public static String  _process_globals() throws Exception{
// Process-level defaults: zero position and magnitude, and "null" as the no-user ID.
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_mapmlat = 0;
_mapmlon = 0;
_quakevalue = 0;
_userid = "null";
return "";
}
/**
 * Places one marker image: it converts the coordinate to pixels on imageview1, the full map, then
 * moves and shows the marker. It reads _getmaplocation's static outputs, so the two must run one
 * after the other on the same thread.
 */
public static String  _setpointonmap(anywheresoftware.b4a.objects.ImageViewWrapper _img,String _qlat,String _qlon) throws Exception{
double[] _plimits1 = null;
// map bounds: north latitude, west longitude, south latitude, east longitude
_plimits1 = new double[]{41.40,43.81,24.00,64.00};
// The marker height and map size come from the views, so the result depends on the layouts having
// sized them.
_getmaplocation(_img.getHeight(),main.mostCurrent._imageview1.getWidth(),main.mostCurrent._imageview1.getHeight(),_plimits1,_qlat,_qlon);
// Offsets are truncated to int; for example 999.5 becomes 999.
_img.setTop((int) (_maptop));
_img.setLeft((int) (_mapleft));
_img.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Applies a new position fix: it moves both user markers, stores the position here and in the
 * quake service's fields, and stops the GPS service after this one fix. It then saves the fix to
 * _kvs and recomputes the alert distance with the last magnitude.
 */
public static String  _updatelocation(LocationFWrapper _location) throws Exception{
_setpointonmap(main.mostCurrent._imageview3,BA.NumberToString(_location.getLatitude()),BA.NumberToString(_location.getLongitude()));
_setpointonmap(main.mostCurrent._imageview5,BA.NumberToString(_location.getLatitude()),BA.NumberToString(_location.getLongitude()));
_mapmlat = _location.getLatitude();
_mapmlon = _location.getLongitude();
main.mostCurrent._quakeservice._mapmlat = _location.getLatitude();
main.mostCurrent._quakeservice._mapmlon = _location.getLongitude();
anywheresoftware.b4a.keywords.Common.StopService(main.processBA,(Object)(main.mostCurrent._gpsservice.getObject()));
main.mostCurrent._kvs._put("mapMLat",_mapmlat);
main.mostCurrent._kvs._put("mapMLon",_mapmlon);
_viewalert(_quakevalue);
return "";
}
/**
 * Shows the distance to the latest quake, or, when the user's latitude is 0, the reload button and
 * a fixed prompt.
 */
public static String  _viewalert(double _q_value) throws Exception{
double _md = 0;
if (_mapmlat==0) { 
main.mostCurrent._btnreloadlocation1.setVisible(anywheresoftware.b4a.keywords.Common.True);
main.mostCurrent._lbldistance.setText(BA.ObjectToCharSequence("\u0645\u06a9\u0627\u0646 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a!"));
main.mostCurrent._label3.setText(BA.ObjectToCharSequence("\u0648\u06cc\u0698\u06af\u06cc GPS \u0631\u0627 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f"));
 }else {
main.mostCurrent._btnreloadlocation1.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Distance from the user's position to the stored quake position; for example (32.0, 51.0) to
// (33.0, 51.0) gives about 111 km.
_md = _calculatedistance(_mapmlat,_mapmlon,_mapqlat,_mapqlon);
// The label picks one of two fixed words with the same 3.8 threshold as the quake title.
main.mostCurrent._label3.setText(BA.ObjectToCharSequence(_converttopersiannumbers("\u0641\u0627\u0635\u0644\u0647 \u062a\u0642\u0631\u06cc\u0628\u06cc \u0627\u0632 \u06a9\u0627\u0646\u0648\u0646 "+BA.ObjectToString(((_q_value>3.8)?((Object)("\u0632\u0644\u0632\u0644\u0647")):((Object)("\u0644\u0631\u0632\u0647"))))+"")));
// NumberFormat with at least 1 integer digit and 0 decimals rounds to whole km, so 111.19 shows as
// 111 before its digits are converted.
main.mostCurrent._lbldistance.setText(BA.ObjectToCharSequence(_converttopersiannumbers(anywheresoftware.b4a.keywords.Common.NumberFormat(_md,(int) (1),(int) (0)))+" \u06a9\u06cc\u0644\u0648\u0645\u062a\u0631"));
 };
return "";
}
/**
 * Hides the alert panel, shows panel5 (loaded with the loading layout) and reconfigures the web
 * panel, but only if panel5 is hidden; it always writes the message into label7.
 */
public static String  _viewerror(String _msg) throws Exception{
if (main.mostCurrent._panel5.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
main.mostCurrent._panel4.setVisible(anywheresoftware.b4a.keywords.Common.False);
main.mostCurrent._panel5.setVisible(anywheresoftware.b4a.keywords.Common.True);
_webviewconfig();
 };
main.mostCurrent._label7.setText(BA.ObjectToCharSequence(_msg));
return "";
}
/**
 * Shows one forecast cell: "100" gets a fixed text in yellow, and any other value is shown as a
 * percent sign plus the converted number, on red whose alpha grows with the value. A value that
 * does not parse throws to the caller.
 */
public static String  _viewforecast(anywheresoftware.b4a.objects.LabelWrapper _lblwrapper,String _v) throws Exception{
int _a = 0;
_lblwrapper.setVisible(anywheresoftware.b4a.keywords.Common.True);
_lblwrapper.setTextSize((float) (20));
if ((_v).equals("100")) { 
_lblwrapper.setText(BA.ObjectToCharSequence("\u067e\u0631 \u062e\u0637\u0631"));
_lblwrapper.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (204),(int) (255),(int) (255),(int) (0)));
_lblwrapper.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (255),(int) (0)));
 }else {
_lblwrapper.setText(BA.ObjectToCharSequence("%"+_converttopersiannumbers(_v)));
// background alpha follows the forecast percentage
_a = (int) (Double.parseDouble(_v)*2.55);
// For example "40" gives alpha 102, and "33" gives 84.15, truncated to 84; the text stays opaque
// red.
_lblwrapper.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(_a,(int) (255),(int) (0),(int) (0)));
_lblwrapper.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (0),(int) (0)));
 };
return "";
}
public static String  _webview1_onerror() throws Exception{
// Any load error replaces the page with the bundled loading.html asset.
main.mostCurrent._webview1.LoadUrl("file:///android_asset/loading.html");
return "";
}
/**
 * Each link the web view would follow is opened outside it with ACTION_VIEW; returning true stops
 * the web view from loading it.
 */
public static boolean  _webview1_overrideurl(String _url1) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent1 = null;
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent1.Initialize(_intent1.ACTION_VIEW,_url1);
anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA,(Object)(_intent1.getObject()));
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Sets a light background and disables zoom, then loads the bundled loading page while the quake
 * service is not connected and the remote panel page once it is.
 */
public static String  _webviewconfig() throws Exception{
main.mostCurrent._webview1.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (224),(int) (226),(int) (234)));
main.mostCurrent._webview1.setZoomEnabled(anywheresoftware.b4a.keywords.Common.False);
if (anywheresoftware.b4a.keywords.Common.Not(main.mostCurrent._quakeservice._connect)) { 
main.mostCurrent._webview1.LoadUrl("file:///android_asset/loading.html");
 }else {
main.mostCurrent._webview1.LoadUrl("https://www.quakenews.example/webview/?type=natural_disasters&m=1&bg=E0E2EA&c=4e4e4e&ah=d41c1c&ic=717171&dc=E0E2EA&f=vazir&fs=9&p=6");
 };
return "";
}
}
