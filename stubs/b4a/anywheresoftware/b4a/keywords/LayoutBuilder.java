// Stand-in for the B4A runtime's layout loader: res/layout/<name>.xml, its designer script, and
// each tagged ListView bound to the activity's field _<tag>.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.*;
import android.widget.ListView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ListViewWrapper;
import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		View view;

		ViewWrapperAndAnchor(View view) {
			this.view = view;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	// B4A's auto-scale: sizes grow with the screen, against 320 x 430 dip.
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		double scale = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / (750 * dm.density) - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewGroup.LayoutParams lp = v.view.getLayoutParams();
			if (lp.width > 0) lp.width = (int) (lp.width * scale);
			if (lp.height > 0) lp.height = (int) (lp.height * scale);
		}
	}

	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		String pkg = ba.context.getPackageName();
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		collect(LayoutInflater.from(ba.context).inflate(ba.context.getResources().getIdentifier(name, "layout", pkg), parent), views);
		DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
		Class.forName(pkg + ".designerscripts.LS_" + name).getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, dm.widthPixels, dm.heightPixels, dm.density);
		for (String tag : views.keySet()) {
			View v = views.get(tag).view;
			// Only ListViews get bound to fields here, while B4A's loader binds every view whose
			// name matches a declared field.
			if (v instanceof ListView) ba.context.getClass().getField("_" + tag).set(ba.context, new ListViewWrapper((ListView) v, ba, tag));
		}
	}

	private static void collect(View v, LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		if (v.getTag() != null) views.put(v.getTag().toString(), new ViewWrapperAndAnchor(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), views);
	}
}
