// Stand-in for the Phone library: wake lock and SMS sending.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.PowerManager;
import android.telephony.SmsManager;
import anywheresoftware.b4a.BA;

public class Phone {
	public static class PhoneWakeState {
		private PowerManager.WakeLock lock;

		public void PartialLock(BA ba) {
			if (lock == null) lock = ((PowerManager) ba.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "B4A:partial");
			lock.acquire();
		}

		public void ReleasePartialLock() {
			if (lock != null && lock.isHeld()) lock.release();
		}
	}

	public static class PhoneSms {
		public void Send(String number, String text) {
			SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
		}
	}
}
