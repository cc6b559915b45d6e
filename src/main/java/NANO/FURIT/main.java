/*
 * Runs the single screen of an Android app that talks to a device over a TCP socket: it shows the
 * device's temperature and humidity readings and sends it program settings and commands. The
 * lifecycle part creates one process-wide BA, waits for the layout to get a size, then raises
 * globals, activity_create and activity_resume in that order, and forwards keys, menus and
 * permission results as named events. The static handlers below share state. _socket1 and
 * _astreams carry the traffic, _s_buf holds the one outgoing command, and _timer1 polls with READ
 * while connected. Each status frame from the device is split into fields by _s_cut, and its
 * status code picks which controls are shown.
 */
package NANO.FURIT;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance now in front. onCreate and onResume set it and onPause clears it; the static
	 * handlers reach every view through it, so they need it to be non-null when they run.
	 */
	public static main mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a size. Each onCreate resets it, so polling starts
	 * again for the new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised, then cleared.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so process globals are built once per process, not once per
     * activity instance.
     */
    private static boolean processGlobalsRun = false;
	public static BA processBA;
    /**
     * Lazy caches: null means the check for the handler has not been made yet; the first key event
     * fills them.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	BALayout layout;
	BA activityBA;
	ActivityWrapper _activity;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is a different instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    public static final boolean fullScreen = false;
    
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		 // processBA is created only on the first creation in the process, from the application
		 // context, so it outlives this instance. Later creations reuse it and finish the earlier
		 // paused instance. The title feature is requested before setContentView, because Android
		 // accepts requestFeature only before content is added.
		 super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "NANO.FURIT", "NANO.FURIT.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Drops the old instance's activity BA, so nothing uses it until afterFirstLayout
        // publishes a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls on the main handler every 5 ms until the layout has a non-zero width, then runs
	 * afterFirstLayout once. It stops early if the layout was already handled or no instance is
	 * current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params, so the size seen by activity_create
			// stays fixed.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds this instance's BA and wrapper, then raises the events in this order: process
	 * globals, globals, activity_create, activity_resume. An instance that is no longer current
	 * does nothing.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "NANO.FURIT", "NANO.FURIT.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "NANO.FURIT.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before activity_create, because it uses _socket1, _astreams
        // and _timer1.
        initializeProcessGlobals();
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have run while another instance became current. In that case the
		// resume event is left to that instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection so the menu is rebuilt with items added
        // during activity_create; the call only exists from Honeycomb on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Created on the first addMenuItem and read in onCreateOptionsMenu.
	 */
	ArrayList<B4AMenuItem> menuItems;
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	 @Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false means Android shows no menu when no items were added.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        // setShowAsAction is reached through reflection, so the class still loads
				        // where the method is missing.
				        java.lang.reflect.Method method = android.view.MenuItem.class.getMethod("setShowAsAction", int.class);
				        method.invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The listener raises the lower-cased event name plus "_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	} 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises its own event; other items go to their click listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * Raises the focus event only when a handler exists, passing hasFocus.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The menu item's title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event})) 
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From JELLY_BEAN_MR2 on, the back key is consumed at once and the handler runs later
			// from the handler queue, so any finish() happens after this call returns.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
				
		}
        return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress counts as consumed. A false result finishes
		 * the activity for back and passes any other key on. For example, the first back press
		 * returns true from _activity_keypress and the activity stays; the second returns false
		 * and finish() is called.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	 public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event})) 
            return true;
        if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	 @Override
		public void onNewIntent(Intent intent) {
	        // setIntent makes getIntent return the newest intent.
	        super.onNewIntent(intent);
			this.setIntent(intent);
            processBA.runHook("onnewintent", this, new Object[] {intent});
		}
    @Override 
	 public void onPause() {
		super.onPause();
        // Skipped before afterFirstLayout has built _activity, and for an instance that is no
        // longer current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // mostCurrent is cleared only after activity_pause has run, so that handler can still
        // reach the views. After this, isAnyActivityVisible returns false.
        mostCurrent = null;

        // An instance that pauses without finishing is remembered, so a later onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
    @Override 
	 public void onResume() {
		// On the first resume activityBA is still null, and afterFirstLayout raises the resume
		// event instead. Later resumes post a ResumeMessage, so the event runs after onResume
		// returns.
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly, so a queued message keeps no dead instance alive. It raises
     * activity_resume only if that instance is still current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            	        BA.LogInfo("** Activity (main) Resume **");
            		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	 @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // The result goes to processBA first, then the hook receives only the request and result
        // codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises "globals", which runs _globals to create this instance's view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // One event is raised for each permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            // Each event carries the permission name and whether it was granted.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * The connection to the device. These are static, so they survive when the activity is recreated;
 * _process_globals creates them once per process.
 */
public static anywheresoftware.b4a.objects.SocketWrapper _socket1 = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreams = null;
/**
 * 1 while _s_buf waits for a connection to come up; _socket1_connected sends it and sets this back
 * to 0.
 */
public static byte _send_pending = 0;
/**
 * Time fields from the last status frame. time_set shows _time_1 for program1 and _time_2 for
 * program2.
 */
public static String _time_1 = "";
public static String _time_2 = "";
public static String _min_ = "";
public static String _sec_ = "";
/**
 * Status code from the last frame; _astreams_newdata picks the screen state from it.
 */
public static String _status = "";
public static String _run_m = "";
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
/**
 * True after program1 is chosen and false after program2. It picks the RUN2 or RUN1 frame and
 * which time field is shown.
 */
public static boolean _run_set = false;
/**
 * Focus flags: while a field has focus, incoming frames do not overwrite the text in it.
 */
public static boolean _temp_fc = false;
public static boolean _rh_fc = false;
public static boolean _time_fc = false;
public static anywheresoftware.b4a.phone.Phone.PhoneIntents _phone_intents = null;
/**
 * 0 until the first back press, then 123; _globals resets it for each new instance.
 */
public static byte _exit_hint = 0;
/**
 * The single outgoing command shared by every sender. An assignment replaces any earlier command
 * not yet written.
 */
public static String _s_buf = "";
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * View wrappers are per instance; _globals creates them empty and they are used only after
 * activity_create loads the layout.
 */
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _program1 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _program2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _temp_set = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _time_set = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _rh_set = null;
public anywheresoftware.b4a.objects.ButtonWrapper _run = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _con1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _con2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _temp_num = null;
public anywheresoftware.b4a.objects.LabelWrapper _rh_num = null;
public anywheresoftware.b4a.objects.LabelWrapper _info = null;
public anywheresoftware.b4a.objects.ButtonWrapper _stop = null;
public anywheresoftware.b4a.objects.LabelWrapper _off_info = null;
public anywheresoftware.b4a.objects.WebViewWrapper _run_pic = null;
public NANO.FURIT.starter _starter = null;

/**
 * True from onCreate or onResume until onPause clears mostCurrent.
 */
public static boolean isAnyActivityVisible() {
    return mostCurrent != null;
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// Loads layout "PAG1". The web view shows a bundled GIF stretched to its full size, with zoom off.
mostCurrent._activity.LoadLayout("PAG1",mostCurrent.activityBA);
mostCurrent._run_pic.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._run_pic.setZoomEnabled(false);
mostCurrent._run_pic.LoadHtml("<html><head></head><body><img src='file:///android_asset/111.gif' width=100% height=100%/></body></html>");
// The screen starts in the disconnected state, and the readings show placeholders until the first
// status frame arrives.
_show_disconnected();
mostCurrent._rh_num.setText(BA.ObjectToCharSequence("--%"));
mostCurrent._temp_num.setText(BA.ObjectToCharSequence("--C"));
// The timer is started after the socket is initialized, so its first tick finds a usable socket.
// A connection left from an earlier creation of the activity is closed first.
_astreams.Close();
_socket1.Close();
_socket1.Initialize("socket1");
// polls the device every 3 seconds
_timer1.Initialize(processBA,"Timer1",3000);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// On the first back press _exit_hint is 0, so it is set to 123, a toast is shown and true is
// returned. On later presses the condition fails, false is returned and the caller finishes the
// activity. Other keys return false.
boolean _consumed = false;
_consumed = anywheresoftware.b4a.keywords.Common.False;
// the first back press only shows a hint, later ones close the activity
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK && _exit_hint!=123) { 
_exit_hint = 123;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u062c\u0647\u062a \u062e\u0631\u0648\u062c \u0627\u0632  \u062f\u06a9\u0645\u0647 \u0628\u0627\u0632\u06af\u0634\u062a \u0631\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0644\u0645\u0633 \u06a9\u0646\u06cc\u062f"),anywheresoftware.b4a.keywords.Common.False);
_consumed = anywheresoftware.b4a.keywords.Common.True;
 };
return _consumed;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _astreams_error() throws Exception{
// The stream has failed or the device has closed it: this disconnects as a tap on con2 does.
_con2_click();
return "";
}
/**
 * Each received buffer is decoded on its own, so a status frame is parsed only when this buffer
 * starts with "F500:". Other data is ignored.
 */
public static String  _astreams_newdata(byte[] _mybuffer) throws Exception{
String _sbuf = "";
int _result = 0;
mostCurrent._s_buf = "";
_sbuf = anywheresoftware.b4a.keywords.Common.BytesToString(_mybuffer,0,_mybuffer.length,"UTF8");
// status frame: F500:temp$rh&temp_set%rh_set/time_1>time_2<min(run_m)status*
if (_sbuf.indexOf("F500:")==0) { 
// Example: "F500:25$60&30%70/15>20<5(1)7*" gives readings 25C and 60%, setpoints 30 and 70, time_1
// 15, time_2 20, min 5, run_m 1 and status 7. _s_cut uses the first match of each delimiter.
mostCurrent._temp_num.setText(BA.ObjectToCharSequence(_s_cut(_sbuf,":","$")+"C"));
mostCurrent._rh_num.setText(BA.ObjectToCharSequence(_s_cut(_sbuf,"$","&")+"%"));
// Setpoints from the device fill the fields only while no program radio is checked and the field
// has no focus, so a choice or an edit in progress is not overwritten.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._program1.getChecked()) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._program2.getChecked())) { 
if (_temp_fc==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._temp_set.setText(BA.ObjectToCharSequence(_s_cut(_sbuf,"&","%")));};
if (_rh_fc==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._rh_set.setText(BA.ObjectToCharSequence(_s_cut(_sbuf,"%","/")));};
 };
_time_1 = _s_cut(_sbuf,"/",">");
_time_2 = _s_cut(_sbuf,">","<");
_min_ = _s_cut(_sbuf,"<","(");
_run_m = _s_cut(_sbuf,"(",")");
_status = _s_cut(_sbuf,")","*");
// Which time reaches time_set depends on run_set, as in the program handlers.
if (_run_set==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._program1.getChecked()) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._program2.getChecked())) { 
if (_time_fc==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._time_set.setText(BA.ObjectToCharSequence(_time_1));};
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._program1.getChecked()) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._program2.getChecked())) { 
if (_time_fc==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._time_set.setText(BA.ObjectToCharSequence(_time_2));};
 };
 };
// The status code decides the screen. 7, 8 and 77 show the running view and hide the setup
// controls through _hide_setup. 9 is the end of the process. Any other value shows the program choice.
if ((_status).equals("7")) { 
mostCurrent._info.setText(BA.ObjectToCharSequence("\u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0631 \u062d\u0633\u0628 \u0631\u0637\u0648\u0628\u062a \u0648 \u062f\u0645\u0627 \u062f\u0631 \u062d\u0627\u0644 \u0627\u062c\u0631\u0627"));
mostCurrent._info.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._stop.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._off_info.setVisible(anywheresoftware.b4a.keywords.Common.False);
// off_info gets text built from rh_set while it stays hidden in this state.
mostCurrent._off_info.setText(BA.ObjectToCharSequence(mostCurrent._rh_set.getText()+" % \u0631\u0637\u0648\u0628\u062a \u062a\u0646\u0638\u06cc\u0645 \u0634\u062f\u0647"));
mostCurrent._run_pic.setVisible(anywheresoftware.b4a.keywords.Common.True);
_hide_setup();
 }else if((_status).equals("8")) { 
// Status 8 puts the minutes field into the info text.
mostCurrent._info.setText(BA.ObjectToCharSequence("\u0628\u0631\u0646\u0627\u0645\u0647 \u062f\u0631 \u0645\u0631\u062d\u0644\u0647 \u062a\u0627\u06cc\u0645 \u0686\u06a9 "+_min_+" \u062f\u0642\u06cc\u0642\u0647"));
mostCurrent._info.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._stop.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._off_info.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._off_info.setText(BA.ObjectToCharSequence(mostCurrent._rh_set.getText()+" % \u0631\u0637\u0648\u0628\u062a \u062a\u0646\u0638\u06cc\u0645 \u0634\u062f\u0647"));
mostCurrent._run_pic.setVisible(anywheresoftware.b4a.keywords.Common.True);
_hide_setup();
 }else if((_status).equals("77")) { 
mostCurrent._info.setText(BA.ObjectToCharSequence("\u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0631 \u062d\u0633\u0628 \u0632\u0645\u0627\u0646 \u0648 \u062f\u0645\u0627 \u062f\u0631 \u062d\u0627\u0644 \u0627\u062c\u0631\u0627"));
// Only status 77 shows off_info, with the minutes field in its text.
mostCurrent._off_info.setText(BA.ObjectToCharSequence(_min_+" \u062f\u0642\u06cc\u0642\u0647 \u062a\u0627 \u067e\u0627\u06cc\u0627\u0646 \u06a9\u0627\u0631"));
mostCurrent._info.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._stop.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._off_info.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._run_pic.setVisible(anywheresoftware.b4a.keywords.Common.True);
_hide_setup();
 }else if((_status).equals("9")) { 
// Msgbox2 waits for the answer. END is sent only on a positive answer, but TIME_RESET is assigned
// right after in every case.
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u067e\u0631\u0648\u0633\u0647 \u06a9\u0627\u0631\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0628\u0647 \u0627\u062a\u0645\u0627\u0645 \u0631\u0633\u06cc\u062f\u0647"),BA.ObjectToCharSequence("\u0627\u062a\u0645\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a"),"\u062a\u0627\u06cc\u06cc\u062f","","",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._s_buf = "END";
_send_buffer();
 };
mostCurrent._s_buf = "TIME_RESET";
_send_buffer();
mostCurrent._program1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._program2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._info.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._stop.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._off_info.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._run_pic.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Shows the setup fields again for the program chosen last, as run_set records it.
if (_run_set==anywheresoftware.b4a.keywords.Common.True) { 
_program1_checkedchange(anywheresoftware.b4a.keywords.Common.False);
 }else {
_program2_checkedchange(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
mostCurrent._program1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._program2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._info.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._stop.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._off_info.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._run_pic.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (_run_set==anywheresoftware.b4a.keywords.Common.True) { 
_program1_checkedchange(anywheresoftware.b4a.keywords.Common.False);
 }else {
_program2_checkedchange(anywheresoftware.b4a.keywords.Common.False);
 };
 };
 };
return "";
}
/**
 * Hides the program choice and every setup label and field while a program runs; the run button is
 * left as it is.
 */
public static String  _hide_setup() throws Exception{
mostCurrent._program1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._program2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label3.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._temp_set.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._time_set.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rh_set.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * With no connection this starts a connect attempt; the toast is shown at once.
 */
public static String  _con1_click() throws Exception{
// If there is no connection, _send_buffer starts one, and COD_READ goes out once the socket connects.
mostCurrent._s_buf = "COD_READ";
_send_buffer();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u062f\u0631 \u062d\u0627\u0644 \u0627\u062a\u0635\u0627\u0644"),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _con2_click() throws Exception{
// Closes the stream and then the socket, and shows the connect image again.
_astreams.Close();
_socket1.Close();
mostCurrent._con1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._con2.setVisible(anywheresoftware.b4a.keywords.Common.False);
_show_disconnected();
return "";
}
/**
 * Resets the screen to show only the connect image and off_info with a fixed message. Readings
 * keep their last text.
 */
public static String  _show_disconnected() throws Exception{
mostCurrent._label1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label3.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._temp_set.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._time_set.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rh_set.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._run.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._con1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._con2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._program1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._program2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._info.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._stop.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._run.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._off_info.setText(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u0642\u0637\u0639"));
mostCurrent._off_info.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._run_pic.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _globals() throws Exception{
// Runs once per activity instance, before activity_create. It resets the back-press hint and
// creates empty wrappers for the views.
_exit_hint = 0;
mostCurrent._s_buf = "";
mostCurrent._program1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._program2 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._temp_set = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._time_set = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._rh_set = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._run = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._con1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._con2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._temp_num = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._rh_num = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._info = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._stop = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._off_info = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._run_pic = new anywheresoftware.b4a.objects.WebViewWrapper();
return "";
}
public static String  _info3_click() throws Exception{
// Opens a fixed web page through a browser intent.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,_phone_intents.OpenBrowser("http://vendor.example/home/product.html"));
return "";
}
public static void initializeProcessGlobals() {
    // The flag makes this run once per process. It also builds the starter's globals. Checked
    // exceptions are rethrown unchecked.
    if (processGlobalsRun == false) {
        processGlobalsRun = true;
        try {
            main._process_globals();
            starter._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
public static String  _process_globals() throws Exception{
// Static state lives here, so a recreated activity reuses the same socket, stream, timer and
// flags.
_socket1 = new anywheresoftware.b4a.objects.SocketWrapper();
_astreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_send_pending = 0;
_time_1 = "";
_time_2 = "";
_min_ = "";
_sec_ = "";
_status = "";
_run_m = "";
_timer1 = new anywheresoftware.b4a.objects.Timer();
_run_set = false;
_temp_fc = false;
_rh_fc = false;
_time_fc = false;
_phone_intents = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
return "";
}
public static String  _program1_checkedchange(boolean _checked) throws Exception{
// The argument is ignored, so checking and unchecking do the same thing. This shows the
// temperature and time fields without humidity. run_set is set to true before the test below, so
// that test always takes the _time_1 branch.
mostCurrent._label1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._label2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._label3.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._temp_set.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._time_set.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._rh_set.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._run.setVisible(anywheresoftware.b4a.keywords.Common.True);
_run_set = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._run.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (_run_set==anywheresoftware.b4a.keywords.Common.True) { 
if (_time_fc==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._time_set.setText(BA.ObjectToCharSequence(_time_1));};
 }else {
if (_time_fc==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._time_set.setText(BA.ObjectToCharSequence(_time_2));};
 };
return "";
}
public static String  _program2_checkedchange(boolean _checked) throws Exception{
// Shows all three setup fields. run_set becomes false, so the test below always takes the _time_2
// branch.
mostCurrent._label1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._label2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._label3.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._temp_set.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._time_set.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._rh_set.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._run.setVisible(anywheresoftware.b4a.keywords.Common.True);
_run_set = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._run.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (_run_set==anywheresoftware.b4a.keywords.Common.True) { 
if (_time_fc==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._time_set.setText(BA.ObjectToCharSequence(_time_1));};
 }else {
if (_time_fc==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._time_set.setText(BA.ObjectToCharSequence(_time_2));};
 };
return "";
}
public static String  _rh_set_focuschanged(boolean _hasfocus) throws Exception{
// While true, _astreams_newdata leaves rh_set alone.
_rh_fc = _hasfocus;
return "";
}
public static String  _rh_set_textchanged(String _oldtext,String _newtext) throws Exception{
return "";
}
public static String  _run_click() throws Exception{
// Builds the frame from the field texts as typed. For example, temp 30, rh 70 and time 15 give
// "RUN1:30%70/15*" for program2. With run_set true (program1) they give "RUN2:30%15*", with no
// humidity.
if (_run_set==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._s_buf = "RUN1:"+mostCurrent._temp_set.getText()+"%"+mostCurrent._rh_set.getText()+"/"+mostCurrent._time_set.getText()+"*";
_send_buffer();
 }else {
mostCurrent._s_buf = "RUN2:"+mostCurrent._temp_set.getText()+"%"+mostCurrent._time_set.getText()+"*";
_send_buffer();
 };
return "";
}
// Returns the text between the first cutl and the first cutr, or "NULL" when they are out of order.
public static String  _s_cut(String _strx,String _cutl,String _cutr) throws Exception{
// A missing right delimiter gives right_at = -1, which is below start whenever start is at least
// 0, so the result is "NULL".
int _left_at = 0;
int _right_at = 0;
int _start = 0;
_left_at = _strx.indexOf(_cutl);
_right_at = _strx.indexOf(_cutr);
_start = _left_at+_cutl.length();
// Worked example: with "F500:25$60&" and delimiters ":" and "$", left_at = 4, start = 5 and
// right_at = 7, so the result is "25". When the right delimiter comes before the end of the left one,
// the result is "NULL".
if (_right_at>=_start && _start>=0) { 
return _strx.substring(_start,_right_at);
 }else {
return "NULL";
 }
}
// Writes s_buf to the device; when not connected it reconnects and the buffer is sent once the connection is up.
public static String  _send_buffer() throws Exception{
// When connected, the write happens at once. Otherwise send_pending is set to 1 to mark s_buf as
// pending.
// _socket1_connected sends it and clears the flag. Connect times out after 10000 ms.
if (_socket1.getConnected()) { 
_astreams.Write(_s_buf.getBytes("UTF8"));
 }else {
// Every call made while disconnected closes the socket, sets it up again and starts a new connect.
// Whatever _s_buf holds when the connect succeeds is what gets written.
_socket1.Close();
_socket1.Initialize("socket1");
_socket1.Connect(processBA,"192.168.4.1",80,10000);
_send_pending = 1;
 };
return "";
}
public static String  _socket1_connected(boolean _success) throws Exception{
// On success the stream is set up on the new socket's streams, with the event prefix that routes
// data and errors to the _astreams_ handlers. On failure the screen goes to the disconnected state
// and a toast is shown.
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._con1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._con2.setVisible(anywheresoftware.b4a.keywords.Common.True);
_astreams.Initialize(processBA,_socket1.getInputStream(),_socket1.getOutputStream(),"Astreams");
if (_send_pending>0) { 
_astreams.Write(_s_buf.getBytes("UTF8"));
_send_pending = 0;
 };
 }else {
mostCurrent._con1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._con2.setVisible(anywheresoftware.b4a.keywords.Common.False);
_show_disconnected();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u0645\u0634\u06a9\u0644 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 wifi"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _socket1_disconnected(boolean _haserror) throws Exception{
// Only swaps the connect and disconnect images; the rest of the screen keeps its state until the
// next tick.
mostCurrent._con1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._con2.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _stop_click() throws Exception{
// Both program radios are unchecked before STOP is sent, so the next frame can fill the setpoint
// fields again.
mostCurrent._s_buf = "STOP";
mostCurrent._program1.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._program2.setChecked(anywheresoftware.b4a.keywords.Common.False);
_send_buffer();
return "";
}
public static String  _temp_set_focuschanged(boolean _hasfocus) throws Exception{
// While true, _astreams_newdata leaves temp_set alone.
_temp_fc = _hasfocus;
return "";
}
public static String  _temp_set_textchanged(String _oldtext,String _newtext) throws Exception{
return "";
}
public static String  _time_set_focuschanged(boolean _hasfocus) throws Exception{
// While true, _astreams_newdata leaves time_set alone.
_time_fc = _hasfocus;
return "";
}
public static String  _time_set_textchanged(String _oldtext,String _newtext) throws Exception{
return "";
}
public static String  _timer1_tick() throws Exception{
// Every 3 seconds a connected socket gets READ, and the reply arrives in _astreams_newdata. A
// disconnected one only resets the screen; a tick never reconnects.
if (_socket1.getConnected()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._s_buf = "READ";
_send_buffer();
 }else {
_show_disconnected();
 };
return "";
}
}
