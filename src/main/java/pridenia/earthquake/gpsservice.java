/*
 * Runs a background service that gets one location fix. The first time it is created in the
 * process, it calls main's initializeProcessGlobals by reflection, loads this class's handler
 * table, and raises service_create, which initializes the fused client under the flpc prefix. Each
 * start raises service_start, which requests high-accuracy updates. The flpc_locationchanged
 * handler stops the updates and queues the fix to main, and destroy removes updates as well.
 */
package pridenia.earthquake;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Asks the fused location client for updates while it runs and hands the first fix to
 * Main.UpdateLocation, which then stops this service.
 */
public class gpsservice extends Service {
    static gpsservice mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
	public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
	/**
	 * Created in process globals and initialized in service_create, so service_start needs create
	 * to have run first.
	 */
	public static belromex.fused.b4a.location.FusedLocationProviderClientWrapper _flpc = null;

	public static Class<?> getObject() {
		return gpsservice.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "pridenia.earthquake", "pridenia.earthquake.gpsservice");
            try {
                // Main's process globals must exist before any handler here runs; a failure is
                // rethrown unchecked and stops creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
        		throw new RuntimeException(e);
        	}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        // When this returns false, service_create is not raised here; the deferred runnable in
        // onStartCommand raises it just before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (gpsservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
	}

    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper takes the runnable, handleStart runs through it; otherwise create and
    	// start are queued together until the starter is ready, and then the wait entry is
    	// removed.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
    		;
    	else {
    		ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
    			public void run() {
    				processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (gpsservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
    	}
		// If the process is killed, the system does not recreate this service.
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (gpsservice) Start **");
    	// The handler is found by name: with a parameter it gets the wrapped starting intent,
    	// without one it is called bare, and if it is absent the start is only logged.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (gpsservice) Destroy **");
    	// service_destroy is raised while processBA.service is still set; it is cleared
    	// afterwards.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
/**
 * Only the first fix is wanted: updates stop before it is handed to Main.
 */
public static String  _flpc_locationchanged(belromex.fused.b4a.location.android.location.LocationFWrapper _location) throws Exception{
_flpc.RemoveLocationUpdates();
// The call is queued rather than made directly, so main gets the location after this handler
// returns.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,main.getObject(),"UpdateLocation",(Object)(_location));
return "";
}
public static String  _process_globals() throws Exception{
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_flpc = new belromex.fused.b4a.location.FusedLocationProviderClientWrapper();
return "";
}
public static String  _service_create() throws Exception{
_flpc.Initialize(processBA,"flpc");
return "";
}
public static String  _service_destroy() throws Exception{
// Also stops updates when the service ends before any fix has arrived.
_flpc.RemoveLocationUpdates();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
belromex.fused.b4a.location.LocationRequestWrapper _lr = null;
_lr = new belromex.fused.b4a.location.LocationRequestWrapper();
// high accuracy, one update a second until the first fix arrives
_lr.Initialize2(belromex.fused.b4a.location.staticmodules.PriorityWrapper.PRIORITY_HIGH_ACCURACY,(long) (1000));
// Each start sends a new request on the same client.
_flpc.RequestLocationUpdates(_lr);
return "";
}
}
