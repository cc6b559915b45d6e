// Stand-in for B4A's core runtime (anywheresoftware.b4a): written from this app's calls alone.
package anywheresoftware.b4a.keywords;

import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

/**
 * Loads a layout: the asset "name.txt" lists one view a line as "type name text" (an image file for
 * an ImageView); its designer script LS_name then places the views.
 */
public class LayoutBuilder {
	/** The layout's design size, in dip, against which scaleAll scales the text. */
	private static final int DESIGN_WIDTH = 320, DESIGN_HEIGHT = 480;
	private static double scaleRate;
	private static int width, height;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void loadLayout(BALayout parent, String name, BA ba) throws Exception {
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		String file = name.toLowerCase(BA.cul);
		BufferedReader lines = new BufferedReader(new InputStreamReader(ba.context.getAssets().open(file + ".txt"), "UTF-8"));
		for (String line; (line = lines.readLine()) != null;) {
			String[] p = line.split(" ", 3);
			String text = p.length > 2 ? p[2] : "";
			View v;
			switch (p[0]) {
			case "ImageView":
				v = new ImageView(ba.context);
				((ImageView) v).setImageBitmap(BitmapFactory.decodeStream(ba.context.getAssets().open(text)));
				break;
			case "WebView":
				v = new WebView(ba.context);
				break;
			case "Button":
				v = new Button(ba.context);
				break;
			case "EditText":
				v = new EditText(ba.context);
				break;
			case "RadioButton":
				v = new RadioButton(ba.context);
				break;
			default:
				v = new TextView(ba.context);
			}
			if (v instanceof TextView)
				((TextView) v).setText(text);
			v.setId(++ViewWrapper.lastId);
			v.setTag(p[1]); // the view's name, as the designer gives it
			parent.addView(v, new BALayout.LayoutParams(0, 0, 0, 0));
			ViewWrapper<View> wrapper = new ViewWrapper<View>();
			try {
				Field f = ba.activity.getClass().getField("_" + p[1]);
				wrapper = (ViewWrapper<View>) f.get(ba.activity);
			} catch (NoSuchFieldException e) {
				// a view that the code does not name still gets its events and its place
			}
			wrapper.bind(v, ba, p[1].toLowerCase(BA.cul));
			views.put(p[1], new ViewWrapperAndAnchor(wrapper));
		}
		lines.close();
		width = parent.getWidth();
		height = parent.getHeight();
		Class.forName(ba.packageName + ".designerscripts.LS_" + file)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, width, height, BALayout.deviceScale);
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales each text size by how much larger the screen is than the design size, damped by the rate. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double scale = 1 + scaleRate * ((width + height) / (BALayout.deviceScale * (DESIGN_WIDTH + DESIGN_HEIGHT)) - 1);
		for (ViewWrapperAndAnchor v : views.values())
			if (v.vw.getObject() instanceof TextView) {
				TextView t = (TextView) v.vw.getObject();
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * scale));
			}
	}
}
