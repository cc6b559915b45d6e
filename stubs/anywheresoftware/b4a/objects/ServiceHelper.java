// Stand-in for B4A's core runtime (anywheresoftware.b4a): written from this app's calls alone.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/** There is no starter service to wait for: the activity goes on with its layout itself. */
		public static boolean startFromActivity(BA ba, Runnable afterStarter, boolean fromReceiver) {
			return true;
		}
	}
}
