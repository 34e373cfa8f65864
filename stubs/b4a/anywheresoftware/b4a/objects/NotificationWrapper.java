// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** A status bar notification; on API 26+ it is posted on a channel made for its importance and sound. */
public class NotificationWrapper extends AbsObjectWrapper<Notification> {
	private int importance, icon;
	private boolean sound;

	public void Initialize() {
		Initialize2(NotificationManager.IMPORTANCE_DEFAULT);
	}

	public void Initialize2(int importance) {
		this.importance = importance;
		sound = true;
		icon = BA.applicationContext.getApplicationInfo().icon;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public void setIcon(String drawableName) {
		Context c = BA.applicationContext;
		icon = c.getResources().getIdentifier(drawableName, "drawable", c.getPackageName());
	}

	public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) throws ClassNotFoundException {
		Context c = BA.applicationContext;
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id = "b4a_" + importance + (sound ? "" : "_silent");
			NotificationChannel ch = new NotificationChannel(id, anywheresoftware.b4a.keywords.Common.Application.getLabelName(), importance);
			if (!sound)
				ch.setSound(null, null);
			((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(ch);
			b = new Notification.Builder(c, id);
		} else {
			b = new Notification.Builder(c);
		}
		Class<?> cls = activity instanceof Class ? (Class<?>) activity
				: Class.forName(ba.packageName + "." + String.valueOf(activity).toLowerCase(BA.cul));
		Intent in = new Intent(c, cls);
		b.setSmallIcon(icon).setContentTitle(title).setContentText(body)
				.setContentIntent(PendingIntent.getActivity(c, 0, in, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		setObject(b.build());
	}

	public void Notify(int id) {
		((NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, getObject());
	}
}
