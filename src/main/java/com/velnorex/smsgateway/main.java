/*
 * Runs the home screen: onCreate builds a BA context for this activity, registers its underscore
 * methods as event subs, runs the process-wide globals once and then raises activity_create, which
 * loads saved settings and the layout and restarts the gateway service if it was left on. Every
 * resume rebuilds the four-row list from the saved gateway flag. A tap is dispatched by the row's
 * value tag to start or stop the service, open settings, open the help page or show the about
 * text. The back key opens an exit-or-hide dialog whose answer comes back later through
 * _msgbox_result. The static subs reach views and the BA only through mostCurrent and processBA,
 * so both must be set before any event is raised.
 */
package com.velnorex.smsgateway;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;

import java.math.BigInteger;
import java.security.MessageDigest;

public class main extends Activity {
	/**
	 * Holds the instance that last ran onCreate or onResume; the static subs find _activity and
	 * _lvmain through it, so it must point at the live screen before an event is raised.
	 */
	public static main mostCurrent;
	public static BA processBA;
	/**
	 * Set to true before the three calls, so a _process_globals that throws is not run again by a
	 * later call; settings.onCreate goes through this same guard.
	 */
	private static boolean processGlobalsRun = false;
	public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Called from the onCreate of both activities; a checked exception from any module's globals
	 * is rethrown unchecked and aborts that create.
	 */
	public static void initializeProcessGlobals() {
		if (processGlobalsRun == false) {
			processGlobalsRun = true;
			try {
				common._process_globals();
				smsgateway._process_globals();
				settings._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// True only when no instance of this screen has existed in this process, since mostCurrent
		// is static and outlives a recreated activity.
		boolean firstTime = mostCurrent == null;
		mostCurrent = this;
		processBA = new BA(this, null, null, "com.velnorex.smsgateway", "com.velnorex.smsgateway.main");
		processBA.loadHtSubs(this.getClass());
		initializeProcessGlobals();
		// _activity must be set before activity_create is raised, because LoadLayout finds the
		// content view through its wrapped object.
		_activity = new ActivityWrapper();
		_activity.setObject(this);
		processBA.raiseEvent(null, "activity_create", firstTime);
	}
	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result from _activity_keypress consumes the key; false, or null when no sub
		// answers, falls through to the default key handling.
		return Boolean.TRUE.equals(processBA.raiseEvent(null, "activity_keypress", keyCode)) || super.onKeyDown(keyCode, event);
	}
	// common._geturlkey runs it through JavaObject
	public String getMd5Hash(String text) throws Exception {
		// BigInteger drops leading zero bytes, so %032x pads the hex back to 32 digits; signum 1
		// keeps a digest whose top bit is set from turning negative.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}

public ActivityWrapper _activity = null;
public ListViewWrapper _lvmain = null;
public com.velnorex.smsgateway.common _common = null;
public com.velnorex.smsgateway.settings _settings = null;
public com.velnorex.smsgateway.smsgateway _smsgateway = null;
/**
 * Settings are loaded before the layout so the gateway flag read below is the saved one; the
 * layout must load before the divider call, which needs _lvmain.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._common._loadsettings(processBA);
mostCurrent._activity.LoadLayout("main",processBA);
mostCurrent._common._setdivider(processBA,mostCurrent._lvmain,(int) (0xffd3d3d3),(int) (2));
// the gateway was left on: start it again
if ((mostCurrent._common._settsmsgateway).equals("true")) { 
Common.StartService(processBA,(Object)(mostCurrent._smsgateway.getObject()));
 };
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyEvent.KEYCODE_BACK) { 
// Exit is the positive button and Hide the negative; the answer arrives later in _msgbox_result,
// so True is returned now to keep the default back action from closing the screen.
Common.Msgbox2Async(mostCurrent._common._lng_this_will_exit_app,mostCurrent._common._lng_warning,mostCurrent._common._lng_exit,mostCurrent._common._lng_cancel,mostCurrent._common._lng_hide,processBA);
if (true) return Common.True;
 };
return Common.False;
}
public static String  _activity_resume() throws Exception{
// Clears first so repeated resumes don't stack rows; the last argument of each row is the tag
// _lvmain_itemclick dispatches on, and row 0 offers stop or start according to the flag.
mostCurrent._lvmain.Clear();
if ((mostCurrent._common._settsmsgateway).equals("true")) { 
mostCurrent._lvmain.AddTwoLines2(mostCurrent._common._lng_stop_sms_gateway,mostCurrent._common._lng_sms_gateway_is_started,(Object)("stop"));
 }else {
mostCurrent._lvmain.AddTwoLines2(mostCurrent._common._lng_start_sms_gateway,mostCurrent._common._lng_sms_gateway_is_stopped,(Object)("start"));
 };
mostCurrent._lvmain.AddTwoLines2(mostCurrent._common._lng_settings,mostCurrent._common._lng_configure_app_operation,(Object)("settings"));
mostCurrent._lvmain.AddTwoLines2(mostCurrent._common._lng_help,mostCurrent._common._lng_guide_how_to_use_this_app,(Object)("help"));
mostCurrent._lvmain.AddTwoLines2(mostCurrent._common._lng_about,mostCurrent._common._lng_about_text,(Object)("about"));
return "";
}
public static String  _lvmain_itemclick(int _position,Object _value) throws Exception{
IntentWrapper _i = null;
if (_value.equals("start")) { 
// Both checks run before the flag is saved, so a refused start leaves the stored state off and no
// service started.
if (mostCurrent._common._checkinternet(processBA)==Common.False) { 
Common.Msgbox(mostCurrent._common._lng_internet_connection_must_be_enabled,mostCurrent._common._lng_error,processBA);
if (true) return "";
 };
if ((mostCurrent._common._settid).equals("")) { 
Common.Msgbox(mostCurrent._common._lng_identifier_is_not_set_can_be_found_in_user_account,mostCurrent._common._lng_error,processBA);
if (true) return "";
 };
mostCurrent._common._settsmsgateway = "true";
mostCurrent._common._savesettings(processBA);
Common.StartService(processBA,(Object)(mostCurrent._smsgateway.getObject()));
Common.ToastMessageShow(mostCurrent._common._lng_sms_gateway_is_started,Common.False);
// Rebuilds the list at once so row 0 flips to stop without waiting for another resume.
_activity_resume();
 }else if (_value.equals("stop")) { 
mostCurrent._common._settsmsgateway = "false";
mostCurrent._common._savesettings(processBA);
Common.StopService(processBA,(Object)(mostCurrent._smsgateway.getObject()));
// Stopping alone is not enough when a restart is already scheduled; cancelling it keeps the
// gateway from coming back after stop.
Common.CancelScheduledService(processBA,(Object)(mostCurrent._smsgateway.getObject()));
Common.ToastMessageShow(mostCurrent._common._lng_sms_gateway_is_stopped,Common.False);
_activity_resume();
 }else if (_value.equals("settings")) { 
Common.StartActivity(processBA,(Object)(mostCurrent._settings.getObject()));
 }else if (_value.equals("help")) { 
_i = new IntentWrapper();
_i.Initialize(IntentWrapper.ACTION_VIEW,mostCurrent._common._url_help);
Common.StartActivity(processBA,(Object)(_i.getObject()));
 }else if (_value.equals("about")) { 
Common.Msgbox(mostCurrent._common._lng_about_text,mostCurrent._common._lng_about,processBA);
 };
return "";
}
public static String  _msgbox_result(int _result) throws Exception{
// Only the back-key dialog in this module raises msgbox_result: Exit ends the app through common,
// Hide just finishes this screen and leaves the service running, and Cancel does nothing.
if (_result==Common.DialogResponse.POSITIVE) { 
mostCurrent._common._applicationexit(processBA);
 }else if (_result==Common.DialogResponse.NEGATIVE) { 
mostCurrent._activity.Finish();
 };
return "";
}
}
