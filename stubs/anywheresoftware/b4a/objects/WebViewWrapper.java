// Stand-in for B4A's core runtime (anywheresoftware.b4a): written from this app's calls alone.
package anywheresoftware.b4a.objects;

import android.webkit.WebView;

/** A page of HTML; its relative links point into the assets. */
public class WebViewWrapper extends ViewWrapper<WebView> {
	public void setZoomEnabled(boolean enabled) {
		view.getSettings().setBuiltInZoomControls(enabled);
	}

	public void LoadHtml(String html) {
		view.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
	}
}
