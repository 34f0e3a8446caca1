// Stand-in for the B4A runtime's ListView wrapper: two-line items, event <name>_itemclick.
package anywheresoftware.b4a.objects;

import android.widget.*;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.util.*;

public class ListViewWrapper extends AbsObjectWrapper<ListView> {
	private ArrayList<Map<String, Object>> items = new ArrayList<>();
	private SimpleAdapter adapter;

	public ListViewWrapper(ListView list, BA ba, String eventName) {
		setObject(list);
		adapter = new SimpleAdapter(ba.context, items, android.R.layout.simple_list_item_2, new String[] {"text1", "text2"}, new int[] {android.R.id.text1, android.R.id.text2});
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> ba.raiseEvent(list, eventName + "_itemclick", position, items.get(position).get("value")));
	}

	public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
		items.add(Map.of("text1", text1, "text2", text2, "value", value));
		adapter.notifyDataSetChanged();
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}
}
