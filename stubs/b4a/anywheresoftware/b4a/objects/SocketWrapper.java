// Stand-in for the B4A runtime's server socket: address look-up; it holds no socket.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import java.net.*;
import java.util.Collections;

public class SocketWrapper {
	public static class ServerSocketWrapper {
		public void Initialize(BA ba, int port, String eventName) {
		}

		public void Close() {
		}

		public String GetMyIP() throws SocketException {
			for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress a : Collections.list(n.getInetAddresses()))
					if (a instanceof Inet4Address && !a.isLoopbackAddress()) return a.getHostAddress();
			return "127.0.0.1";
		}
	}
}
