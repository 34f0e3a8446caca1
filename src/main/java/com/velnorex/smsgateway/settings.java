/*
 * Shows and edits the gateway settings held in common: each resume lists server, identifier, check
 * interval, number filter and sent-message counter, and a tap opens one shared input dialog
 * prefilled with the current value. _showinput records which row the dialog belongs to in
 * _dialogitem, and _dialog_result reads it back to validate the input, save through common and
 * rebuild the list. A new server URL is not saved there: it is probed with an HTTP job and adopted
 * only when _jobdone reports success. Resetting the counter goes through a yes/no box answered in
 * _msgbox_result.
 */
package com.velnorex.smsgateway;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httpjob;

public class settings extends Activity {
	public static settings mostCurrent;
	public static BA processBA;
	public static Class<?> getObject() {
		return settings.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean firstTime = mostCurrent == null;
		mostCurrent = this;
		processBA = new BA(this, null, null, "com.velnorex.smsgateway", "com.velnorex.smsgateway.settings");
		processBA.loadHtSubs(this.getClass());
		// Shares main's once-per-process guard, so opening this screen first still creates _dlg,
		// which _showinput needs.
		main.initializeProcessGlobals();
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

/**
 * Row tag of the input dialog now open; one dialog serves all rows, so this value is what tells
 * _dialog_result how to treat the text.
 */
public static String _dialogitem = "";
public static InputDialog _dlg = null;
public ActivityWrapper _activity = null;
public ListViewWrapper _lvsettings = null;
public com.velnorex.smsgateway.common _common = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._common._loadsettings(processBA);
mostCurrent._activity.LoadLayout("settings",processBA);
mostCurrent._common._setdivider(processBA,mostCurrent._lvsettings,(int) (0xffd3d3d3),(int) (2));
return "";
}
/**
 * Empty identifier and filter show placeholder text instead of a blank line; NumberToString prints
 * a whole number without a decimal part, so an interval of 45 reads Check for new SMS every 45
 * seconds.
 */
public static String  _activity_resume() throws Exception{
String _tx = "";
mostCurrent._lvsettings.Clear();
mostCurrent._lvsettings.AddTwoLines2(mostCurrent._common._lng_server,mostCurrent._common._settserver,(Object)("server"));
_tx = mostCurrent._common._settid;
if ((_tx).equals("")) { 
_tx = mostCurrent._common._lng_identifier_is_not_set;};
mostCurrent._lvsettings.AddTwoLines2(mostCurrent._common._lng_sms_gateway_identifier,_tx,(Object)("identifier"));
mostCurrent._lvsettings.AddTwoLines2(mostCurrent._common._lng_sms_check_interval,mostCurrent._common._lng_check_for_new_sms_every+" "+BA.NumberToString(mostCurrent._common._settinterval)+" "+mostCurrent._common._lng_seconds,(Object)("interval"));
_tx = mostCurrent._common._settnumberfilter;
if ((_tx).equals("")) { 
_tx = mostCurrent._common._lng_number_filter_is_not_set;};
mostCurrent._lvsettings.AddTwoLines2(mostCurrent._common._lng_number_filter,_tx,(Object)("filter"));
mostCurrent._lvsettings.AddTwoLines2(mostCurrent._common._lng_total_sent_sms_messages,BA.NumberToString(mostCurrent._common._settsmscount),(Object)("counter"));
return "";
}
public static String  _dialog_result(int _result) throws Exception{
httpjob _j = null;
// Any button but OK drops the input and leaves the settings unchanged.
if (_result!=Common.DialogResponse.POSITIVE) { 
if (true) return "";
 };
if ((_dialogitem).equals("server")) { 
// Kept apart from _settserver until the probe answers, so a URL that fails never replaces the
// working one.
mostCurrent._common._settnewserver = _dlg.getInput();
_j = new httpjob();
_j._initialize(processBA,"checkserver",settings.getObject());
// The job named checkserver reports to _jobdone in this module; the return that follows skips the
// save at the end, which _jobdone does itself on success.
_j._download(mostCurrent._common._settnewserver+"/server/s_service.php");
if (true) return "";
 }else if ((_dialogitem).equals("identifier")) { 
// Exactly 20 characters are required, so an empty entry fails too and the old identifier stays.
if (_dlg.getInput().length()!=20) { 
Common.Msgbox(mostCurrent._common._lng_sms_gateway_identifier_20_char_long,mostCurrent._common._lng_error,processBA);
if (true) return "";
 };
mostCurrent._common._settid = _dlg.getInput();
 }else if ((_dialogitem).equals("interval")) { 
// IsNumber is tested first and || short-circuits, so parseDouble never sees text like abc; with a
// lowest interval of 30, an entry of 10 is refused and 45 passes.
if (Common.IsNumber(_dlg.getInput())==Common.False || (double)(Double.parseDouble(_dlg.getInput()))<mostCurrent._common._lowestinterval) { 
Common.Msgbox(mostCurrent._common._lng_lowest_value_is+" "+BA.NumberToString(mostCurrent._common._lowestinterval)+" "+mostCurrent._common._lng_seconds,mostCurrent._common._lng_error,processBA);
if (true) return "";
 };
// The cast truncates, so 45.9 is stored as 45.
mostCurrent._common._settinterval = (int)(Double.parseDouble(_dlg.getInput()));
 }else if ((_dialogitem).equals("filter")) { 
// Any text is taken; an empty entry makes the list show the filter as not set.
mostCurrent._common._settnumberfilter = _dlg.getInput();
 };
// Reached only by the identifier, interval and filter cases that passed their checks.
mostCurrent._common._savesettings(processBA);
_activity_resume();
return "";
}
public static String  _jobdone(httpjob _job) throws Exception{
// Success adopts the probed URL and saves it; failure keeps the old one and only shows an error.
// The job is released either way.
if (_job._success==Common.True) { 
mostCurrent._common._settserver = mostCurrent._common._settnewserver;
mostCurrent._common._savesettings(processBA);
_activity_resume();
 }else {
Common.Msgbox(mostCurrent._common._lng_wrong_server_url,mostCurrent._common._lng_error,processBA);
 };
_job._release();
return "";
}
/**
 * Each editable row opens the shared dialog prefilled with its current value; the counter row asks
 * for confirmation instead, and its Yes arrives as a positive answer in _msgbox_result.
 */
public static String  _lvsettings_itemclick(int _position,Object _value) throws Exception{
if (_value.equals("server")) { 
_showinput("server",mostCurrent._common._lng_enter_custom_server_url,mostCurrent._common._settserver);
 }else if (_value.equals("identifier")) { 
_showinput("identifier",mostCurrent._common._lng_set_sms_gateway_identifier,mostCurrent._common._settid);
 }else if (_value.equals("interval")) { 
_showinput("interval",mostCurrent._common._lng_set_sms_check_interval_in_seconds,BA.NumberToString(mostCurrent._common._settinterval));
 }else if (_value.equals("filter")) { 
_showinput("filter",mostCurrent._common._lng_set_number_filter,mostCurrent._common._settnumberfilter);
 }else if (_value.equals("counter")) { 
Common.Msgbox2Async(mostCurrent._common._lng_this_will_reset_sms_message_counter,mostCurrent._common._lng_reset_counter,mostCurrent._common._lng_yes,"",mostCurrent._common._lng_no,processBA);
 };
return "";
}
public static String  _msgbox_result(int _result) throws Exception{
if (_result==Common.DialogResponse.POSITIVE) { 
mostCurrent._common._settsmscount = (int) (0);
// Writes the counter file directly rather than through _savesettings, then rebuilds the list so
// the row shows 0.
File.WriteString(File.getDirInternal(),"sgs_sc.txt",BA.NumberToString(mostCurrent._common._settsmscount));
_activity_resume();
 };
return "";
}
public static String  _process_globals() throws Exception{
_dialogitem = "";
// Runs once per process from main.initializeProcessGlobals; the single dialog made here is reused
// by every _showinput call.
_dlg = new InputDialog();
return "";
}
public static String  _showinput(String _item,String _prompt,String _text) throws Exception{
// _dialogitem must be set before the dialog shows, because the answer is handled later in
// _dialog_result.
_dialogitem = _item;
_dlg.setInput(_text);
_dlg.ShowAsync(_prompt,"",mostCurrent._common._lng_ok,mostCurrent._common._lng_cancel,"",processBA);
return "";
}
}
