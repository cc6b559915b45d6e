// Stand-in for B4A's core runtime (anywheresoftware.b4a): written from this app's calls alone.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

/** Modal dialogs: the caller waits for the answer while the main thread goes on handling messages. */
public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog open;

	/** Shows the dialog and returns the button pressed (DialogInterface.BUTTON_*), or BUTTON_NEUTRAL when closed without one. */
	public static int showModal(AlertDialog.Builder builder, String positive, String cancel, String negative) {
		final int[] result = {DialogInterface.BUTTON_NEUTRAL};
		final boolean[] closed = {false};
		DialogInterface.OnClickListener answer = (d, which) -> result[0] = which;
		if (positive.length() > 0)
			builder.setPositiveButton(positive, answer);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, answer);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, answer);
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(d -> closed[0] = true);
		AlertDialog outer = open;
		open = dialog;
		dialog.show();
		try {
			// The main looper's own loop can't be left from inside, so the messages are taken here.
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			MessageQueue queue = Looper.myQueue();
			while (!closed[0]) {
				Message m = (Message) next.invoke(queue);
				m.getTarget().dispatchMessage(m);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			open = outer;
		}
		return result[0];
	}

	/** Closes the open modal dialog; its caller then gets the answer for no button. */
	public static void dismiss(boolean closeAll) {
		if (open != null) {
			isDismissing = true;
			open.dismiss();
		}
	}
}
