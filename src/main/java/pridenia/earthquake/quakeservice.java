/*
 * Keeps a foreground Android service connected over TCP to a quake server, and turns what the
 * server sends into notifications, a short quake list and calls into the Main, Login and Signin
 * modules. onCreate builds processBA once per process and raises service_create, which prepares
 * the key-value store, keep-alive timer, media player and socket; each start command then reaches
 * service_start, which posts the foreground notification and calls _connecttoserver.
 * Socket1_Connected opens AsyncStreams and sends the info record, and incoming bytes go through
 * _astreams_newdata, which handles control words and hands everything else to _chklastquake. Any
 * silence or error ends in _trayconnect, which tears the connection down, waits and reconnects to
 * the next server. All state lives in static fields shared by these methods.
 */
package pridenia.earthquake;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

public class quakeservice extends Service {
	/**
	 * Turns any broadcast into a start of this service, passing the original intent along under an
	 * extra so the start handling can see it.
	 */
	public static class quakeservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (quakeservice) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, quakeservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static methods reach _service and _main
     * through it, so they need a live service instance.
     */
    static quakeservice mostCurrent;
	/**
	 * Static and built only when null, so one BA serves every later creation of this service
	 * within the same process.
	 */
	public static BA processBA;
    private ServiceHelper _service;
	/**
	 * Raised by _sendnotification for a red alert and cleared by the next keep-alive tick after it
	 * forwards the stored record to Main.
	 */
	public static boolean _redalert = false;
	/**
	 * Quake records, newest first and never more than three, kept by _addqlist.
	 */
	public static List _qlist;
	/**
	 * _qd, _qv, _qb and _qa mirror the stored keys qD, qV, qB and qA, and are reloaded from the
	 * store on each report: the distance limit in km, the magnitude threshold, and two flags
	 * compared with the string form of True.
	 */
	public static String _qd = "";
	public static String _qv = "";
	public static String _qb = "";
	public static String _qa = "";
	/**
	 * Reference coordinates read from the store by _sendinf and used by _chklastquake as the first
	 * point of the distance calculation.
	 */
	public static double _mapmlat = 0;
	public static double _mapmlon = 0;
	public static keyvaluestore _kvs;
	public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mp = null;
	public static AsyncStreams _astreams;
	public static SocketWrapper _socket1;
	public static boolean _connect = false;
	public static anywheresoftware.b4a.objects.Timer _timer_keepalive;
	/**
	 * Stamped with the current time whenever data arrives; _keepalive_old holds the value seen at
	 * the previous tick, so equal values mean nothing arrived in between.
	 */
	public static long _keepalive_time = 0L;
	public static long _keepalive_old = 0L;
	/**
	 * _slist is a semicolon-separated list of host or host:port entries, _sindex the next entry to
	 * try, and _remotehost the entry in use.
	 */
	public static String _slist = "";
	public static int _sindex = 0;
	public static String _remotehost = "";
	public static fileprovider _provider;
public anywheresoftware.b4a.keywords.Common __c = null;
public belromex.fused.b4a.location.android.location.LocationFWrapper.LocationFStatic _locationf = null;
public belromex.fused.b4a.location.LocationResultWrapper.LocationResultConstants _locationresult = null;
public belromex.fused.b4a.location.LocationRequestWrapper.LocationRequestConstants _locationrequest = null;
public belromex.fused.b4a.location.staticmodules.PriorityWrapper _priority = null;
public belromex.fused.b4a.location.staticmodules.GranularityWrapper _granularity = null;
public pridenia.earthquake.main _main = null;
public pridenia.earthquake.account _account = null;
public pridenia.earthquake.cash _cash = null;
public pridenia.earthquake.gpsservice _gpsservice = null;
public pridenia.earthquake.login _login = null;
public pridenia.earthquake.setting _setting = null;
public pridenia.earthquake.signin _signin = null;
public pridenia.earthquake.httputils2service _httputils2service = null;

	public static Class<?> getObject() {
		return quakeservice.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
		
        // Process-wide setup runs only for the first creation; later creations reuse processBA and
        // only rebind the service.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "pridenia.earthquake", "pridenia.earthquake.quakeservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Initializes the process globals of every module by reflection; any failure is
                // rethrown because the service cannot run without them.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
        		throw new RuntimeException(e);
        	}
            // Registers this class's methods by name, which is how raiseEvent finds
            // service_create, service_start and the other handlers.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "pridenia.earthquake.quakeservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here; the deferred runnable in
        // onStartCommand raises it just before the start handling.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (quakeservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}

	@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// Either the helper runs handleStart itself, or a runnable is queued that raises
    	// service_create first and then handleStart, so create always comes before start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
    		;
    	else {
    		ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
    			public void run() {
    				processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (quakeservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
    	}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system will not recreate this service on its own after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (quakeservice) Start **");
    	// service_start is raised with a wrapped intent only when the handler declares a
    	// parameter, otherwise with no arguments.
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
        BA.LogInfo("** Service (quakeservice) Destroy **");
    	// The destroy event is raised before processBA.service and mostCurrent are cleared, so the
    	// handler can still reach the instance.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
/**
 * Needs at least eight fields in _qr. The stored item holds the first eight fields each followed
 * by the separator, and the key is the first seven with a trailing separator, so a field such as
 * "12" cannot match "123". Example: list A,B,C and a new quake D with no match gives D,A,B,C, then
 * C is removed; a match replaces the entry where it stands and leaves the size unchanged.
 */
public static String  _addqlist(String[] _qr) throws Exception{
String _item = "";
String _key = "";
int _i = 0;
boolean _found = false;
_item = _qr[(int) (0)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (1)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (2)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (3)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (4)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (5)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (6)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (7)]+BA.ObjectToString((char)(0x00a6));
// the first seven fields identify a quake; a known quake is replaced in place
_key = _qr[(int) (0)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (1)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (2)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (3)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (4)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (5)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (6)]+BA.ObjectToString((char)(0x00a6));
_found = false;
{
final int limit1 = (int) (_qlist.getSize()-1);
for (_i = 0; _i <= limit1; _i++) {
if (BA.ObjectToString(_qlist.Get(_i)).startsWith(_key)) { 
_qlist.Set(_i,(Object)(_item));
_found = true;
break;
};
}
};
if (_found==false) { 
_qlist.InsertAt((int) (0),(Object)(_item));
// keep only the three most recent quakes
if (_qlist.getSize()>3) { 
_qlist.RemoveAt((int) (_qlist.getSize()-1));
};
};
return "";
}
/**
 * Starts reconnecting before logging, so a logging problem cannot stop the reconnect.
 */
public static String  _astreams_error() throws Exception{
_trayconnect();
anywheresoftware.b4a.keywords.Common.LogImpl("71507330","Error on AStreams_Error",0);
anywheresoftware.b4a.keywords.Common.LogImpl("71507331",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
return "";
}
/**
 * The whole decoded buffer must equal a control word exactly to be treated as one; any other text,
 * including the server's reply to the "[]" ping, goes to _chklastquake, which ignores it when it
 * has no separator. Every arrival refreshes the keep-alive stamp.
 */
public static String  _astreams_newdata(byte[] _buffer) throws Exception{
String _msg = "";
_msg = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
_keepalive_time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Index order follows the listed words: 0 and 4 report success to Login or Signin and then ask the
// server for the latest quake, 2 stores the literal "null" as ID, which the other checks compare
// against.
switch (BA.switchObjectToInt(_msg,"[LOGIN]","[NOTLOGIN]","[LOGOUT]","[SIGNNOT]","[SIGNOK]","[SIGNCOD]","[SIGNCODNOT]")) {
case 0: {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Login","LoginOK");
_astreams.Write("[LASTQUAK]".getBytes("UTF8"));
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Login","LoginNOT");
 break; }
case 2: {
_kvs._put("ID","null");
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Main","ChangeAccountIcon","null");
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Signin","SignNOT");
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Signin","SignOK");
_astreams.Write("[LASTQUAK]".getBytes("UTF8"));
 break; }
case 5: {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Signin","SignCOD");
 break; }
case 6: {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Signin","SignCODNOT");
 break; }
default: {
// anything else is a quake report
_chklastquake(_msg);
 break; }
}
;
return "";
}
/**
 * Haversine with an Earth radius of 6371 km, taking latitude before longitude. Example: (0,0) to
 * (0,1) gives dlon = 0.017453 rad, a = sin²(0.0087266) = 7.615e-5, c = 0.017453 and d = 111.19 km.
 */
public static double  _calculatedistance(double _lat1,double _lon1,double _lat2,double _lon2) throws Exception{
double _r = 0;
double _dlat = 0;
double _dlon = 0;
double _a = 0;
double _c = 0;
double _d = 0;
// haversine distance in km
_r = 6371;
_dlat = (_lat2-_lat1)*anywheresoftware.b4a.keywords.Common.cPI/180;
_dlon = (_lon2-_lon1)*anywheresoftware.b4a.keywords.Common.cPI/180;
_a = anywheresoftware.b4a.keywords.Common.Sin(_dlat/(double)2)*anywheresoftware.b4a.keywords.Common.Sin(_dlat/(double)2)+anywheresoftware.b4a.keywords.Common.Cos((_lat1*anywheresoftware.b4a.keywords.Common.cPI/180))*anywheresoftware.b4a.keywords.Common.Cos((_lat2*anywheresoftware.b4a.keywords.Common.cPI/180))*anywheresoftware.b4a.keywords.Common.Sin(_dlon/(double)2)*anywheresoftware.b4a.keywords.Common.Sin(_dlon/(double)2);
_c = 2*anywheresoftware.b4a.keywords.Common.ATan2(anywheresoftware.b4a.keywords.Common.Sqrt(_a),anywheresoftware.b4a.keywords.Common.Sqrt(1-_a));
_d = _r*_c;
return _d;
}
/**
 * Parses one report into its separator-delimited fields, rebuilds the first eight as the same
 * record format _addqlist stores, and acts only when that record differs from the one stored under
 * "last". For a new record it updates the list, reloads the thresholds and decides whether to
 * notify, and then always forwards the raw text to Main. Short or non-numeric reports throw and
 * are caught below, which also skips the calls to Main.
 */
public static String  _chklastquake(String _qs) throws Exception{
String[] _qr = null;
double _d = 0;
String _record = "";
try { 
if (_qs.indexOf(BA.ObjectToString((char)(0x00a6)))==-1) { 
return "";};
_qr = new String[]{""};
_qr = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString((char)(0x00a6)),_qs);
_record = _qr[(int) (0)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (1)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (2)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (3)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (4)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (5)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (6)]+BA.ObjectToString((char)(0x00a6))+_qr[(int) (7)]+BA.ObjectToString((char)(0x00a6));
// "-1" in the last field marks an expired account
if (_qr[(int) (7)].indexOf("-1")!=-1) { 
// Only when FinishAcc is still "null" and an ID is present; storing "1" keeps later expired
// reports from repeating the notification.
if ((BA.ObjectToBoolean(BA.ObjectToString(_kvs._get("FinishAcc")).equals(BA.ObjectToString("null")))) && (!BA.ObjectToBoolean(BA.ObjectToString(_kvs._get("ID")).equals(BA.ObjectToString("null"))))) { 
_kvs._put("FinishAcc",(Object)("1"));
_shownotificationinsystemtray("حساب کاربری شما منقضی شده است.","به هشدار و پیش بینی وقوع زلزله دسترسی ندارید","loginR.png",(int) (2),(Object)(mostCurrent._cash.getObject()));
 };
 };
if ((_record).equals(BA.ObjectToString(_kvs._get("last")))==false) { 
_addqlist(_qr);
// magnitude 100 is a red alert, not a real quake
if ((_qr[(int) (4)]).equals(BA.NumberToString(100))==false) { 
// A red alert record is never stored as "last", so the same alert text is processed again each
// time it arrives.
_kvs._put("last",(Object)(_record));};
_qd = BA.ObjectToString(_kvs._get("qD"));
_qv = BA.ObjectToString(_kvs._get("qV"));
_qb = BA.ObjectToString(_kvs._get("qB"));
_qa = BA.ObjectToString(_kvs._get("qA"));
// Missing or "null" values fall back to a 250 km limit and a 3.7 magnitude threshold; both flags
// default to the string form of True.
if (_qd.equals("") || _qd== null || _qd.equals("null")) { 
_qd = "250";};
if (_qv.equals("") || _qv== null || _qv.equals("null")) { 
_qv = "3.7";};
if (_qb.equals("") || _qb== null || _qb.equals("null")) { 
_qb = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);};
if (_qa.equals("") || _qa== null || _qa.equals("null")) { 
_qa = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);};
// Field 6 is used as latitude and field 5 as longitude of the quake.
_d = _calculatedistance(_mapmlat,_mapmlon,(double)(Double.parseDouble(_qr[(int) (6)])),(double)(Double.parseDouble(_qr[(int) (5)])));
// Magnitude 5 or more with _qb set notifies at any distance; otherwise magnitude must exceed _qv
// and the distance must be within _qd. Example with defaults: 4.2 at 180 km notifies, 4.2 at 300
// km does not, and 100 notifies through the second branch when within 250 km.
if ((Double.parseDouble(_qr[(int) (4)])>=5) && ((_qb).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) && (_qr[(int) (4)]).equals(BA.NumberToString(100))==false) { 
_sendnotification(_qr);
 }else if(Double.parseDouble(_qr[(int) (4)])>Double.parseDouble(_qv) && _d<=Double.parseDouble(_qd)) { 
_sendnotification(_qr);
 };
 };
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._main.getObject(),"chkLastQuake",_qs);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._main.getObject(),"WebViewConfig");
 } 
       catch (Exception e37) {
			processBA.setLastException(e37);
anywheresoftware.b4a.keywords.Common.LogImpl("7917556","Error on chkLastQuake(QS)",0);
anywheresoftware.b4a.keywords.Common.LogImpl("7917557",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 } 
;
return "";
}
/**
 * Does nothing while _connect is set. Without a ";" in _slist it fetches the list instead, and
 * that fetch ends in _trayconnect, which calls back here. The outcome of Connect arrives later in
 * Socket1_Connected.
 */
public static String  _connecttoserver() throws Exception{
String[] _qr = null;
try { 
if (anywheresoftware.b4a.keywords.Common.Not(_connect)) { 
if (_slist.indexOf(";")!=-1) { 
// servers are tried in turn
_qr = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_slist);
// Round robin: with "a;b:4000" and _sindex 1 the host is "b:4000", _sindex becomes 2, which
// reaches the length 2 and wraps to 0.
_remotehost = _qr[_sindex];
_sindex = (int) (_sindex+1);
if (_qr.length<=_sindex) { 
_sindex = (int) (0);};
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"ViewError","در حال اتصال به سرور "+_remotehost+" ...");
// An empty entry, such as the middle of "a;;b", goes straight to _trayconnect and so on to the
// next entry.
if ((_remotehost).equals("")) { 
_trayconnect();
 }else if(_remotehost.indexOf(":") != -1) { 
_qr = anywheresoftware.b4a.keywords.Common.Regex.Split(":",_remotehost);
// Connect timeouts are 3000 ms; an entry without a port uses 3399.
_socket1.Connect(processBA,_qr[(int) (0)],(int)(Double.parseDouble(_qr[(int) (1)])),(int) (3000));
 }else {
_socket1.Connect(processBA,_remotehost,(int) (3399),(int) (3000));
 };
 }else {
_getserversaddress();
 };
 };
 } 
       catch (Exception e20) {
			processBA.setLastException(e20);
anywheresoftware.b4a.keywords.Common.LogImpl("7720923","Error on ConnectToServer",0);
anywheresoftware.b4a.keywords.Common.LogImpl("7720924",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 } 
;
return "";
}
/**
 * Replaces each ASCII digit with its mapped digit character and copies every other character
 * unchanged, so "M 4.5" keeps its letters, space and dot. An empty string returns empty; the map
 * is rebuilt on every call.
 */
public static String  _converttopersiannumbers(String _str) throws Exception{
anywheresoftware.b4a.objects.collections.Map _numbers = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _result = null;
int _i = 0;
String _c = "";
_numbers = new anywheresoftware.b4a.objects.collections.Map();
_numbers.Initialize();
_numbers.Put((Object)("0"),(Object)("۰"));
_numbers.Put((Object)("1"),(Object)("۱"));
_numbers.Put((Object)("2"),(Object)("۲"));
_numbers.Put((Object)("3"),(Object)("۳"));
_numbers.Put((Object)("4"),(Object)("۴"));
_numbers.Put((Object)("5"),(Object)("۵"));
_numbers.Put((Object)("6"),(Object)("۶"));
_numbers.Put((Object)("7"),(Object)("۷"));
_numbers.Put((Object)("8"),(Object)("۸"));
_numbers.Put((Object)("9"),(Object)("۹"));
_result = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_result.Initialize();
{
final int step4 = 1;
final int limit4 = (int) (_str.length()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_c = BA.ObjectToString(_str.charAt(_i));
if (_numbers.ContainsKey((Object)(_c))) { 
_result.Append(BA.ObjectToString(_numbers.Get((Object)(_c))));
 }else {
_result.Append(_c);
 };
 }
};
return _result.ToString();
}
/**
 * Posts a silent notification under id 1, the same id service_start passes to StartForeground, so
 * later calls replace the ongoing status text; the returned wrapper is what StartForeground needs.
 */
public static anywheresoftware.b4a.objects.NotificationWrapper  _createnotification(String _title,String _text) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _notif = null;
_notif = new anywheresoftware.b4a.objects.NotificationWrapper();
_notif.Initialize();
_notif.Initialize2((int) (2));
_notif.setSound(anywheresoftware.b4a.keywords.Common.False);
_notif.setIcon("icon");
_notif.SetInfoNew(processBA,(CharSequence)(_converttopersiannumbers(_title)),(CharSequence)(_converttopersiannumbers(_text)),(Object)(mostCurrent._main.getObject()));
_notif.Notify((int) (1));
return _notif;
}
/**
 * Returns as soon as the download is started; the rest of the fetch runs when jobdone fires.
 */
public static void  _getserversaddress() throws Exception{
ResumableSub_getServersAddress rsub = new ResumableSub_getServersAddress(null);
rsub.resume(processBA, null);
}
/**
 * State 3 starts the download and suspends, 11 resumes with the finished job, 4 and 6 store the
 * body in _slist only on success, and 7 releases the job and reconnects. The catch state 9 also
 * reconnects, so a failed fetch retries through _trayconnect after its two-second sleep.
 */
public static class ResumableSub_getServersAddress extends BA.ResumableSub {
public ResumableSub_getServersAddress(pridenia.earthquake.quakeservice parent) {
this.parent = parent;
}
pridenia.earthquake.quakeservice parent;
pridenia.earthquake.httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 9;
_j = new pridenia.earthquake.httpjob();
_j._initialize(processBA,"",quakeservice.getObject());
// the random parameter keeps the server list from being cached
_j._download("https://www.seismic-alerts.example/cmd/quake/v1/servers/?rnd="+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (9999))));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 11;
return;
case 11:
this.state = 4;
// The finished job comes back as the first element of the result.
_j = (pridenia.earthquake.httpjob) result[0];
;
if (true) break;

case 4:
this.state = 7;
if (_j._success) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_slist = _j._getstring();
 if (true) break;

case 7:
this.state = 10;
_j._release();
_trayconnect();
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
_trayconnect();
 if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
;
if (true) break;

            }
        } catch (Exception e) {
            // catchState 0 means no try block is active, so the exception propagates; otherwise
            // control jumps to the catch state on the next loop pass.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static void  _jobdone(pridenia.earthquake.httpjob _job) throws Exception{
// results are taken through Wait For in getServersAddress
}
/**
 * Sends "gq3" with mode "1" and the credentials joined by the separator; the reply comes back as
 * [LOGIN] or [NOTLOGIN] in _astreams_newdata. _astreams must already be initialized by a
 * successful connect.
 */
public static String  _login_proc(String _loginname,String _loginpass) throws Exception{
String _s = "";
_s = "gq3"+BA.ObjectToString((char)(0x00a6))+"1"+BA.ObjectToString((char)(0x00a6))+_loginname+BA.ObjectToString((char)(0x00a6))+_loginpass;
_astreams.Write(_s.getBytes("UTF8"));
return "";
}
/**
 * The server's [LOGOUT] reply is what clears the stored ID, in _astreams_newdata.
 */
public static String  _logout() throws Exception{
_astreams.Write("[LOGOUT]".getBytes("UTF8"));
return "";
}
/**
 * Resets every static to its start value and creates fresh wrapper objects; the wrappers still
 * need their Initialize calls in _service_create.
 */
public static String  _process_globals() throws Exception{
_redalert = false;
_qlist = new anywheresoftware.b4a.objects.collections.List();
_qd = "";
_qv = "";
_qb = "";
_qa = "";
_mapmlat = 0;
_mapmlon = 0;
_kvs = new pridenia.earthquake.keyvaluestore();
_mp = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_astreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_socket1 = new anywheresoftware.b4a.objects.SocketWrapper();
_connect = anywheresoftware.b4a.keywords.Common.False;
_timer_keepalive = new anywheresoftware.b4a.objects.Timer();
_keepalive_time = 0L;
_keepalive_old = 0L;
_slist = "";
_sindex = (int) (0);
_remotehost = "";
_provider = new pridenia.earthquake.fileprovider();
return "";
}
/**
 * Builds the "gq1" record of latitude, longitude, distance limit, magnitude threshold and ID.
 * Example: coordinates 35.7 and 51.4 with no stored qD or qV give gq1, 35.7, 51.4, 250, 3.7 and
 * the ID, joined by the separator. Any failure, such as unreadable coordinates, yields the fixed
 * record with zero coordinates and ID "null".
 */
public static String  _sendinf() throws Exception{
String _id = "";
String _rt = "";
_rt = "";
try { 
_qd = BA.ObjectToString(_kvs._get("qD"));
_qv = BA.ObjectToString(_kvs._get("qV"));
_mapmlat = BA.ObjectToNumber(_kvs._get("mapMLat"));
_mapmlon = BA.ObjectToNumber(_kvs._get("mapMLon"));
_id = "";
_id = BA.ObjectToString(_kvs._get("ID"));
if (_qd.equals("") || _qd== null || _qd.equals("null")) { 
_qd = "250";};
if (_qv.equals("") || _qv== null || _qv.equals("null")) { 
_qv = "3.7";};
_rt = "gq1"+BA.ObjectToString((char)(0x00a6))+BA.NumberToString(_mapmlat)+BA.ObjectToString((char)(0x00a6))+BA.NumberToString(_mapmlon)+BA.ObjectToString((char)(0x00a6))+_qd+BA.ObjectToString((char)(0x00a6))+_qv+BA.ObjectToString((char)(0x00a6))+_id;
 } 
       catch (Exception e18) {
			processBA.setLastException(e18);
anywheresoftware.b4a.keywords.Common.LogImpl("7589838","Error on sendINF",0);
anywheresoftware.b4a.keywords.Common.LogImpl("7589839",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
_rt = "gq1"+BA.ObjectToString((char)(0x00a6))+"0"+BA.ObjectToString((char)(0x00a6))+"0"+BA.ObjectToString((char)(0x00a6))+"250"+BA.ObjectToString((char)(0x00a6))+"3.7"+BA.ObjectToString((char)(0x00a6))+"null";
 } 
;
return _rt;
}
/**
 * Fields 2, 3 and 4 form the title and fields 0 and 1 the text; a magnitude above 3.8 picks the
 * first title word, otherwise the second. The sound file is chosen either way but plays only when
 * _qa, loaded by _chklastquake just before, is the string form of True.
 */
public static String  _sendnotification(String[] _qs) throws Exception{
String _title = "";
String _msg = "";
_title = "";
_msg = "";
if ((_qs[(int) (4)]).equals("100")) { 
// red alert: restart the keep-alive timer so the alert is re-checked on the next tick
_timer_keepalive.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer_keepalive.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_redalert = anywheresoftware.b4a.keywords.Common.True;
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"red_alarm.mp3");
_title = "هشدار وقوع زلزله";
_msg = "از درب و پنجره های شیشه ای فاصله بگیرید";
 }else {
_title = BA.ObjectToString((Double.parseDouble(_qs[(int) (4)])>3.8 ? (Object)("زلزله ") : (Object)("لرزه ")));
_title = _title+"در "+_qs[(int) (2)]+"، "+_qs[(int) (3)]+" به بزرگی "+_qs[(int) (4)];
_msg = " ساعت "+_qs[(int) (0)]+" در تاریخ "+_qs[(int) (1)];
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"notify.mp3");
 };
if ((_qa).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) { 
_mp.Play();
 };
_shownotificationinsystemtray(_title,_msg,"icon_256.png",(int) (1),(Object)(mostCurrent._main.getObject()));
return "";
}
/**
 * Sets the service's automatic foreground mode, then prepares the shared objects. The database is
 * copied from the assets only when the internal copy is missing, so stored values survive later
 * starts. A failure is only logged, leaving later objects uninitialized.
 */
public static String  _service_create() throws Exception{
try { 
mostCurrent._service.AutomaticForegroundMode = 1;
// 5000*10 gives a 50,000 ms keep-alive interval.
_timer_keepalive.Initialize(processBA,"Timer_KeepAlive",(long) (5000*10));
_qlist.Initialize();
_provider._initialize(processBA);
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"datastore.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");};
_kvs._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datastore.db");
_mp.Initialize();
_socket1.Initialize("Socket1");
} 
       catch (Exception e5) {
			processBA.setLastException(e5);
anywheresoftware.b4a.keywords.Common.LogImpl("7458776","Error on QuakeServiceCreate",0);
anywheresoftware.b4a.keywords.Common.LogImpl("7458777",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 } 
;
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Runs on every start command; the foreground notification uses id 1, and _connecttoserver returns
 * early if a connection is already up.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
try { 
mostCurrent._service.StartForeground((int) (1),(android.app.Notification)(_createnotification("پیش بینی و هشدار زلزله","برنامه بر روی گوشی شما اجرا شده است").getObject()));
_connecttoserver();
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("7786439","Error on QuakeServiceStart",0);
anywheresoftware.b4a.keywords.Common.LogImpl("7786440",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 } 
;
return "";
}
/**
 * The small icon is always quake.png and the large one comes from the named asset. _tag is the
 * notification id: quake and alert notices use 1 and the expired-account notice 2, and _casedata
 * is passed to the build call along with the title and text.
 */
public static String  _shownotificationinsystemtray(String _title,String _text,String _iconfile,int _tag,Object _casedata) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _smallbmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _largebmp = null;
pridenia.earthquake.nb6 _n = null;
_smallbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_smallbmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"quake.png");
_largebmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_largebmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_iconfile);
_n = new pridenia.earthquake.nb6();
_n._initialize(processBA,"default",anywheresoftware.b4a.keywords.Common.Application.getLabelName(),"HIGH");
_n._autocancel(anywheresoftware.b4a.keywords.Common.True);
_n._smallicon(_smallbmp);
_n._largeicon(_largebmp);
_n._setdefaults(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
_n._build(_converttopersiannumbers(_title),_converttopersiannumbers(_text),"tag1",_casedata).Notify(_tag);
return "";
}
public static String  _signin_proc_1(String _loginname,String _loginpass) throws Exception{
String _s = "";
_s = "gq3"+BA.ObjectToString((char)(0x00a6))+"2"+BA.ObjectToString((char)(0x00a6))+_loginname+BA.ObjectToString((char)(0x00a6))+_loginpass;
_astreams.Write(_s.getBytes("UTF8"));
return "";
}
public static String  _signin_proc_2(String _loginname,String _loginpass) throws Exception{
String _s = "";
_s = "gq3"+BA.ObjectToString((char)(0x00a6))+"3"+BA.ObjectToString((char)(0x00a6))+_loginname+BA.ObjectToString((char)(0x00a6))+_loginpass;
_astreams.Write(_s.getBytes("UTF8"));
return "";
}
/**
 * On success the keep-alive timer is enabled, the streams are opened and the info record is sent
 * before anything else, so the server has the coordinates and thresholds first; Write needs
 * _astreams initialized first. A failed connect goes to _trayconnect, which tries the next server.
 */
public static String  _socket1_connected(boolean _connected) throws Exception{
try { 
if (_connected) { 
_createnotification("تلفن شما گوش به زنگ است","به سرور پردازش اطلاعات لرزه نگاری متصل گردید.");
_timer_keepalive.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_connect = anywheresoftware.b4a.keywords.Common.True;
_astreams.Initialize(processBA,_socket1.getInputStream(),_socket1.getOutputStream(),"Astreams");
_astreams.Write(_sendinf().getBytes("UTF8"));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"WebViewConfig");
 }else {
_trayconnect();
anywheresoftware.b4a.keywords.Common.LogImpl("71376269","Servidor no disponible :"+_remotehost,0);
 };
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.LogImpl("71376273","Error on Socket1_Connected",0);
anywheresoftware.b4a.keywords.Common.LogImpl("71376274",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
_connect = anywheresoftware.b4a.keywords.Common.False;
 } 
;
return "";
}
/**
 * Runs every 50 s. Example: data at 100 s changes _keepalive_time, so the tick copies it and sends
 * a "[]" ping; if nothing arrives before the next tick, the two values are equal, the timer stops
 * and a reconnect starts.
 */
public static String  _timer_keepalive_tick() throws Exception{
String _m = "";
// no data since the last tick means the connection is lost
if ((_keepalive_time==_keepalive_old)) { 
_timer_keepalive.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_trayconnect();
 }else {
_keepalive_old = _keepalive_time;
_astreams.Write("[]".getBytes("UTF8"));
 };
// After a red alert, the value stored under "last" is sent to Main once on the next tick.
if (_redalert) { 
_redalert = anywheresoftware.b4a.keywords.Common.False;
_m = BA.ObjectToString(_kvs._get("last"));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._main.getObject(),"chkLastQuake",_m);
 };
return "";
}
/**
 * Returns at the first Sleep; the reconnect finishes two seconds later.
 */
public static void  _trayconnect() throws Exception{
ResumableSub_TrayConnect rsub = new ResumableSub_TrayConnect(null);
rsub.resume(processBA, null);
}
/**
 * Shows the lost-connection notice only if a connection was up, clears _connect, waits 2000 ms,
 * closes the stream and socket if the socket is still connected, makes a fresh socket and calls
 * _connecttoserver. Errors are only logged, which stops this reconnect chain.
 */
public static class ResumableSub_TrayConnect extends BA.ResumableSub {
public ResumableSub_TrayConnect(pridenia.earthquake.quakeservice parent) {
this.parent = parent;
}
pridenia.earthquake.quakeservice parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 20;
this.catchState = 19;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 19;
if (true) break;

case 4:
this.state = 9;
if (_connect) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
_createnotification("تلفن شما گوش به زنگ نیست!","اتصال به سرور پردازش اطلاعات مقدور نمی باشد.");
 if (true) break;

case 9:
this.state = 10;
_connect = anywheresoftware.b4a.keywords.Common.False;
// The two-second pause spaces out the attempts while servers keep failing.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (2000));
this.state = 21;
return;
case 21:
this.state = 10;
;
if (true) break;

case 10:
this.state = 17;
if (_socket1.IsInitialized()) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
if (_socket1.getConnected()) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// The stream is closed before the socket it reads from.
_astreams.Close();
_socket1.Close();
 if (true) break;

case 16:
this.state = 17;
;
 if (true) break;

case 17:
this.state = 20;
;
// Every reconnect starts from a freshly initialized socket under the same event name, so
// Socket1_Connected still receives the result.
_socket1.Initialize("Socket1");
_connecttoserver();
 if (true) break;

case 19:
this.state = 20;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("7655377","Error on TrayConnect",0);
anywheresoftware.b4a.keywords.Common.LogImpl("7655378",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 if (true) break;

case 20:
this.state = -1;
this.catchState = 0;
;
if (true) break;

            }
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
}
