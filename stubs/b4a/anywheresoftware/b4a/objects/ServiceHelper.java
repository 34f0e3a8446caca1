// Stand-in for the B4A runtime's service helper.
package anywheresoftware.b4a.objects;

import android.app.*;

public class ServiceHelper {
	private Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}

	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
	}

	public void StopForeground(int id) {
		service.stopForeground(true);
	}
}
