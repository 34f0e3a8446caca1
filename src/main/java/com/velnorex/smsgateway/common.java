/*
 * Holds the app-wide settings and user-interface text shared by the other modules, plus helpers to
 * exit the app, test for a network address, derive a key from a server URL, save and load
 * settings, and style list dividers. Every member is static, so all callers read and change the
 * same values. _process_globals fills in defaults and text first. _loadsettings then overlays
 * values read from small text files in the internal directory, and _savesettings writes most of
 * them back. _loadsettings depends on _process_globals having already set _url_servers and
 * _lowestinterval.
 */
package com.velnorex.smsgateway;

import anywheresoftware.b4a.BA;

public class common {
    /**
     * Single instance, used only so that _applicationexit can reach the _smsgateway reference.
     */
    private static common mostCurrent = new common();
    public static Object getObject() {
        // A code module wraps no object, so any call to this method throws.
        throw new RuntimeException("Code module does not support this method.");
    }

    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
    /**
     * When true, _loadsettings leaves the server empty instead of using the first entry of
     * _url_servers.
     */
    public static boolean _app_no_name = false;
    public static String _app_name = "";
    public static String _app_version = "";
    public static String[] _url_servers = null;
    public static String _url_help = "";
    public static String _url_web = "";
    /**
     * Lower limit in seconds for the check interval, set to 30 by _process_globals and enforced by
     * _loadsettings.
     */
    public static int _lowestinterval = 0;
    /**
     * Gateway on or off state, kept as the text "true" or "false" because it is stored verbatim as
     * a file's content.
     */
    public static String _settsmsgateway = "";
    public static String _settserver = "";
    public static String _settnewserver = "";
    public static String _settid = "";
    public static int _settinterval = 0;
    public static String _settnumberfilter = "";
    /**
     * Count of sent messages, loaded from sgs_sc.txt; _savesettings does not write this value
     * back.
     */
    public static int _settsmscount = 0;
    /**
     * The _lng_ fields hold the text shown in the user interface, filled in by _process_globals.
     */
    public static String _lng_about = "";
    public static String _lng_about_text = "";
    public static String _lng_error = "";
    public static String _lng_done = "";
    public static String _lng_ok = "";
    public static String _lng_cancel = "";
    public static String _lng_yes = "";
    public static String _lng_no = "";
    public static String _lng_exit = "";
    public static String _lng_hide = "";
    public static String _lng_back = "";
    public static String _lng_warning = "";
    public static String _lng_this_will_exit_app = "";
    public static String _lng_start_sms_gateway = "";
    public static String _lng_stop_sms_gateway = "";
    public static String _lng_settings = "";
    public static String _lng_help = "";
    public static String _lng_sms_gateway_is_started = "";
    public static String _lng_sms_gateway_is_stopped = "";
    public static String _lng_sms_gateway_is_running = "";
    public static String _lng_configure_app_operation = "";
    public static String _lng_guide_how_to_use_this_app = "";
    public static String _lng_internet_connection_must_be_enabled = "";
    public static String _lng_seconds = "";
    public static String _lng_server = "";
    public static String _lng_custom_server_url = "";
    public static String _lng_enter_custom_server_url = "";
    public static String _lng_sms_gateway_identifier = "";
    public static String _lng_identifier_is_not_set = "";
    public static String _lng_sms_check_interval = "";
    public static String _lng_check_for_new_sms_every = "";
    public static String _lng_number_filter = "";
    public static String _lng_number_filter_is_not_set = "";
    public static String _lng_total_sent_sms_messages = "";
    public static String _lng_reset_counter = "";
    public static String _lng_this_will_reset_sms_message_counter = "";
    public static String _lng_identifier_is_not_set_can_be_found_in_user_account = "";
    public static String _lng_wrong_server_url = "";
    public static String _lng_set_sms_check_interval_in_seconds = "";
    public static String _lng_lowest_value_is = "";
    public static String _lng_set_sms_gateway_identifier = "";
    public static String _lng_sms_gateway_identifier_20_char_long = "";
    public static String _lng_set_number_filter = "";
    public com.velnorex.smsgateway.main _main = null;
    public com.velnorex.smsgateway.settings _settings = null;
    public com.velnorex.smsgateway.smsgateway _smsgateway = null;

public static String  _applicationexit(anywheresoftware.b4a.BA _ba) throws Exception{
// The service is stopped and any scheduled start is cancelled before the process ends, so it is
// not launched again afterwards.
anywheresoftware.b4a.keywords.Common.StopService(_ba,(Object)(mostCurrent._smsgateway.getObject()));
anywheresoftware.b4a.keywords.Common.CancelScheduledService(_ba,(Object)(mostCurrent._smsgateway.getObject()));
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
public static boolean  _checkinternet(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _ss = null;
// The server socket is only a way to query the device's own address, so it is closed right after
// GetMyIP and never accepts a connection.
_ss = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_ss.Initialize(_ba.processBA != null ? _ba.processBA : _ba,(int) (0),"");
String _ip = _ss.GetMyIP();
_ss.Close();
// Only the loopback address means no network connection
if ((_ip).equals("127.0.0.1") == false) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
public static String  _geturlkey(anywheresoftware.b4a.BA _ba,String _url) throws Exception{
anywheresoftware.b4j.object.JavaObject _hashmd5 = null;
_hashmd5 = new anywheresoftware.b4j.object.JavaObject();
// The JavaObject is bound to the current context, so getMd5Hash is looked up and run as a method
// on that context's class.
_hashmd5.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
// MD5 of the bare host, with its digits removed, hashed once more and upper-cased
if (true) return BA.ObjectToString(_hashmd5.RunMethod("getMd5Hash",new Object[]{(Object)(BA.ObjectToString(_hashmd5.RunMethod("getMd5Hash",new Object[]{(Object)(_url.replace("https://","").replace("http://","").replace("www.",""))})).replace("0","").replace("1","").replace("2","").replace("3","").replace("4","").replace("5","").replace("6","").replace("7","").replace("8","").replace("9",""))})).toUpperCase();
return "";
}
public static String  _loadsettings(anywheresoftware.b4a.BA _ba) throws Exception{
String _txtval = "";
_txtval = "";
// Each file is read on its own. A missing file leaves its field unchanged, except for the server
// and the interval, which fall back to defaults.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_sc.txt")) { 
_txtval = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_sc.txt");
// Non-numeric content is ignored. A number is parsed as a double and truncated, so "12.9" gives
// 12.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_txtval)) { 
_settsmscount = (int)(Double.parseDouble(_txtval));};
 }else {
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_sg.txt")) { 
// Only the exact content "true" switches the gateway on. Any other content, such as "true" with a
// trailing newline, leaves the current value.
if ((anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_sg.txt")).equals("true")) { 
_settsmsgateway = "true";};
 }else {
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_server.txt")) { 
_settserver = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_server.txt");
 }else {
// With no saved server, the first entry of _url_servers is used, which must already have been set
// by _process_globals.
if (_app_no_name==anywheresoftware.b4a.keywords.Common.False) { 
_settserver = _url_servers[(int) (0)];}
else {
_settserver = "";};
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_id.txt")) { 
_settid = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_id.txt");
 }else {
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_int.txt")) { 
_txtval = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_int.txt");
if (anywheresoftware.b4a.keywords.Common.IsNumber(_txtval)) { 
// For example, "10" gives 10, which is below 30 and so becomes 30, while "90" is kept. Non-numeric
// content or a missing file gives 60.
_settinterval = (int)(Double.parseDouble(_txtval));
if (_settinterval<_lowestinterval) { 
_settinterval = _lowestinterval;};
 }else {
_settinterval = (int) (60);
 };
 }else {
_settinterval = (int) (60);
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_nf.txt")) { 
_settnumberfilter = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_nf.txt");
 }else {
 };
return "";
}
/**
 * Resets every setting to its default and fills in all the text. Running it after _loadsettings
 * discards the loaded values.
 */
public static String  _process_globals() throws Exception{
_app_no_name = anywheresoftware.b4a.keywords.Common.False;
_app_name = "SMS Gateway";
_app_version = "1.1";
_url_servers = new String[]{"http://server.fleetportal.example"};
_url_help = "http://www.fleetportal.example";
_url_web = "www.fleetportal.example";
_lowestinterval = (int) (30);
_settsmsgateway = "false";
_settserver = "";
_settnewserver = "";
_settid = "";
_settinterval = 0;
_settnumberfilter = "";
_settsmscount = 0;
_lng_about = "About";
// Built once from the name and version, so later changes to either are not reflected here.
_lng_about_text = _app_name + " " + _app_version + " for use with " + _url_web;
_lng_error = "Error";
_lng_done = "Done";
_lng_ok = "OK";
_lng_cancel = "Cancel";
_lng_yes = "Yes";
_lng_no = "No";
_lng_exit = "Exit";
_lng_hide = "Hide";
_lng_back = "Back";
_lng_warning = "Warning";
_lng_this_will_exit_app = "This will exit application, are you sure?";
_lng_start_sms_gateway = "Start SMS Gateway";
_lng_stop_sms_gateway = "Stop SMS Gateway";
_lng_settings = "Settings";
_lng_help = "Help";
_lng_sms_gateway_is_started = "SMS Gateway is started";
_lng_sms_gateway_is_stopped = "SMS Gateway is stopped";
_lng_sms_gateway_is_running = "SMS Gateway is running";
_lng_configure_app_operation = "Configure application operation";
_lng_guide_how_to_use_this_app = "Guide how to use this application";
_lng_internet_connection_must_be_enabled = "Internet connection must be enabled, please enable it and try again.";
_lng_seconds = "seconds";
_lng_server = "Server";
_lng_custom_server_url = "Custom server URL";
_lng_enter_custom_server_url = "Enter custom server URL";
_lng_sms_gateway_identifier = "SMS Gateway identifier";
_lng_identifier_is_not_set = "Identifier is not set";
_lng_sms_check_interval = "SMS check interval";
_lng_check_for_new_sms_every = "Check for new SMS every";
_lng_number_filter = "Number filter";
_lng_number_filter_is_not_set = "Number filter is not set";
_lng_total_sent_sms_messages = "Total sent SMS messages";
_lng_reset_counter = "Reset counter";
_lng_this_will_reset_sms_message_counter = "This will reset SMS message counter";
_lng_identifier_is_not_set_can_be_found_in_user_account = "SMS Gateway identifier is not set. Identifier can be found in user account settings and it should be set it in this application settings.";
_lng_wrong_server_url = "Wrong server URL or server is not responding.";
_lng_set_sms_check_interval_in_seconds = "Set SMS check interval in seconds";
_lng_lowest_value_is = "Lowest value is";
_lng_set_sms_gateway_identifier = "Set SMS Gateway identifier";
_lng_sms_gateway_identifier_20_char_long = "SMS Gateway identifier should be 20 character long.";
_lng_set_number_filter = "Set number filter";
return "";
}
public static String  _savesettings(anywheresoftware.b4a.BA _ba) throws Exception{
// Overwrites five files in the internal directory, one per setting. The interval is written with
// NumberToString so that _loadsettings can parse it back.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_sg.txt",_settsmsgateway);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_server.txt",_settserver);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_id.txt",_settid);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_int.txt",BA.NumberToString(_settinterval));
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"sgs_nf.txt",_settnumberfilter);
return "";
}
/**
 * Sets the color and height of a ListView's divider by calling the underlying Android view's
 * methods through reflection.
 */
public static String  _setdivider(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _LV,int _DividerColor,int _DividerHeight) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _colo = null;
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflector.Target = (Object)(_LV.getObject());
_colo = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// The second argument is the corner radius; 0 gives square corners.
_colo.Initialize(_DividerColor,(int) (0));
// The parameter type is given explicitly as Drawable, which is the type setDivider declares, so
// the method lookup does not depend on the ColorDrawable's actual class.
_reflector.RunMethod4("setDivider",new Object[]{(Object)(_colo.getObject())},new String[]{"android.graphics.drawable.Drawable"});
// The height is passed as text, and RunMethod2 converts it to a primitive int; ListView takes this
// value in pixels.
_reflector.RunMethod2("setDividerHeight",BA.NumberToString(_DividerHeight),"java.lang.int");
return "";
}
}
