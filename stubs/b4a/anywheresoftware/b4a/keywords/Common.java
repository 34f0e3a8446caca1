// Stand-in for the B4A runtime's keywords (no registry serves it), done with Android's own API.
package anywheresoftware.b4a.keywords;

import android.app.*;
import android.content.*;
import android.os.Process;
import android.view.View;
import android.widget.Toast;
import anywheresoftware.b4a.BA;

public class Common {
	public static final boolean True = true, False = false;
	public static final anywheresoftware.b4a.objects.streams.File File = null;

	public static class DialogResponse {
		public static final int POSITIVE = -1, NEGATIVE = -2;
	}

	// A service given as "" is the calling module itself.
	private static String module(BA ba, Object service) {
		return service instanceof Class ? ((Class<?>) service).getName() : ba.className;
	}

	// The alarm goes to the service's receiver <module>$<name>_BR.
	private static PendingIntent scheduled(BA ba, Object service) {
		String name = module(ba, service);
		Intent i = new Intent().setClassName(ba.context, name + "$" + name.substring(name.lastIndexOf('.') + 1) + "_BR");
		return PendingIntent.getBroadcast(ba.context, 0, i, 0);
	}

	public static void StartService(BA ba, Object service) {
		ba.context.startService(new Intent().setClassName(ba.context, module(ba, service)));
	}

	public static void StopService(BA ba, Object service) {
		ba.context.stopService(new Intent().setClassName(ba.context, module(ba, service)));
	}

	public static void StartServiceAt(BA ba, Object service, long time, boolean wakeUp) {
		ba.context.getSystemService(AlarmManager.class).set(wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, scheduled(ba, service));
	}

	public static void CancelScheduledService(BA ba, Object service) {
		ba.context.getSystemService(AlarmManager.class).cancel(scheduled(ba, service));
	}

	public static void ExitApplication() {
		Process.killProcess(Process.myPid());
	}

	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static void StartActivity(BA ba, Object activity) {
		ba.context.startActivity(activity instanceof Intent ? (Intent) activity : new Intent(ba.context, (Class<?>) activity));
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? 1 : 0).show();
	}

	/**
	 * Returns before the user answers, unlike B4A's Msgbox, which is modal; here code after a
	 * Msgbox call runs while the box is still shown.
	 */
	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		ShowDialog(ba, message, title, "OK", "", "", null, "");
	}

	public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative, BA ba) {
		ShowDialog(ba, message, title, positive, cancel, negative, null, "msgbox_result");
	}

	// Returns at once; a button (shown when its text isn't empty) raises event(DialogResponse).
	public static void ShowDialog(BA ba, CharSequence message, CharSequence title, String positive, String cancel, String negative, View view, String event) {
		DialogInterface.OnClickListener click = (d, which) -> ba.raiseEvent(null, event, which);
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setMessage(message).setTitle(title).setView(view);
		if (!positive.isEmpty()) b.setPositiveButton(positive, click);
		if (!cancel.isEmpty()) b.setNeutralButton(cancel, click);
		if (!negative.isEmpty()) b.setNegativeButton(negative, click);
		b.show();
	}
}
