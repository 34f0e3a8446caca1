// Stand-in for the Dialogs library's input dialog; a button raises dialog_result(DialogResponse).
package anywheresoftware.b4a.agraham.dialogs;

import android.widget.EditText;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class InputDialog {
	private String input = "";
	private EditText edit;

	public String getInput() {
		return edit == null ? input : edit.getText().toString();
	}

	public void setInput(String text) {
		input = text;
		edit = null;
	}

	public void ShowAsync(String prompt, String title, String positive, String cancel, String negative, BA ba) {
		String text = getInput();
		edit = new EditText(ba.context);
		edit.setText(text);
		Common.ShowDialog(ba, prompt, title, positive, cancel, negative, edit, "dialog_result");
	}
}
