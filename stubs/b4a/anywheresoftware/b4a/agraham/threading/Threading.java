// Stand-in for the Threading library: only Sleep is used.
package anywheresoftware.b4a.agraham.threading;

import android.os.SystemClock;
import anywheresoftware.b4a.BA;

public class Threading {
	public void Initialise(BA ba, String eventName) {
	}

	public void Sleep(int milliseconds) {
		SystemClock.sleep(milliseconds);
	}
}
