// Stand-in for the HttpUtils2 job: a GET on a thread, then jobdone(job) in the target module.
package anywheresoftware.b4a.samples.httputils2;

import android.os.*;
import anywheresoftware.b4a.BA;
import java.io.InputStream;
import java.net.URL;

public class httpjob {
	public String _jobname = "";
	public boolean _success = false;
	private String result = "";
	private Class<?> target;

	public String _initialize(BA ba, String name, Object target) {
		_jobname = name;
		this.target = (Class<?>) target;
		return "";
	}

	public String _download(String link) {
		new Thread(() -> {
			try (InputStream in = new URL(link).openStream()) {
				result = new String(in.readAllBytes(), "UTF-8");
				_success = true;
			} catch (Exception e) {
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				try {
					((BA) target.getField("processBA").get(null)).raiseEvent(this, "jobdone", this);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			});
		}).start();
		return "";
	}

	public String _getstring() {
		return result;
	}

	/**
	 * Does nothing in this stub, unlike HttpUtils2, whose Release deletes the job's downloaded
	 * response file.
	 */
	public String _release() {
		return "";
	}
}
