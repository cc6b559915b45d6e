/*
 * Runs main with a Dryer and turns lines from standard input into user actions. It prints the
 * screen before the first line and again after each one. After each action it lets 300 ms of app
 * time pass and prints the dryer messages that are new since the last line. The run ends when the
 * input ends.
 */
package NANO.FURIT;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * The start (not a test): runs main in Robolectric with the dryer stand-in and takes a user's lines
 * on standard input: tap NAME, type NAME TEXT, back, ok, wait SECONDS, shot FILE.png.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		Screen s = new Screen();
		// With -Ddryer.off=true the dryer is closed before any tap, so connecting fails.
		if (Boolean.getBoolean("dryer.off"))
			s.dryer.close();
		int sent = 0;
		System.out.println(s.show());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			// Splitting into at most three parts keeps spaces inside the text typed with "type".
			String[] w = line.trim().split(" ", 3);
			System.out.println("> " + line);
			switch (w[0]) {
			case "tap":
				s.tap(w[1]);
				break;
			case "type":
				// A "type NAME" line with no text empties the field.
				s.type(w[1], w.length > 2 ? w[2] : "");
				break;
			case "back":
				s.back();
				break;
			case "ok":
				s.press(AlertDialog.BUTTON_POSITIVE);
				break;
			case "wait":
				// Seconds may be fractional: "wait 1.5" passes 1500 ms.
				s.pass((long) (Double.parseDouble(w[1]) * 1000));
				break;
			case "shot":
				s.onMain(() -> {
					View screen = s.activity.getWindow().getDecorView();
					// NATIVE graphics mode makes draw produce real pixels, which the PNG file then
					// holds.
					Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
					screen.draw(new Canvas(b));
					try (FileOutputStream out = new FileOutputStream(w[1])) {
						return b.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				});
				break;
			default:
				System.out.println("tap NAME, type NAME TEXT, back, ok, wait SECONDS or shot FILE.png");
			}
			s.pass(300);
			// sent counts the messages already printed, so each one is printed only once.
			for (; sent < s.dryer.received.size(); sent++)
				System.out.println("sent to the dryer: " + s.dryer.received.get(sent));
			System.out.println(s.show());
		}
		s.dryer.close();
	}
}
