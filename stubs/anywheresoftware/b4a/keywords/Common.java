// Stand-in for B4A's core runtime (anywheresoftware.b4a): written from this app's calls alone.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

/** The keywords that B4A code calls. */
public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static float Density = 1;

	public static class Colors {
		public static final int White = 0xFFFFFFFF;
	}

	public static class KeyCodes {
		public static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;
	}

	public static class DialogResponse {
		public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
		public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
		public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only an Intent is accepted here, unlike B4A, whose StartActivity also takes an activity by
	 * name or module.
	 */
	public static void StartActivity(BA ba, Object intent) {
		Intent i = (Intent) intent;
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(i);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}

	/** A modal dialog with a button for each non-empty text; returns a DialogResponse. */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, BA ba) {
		Context context = ba.activity != null ? ba.activity : ba.context;
		return Msgbox.showModal(new AlertDialog.Builder(context).setTitle(title).setMessage(message), positive, cancel, negative);
	}
}
