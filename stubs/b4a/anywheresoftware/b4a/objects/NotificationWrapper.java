// Stand-in for the B4A runtime's Notification wrapper, built with Notification.Builder.
package anywheresoftware.b4a.objects;

import android.app.*;
import android.content.*;
import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private Notification.Builder builder;
	private int defaults;

	public void Initialize() {
		builder = new Notification.Builder(BA.applicationContext);
	}

	public void setIcon(String name) {
		Context c = BA.applicationContext;
		builder.setSmallIcon(c.getResources().getIdentifier(name, "drawable", c.getPackageName()));
	}

	public void setVibrate(boolean value) {
		if (value) defaults |= Notification.DEFAULT_VIBRATE;
	}

	public void setSound(boolean value) {
		if (value) defaults |= Notification.DEFAULT_SOUND;
	}

	public void SetInfo(BA ba, CharSequence title, CharSequence body, Object activity) {
		builder.setContentTitle(title).setContentText(body).setContentIntent(PendingIntent.getActivity(ba.context, 0, new Intent(ba.context, (Class<?>) activity), 0));
	}

	public void Cancel(int id) {
		((NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	public Notification getObject() {
		return builder.setDefaults(defaults).build();
	}
}
