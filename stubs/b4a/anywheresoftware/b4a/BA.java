// Stand-in for the B4A runtime's BA: a module's context; events call its static subs by name.
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Context;
import android.util.Log;
import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	public Context context;
	public BA processBA;
	public String className;
	public Service service;
	public HashMap<String, Method> htSubs = new HashMap<>();
	private boolean paused;

	public BA(Context context, Object layout, BA processBA, String packageName, String className) {
		this.context = context;
		this.processBA = processBA;
		this.className = className;
		applicationContext = context.getApplicationContext();
	}

	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1), m);
	}

	public Object raiseEvent(Object sender, String event, Object... args) {
		Method sub = htSubs.get(event.toLowerCase());
		if (sub == null || paused) return null;
		try {
			return sub.invoke(null, args);
		} catch (Exception e) {
			throw new RuntimeException(e.getCause() == null ? e : e.getCause());
		}
	}

	/**
	 * allowDuringPause and throwErrorIfMissingSub are ignored, so a paused module or missing sub
	 * quietly gives null, unlike B4A, which honours both flags.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... args) {
		return raiseEvent(sender, event, args);
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public void setActivityPaused(boolean value) {
		paused = value;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String text) {
		Log.i("B4A", text);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static String NumberToString(double n) {
		return n == (long) n ? Long.toString((long) n) : Double.toString(n);
	}
}
