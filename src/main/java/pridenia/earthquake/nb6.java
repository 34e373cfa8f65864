/*
 * Builds an Android notification from settings stored by earlier calls. _initialize must run
 * first, because _build reads ba.context; the other setters only store values that _build reads
 * all at once. On API 26 and later _build registers a NotificationChannel that carries the
 * importance and the sound, light and vibration choices. On older versions the same values become
 * the builder's priority and its defaults bitmask. The result is wrapped in a NotificationWrapper
 * whose tap opens the given activity class with the tag as an extra.
 */
package pridenia.earthquake;

import anywheresoftware.b4a.BA;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;

/** NB6 class module: notification builder; creates the channel on API 26+ and returns the built notification. */
public class nb6 {
public BA ba;
public String _channelid = "";
public String _channelname = "";
public int _importance = 0;
public boolean _autocancel = false;
public android.graphics.Bitmap _smallbmp = null;
public android.graphics.Bitmap _largebmp = null;
public boolean _sound = true;
public boolean _light = true;
public boolean _vibrate = true;
public String  _initialize(BA _ba,String _channel,String _name,String _importancelevel) throws Exception{
ba = _ba;
_channelid = _channel;
_channelname = _name;
// NotificationManager.IMPORTANCE_MIN..HIGH = 1..4; Notification.PRIORITY_MIN..HIGH = importance - 3
_importance = java.util.Arrays.asList("MIN","LOW","DEFAULT","HIGH").indexOf(_importancelevel) + 1;
return "";
}
public String  _autocancel(boolean _b) throws Exception{
_autocancel = _b;
return "";
}
public String  _smallicon(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
_smallbmp = _bmp.getObject();
return "";
}
public String  _largeicon(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
_largebmp = _bmp.getObject();
return "";
}
public String  _setdefaults(boolean _snd,boolean _lght,boolean _vib) throws Exception{
_sound = _snd;
_light = _lght;
_vibrate = _vib;
return "";
}
public anywheresoftware.b4a.objects.NotificationWrapper  _build(String _title,String _text,String _tag,Object _activity) throws Exception{
android.content.Context _ctx = ba.context;
Notification.Builder _b;
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
android.app.NotificationChannel _ch = new android.app.NotificationChannel(_channelid,_channelname,_importance);
_ch.enableLights(_light);
_ch.enableVibration(_vibrate);
// Android keeps a channel's sound, light and vibration settings once a channel with that id
// exists. A later _setdefaults call with the same _channelid therefore does not change a channel
// that was created earlier.
if (!_sound) _ch.setSound(null,null);
((NotificationManager) _ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).createNotificationChannel(_ch);
_b = new Notification.Builder(_ctx,_channelid);
} else {
_b = new Notification.Builder(_ctx);
_b.setPriority(_importance - 3);
// Each enabled flag adds its DEFAULT_ bit. With sound off and the other two on, the mask is
// DEFAULT_LIGHTS | DEFAULT_VIBRATE.
_b.setDefaults((_sound ? Notification.DEFAULT_SOUND : 0) | (_light ? Notification.DEFAULT_LIGHTS : 0) | (_vibrate ? Notification.DEFAULT_VIBRATE : 0));
}
// Icon.createWithBitmap needs API 23. Without it, or when no small bitmap was set, the app's
// drawable resource named "icon" is used; getIdentifier gives 0 if no such resource exists.
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && _smallbmp != null) _b.setSmallIcon(android.graphics.drawable.Icon.createWithBitmap(_smallbmp));
else _b.setSmallIcon(_ctx.getResources().getIdentifier("icon","drawable",_ctx.getPackageName()));
if (_largebmp != null) _b.setLargeIcon(_largebmp);
// _activity must be a Class object, such as the value a module's getObject returns; anything else
// fails this cast.
android.content.Intent _in = new android.content.Intent(_ctx,(Class<?>) _activity);
_in.putExtra("Notification_Tag",_tag);
// Every notification built here uses request code 0 with FLAG_UPDATE_CURRENT, so they share one
// PendingIntent, and the newest tag replaces the extra seen by older notifications. Android 12 and
// later requires FLAG_IMMUTABLE or FLAG_MUTABLE.
_b.setContentIntent(android.app.PendingIntent.getActivity(_ctx,0,_in,android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT));
_b.setContentTitle(_title).setContentText(_text).setAutoCancel(_autocancel);
anywheresoftware.b4a.objects.NotificationWrapper _nw = new anywheresoftware.b4a.objects.NotificationWrapper();
_nw.setObject(_b.build());
return _nw;
}
}
