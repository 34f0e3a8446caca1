// Stand-in for the B4A runtime's File: text files in the app's folders.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import java.io.IOException;
import java.nio.file.*;

public class File {
	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public static boolean Exists(String dir, String name) {
		return Files.exists(Paths.get(dir, name));
	}

	public static String ReadString(String dir, String name) throws IOException {
		return Files.readString(Paths.get(dir, name));
	}

	public static void WriteString(String dir, String name, String text) throws IOException {
		Files.writeString(Paths.get(dir, name), text);
	}
}
