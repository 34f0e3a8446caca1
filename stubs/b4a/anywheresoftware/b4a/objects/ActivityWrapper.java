// Stand-in for the B4A runtime's Activity wrapper.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends AbsObjectWrapper<Activity> {
	public void LoadLayout(String layout, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layout, ba, getObject().findViewById(android.R.id.content));
	}

	public void Finish() {
		getObject().finish();
	}
}
