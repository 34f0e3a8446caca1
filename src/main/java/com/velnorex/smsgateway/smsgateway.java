/*
 * Android service that polls a server for outgoing SMS and sends them from the phone. The nested
 * receiver forwards broadcasts into the service, and onCreate sets up the process-wide BA once.
 * handleStart raises service_start, which takes a partial wake lock, shows a foreground
 * notification and loads settings. If the gateway is enabled, it then downloads pending messages
 * as HTTP job sg. On success _jobdone sends the reply's messages, then schedules a restart after
 * the configured interval and stops the service, so polling runs as a chain of timed restarts. The
 * static fields processBA, mostCurrent, _pws and _notificationsg hold the state shared across
 * these calls.
 */
package com.velnorex.smsgateway;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;

public class smsgateway extends Service {
	/**
	 * Forwards any broadcast to this service as an extra, which handleStart unwraps for
	 * service_start.
	 */
	public static class smsgateway_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Intent in = new Intent(context, smsgateway.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Live instance, set in onCreate and cleared in onDestroy; static subs reach instance fields
     * through it.
     */
    static smsgateway mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return smsgateway.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // processBA outlives instances, so globals and the sub table are set up only once per
        // process.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.velnorex.smsgateway", "com.velnorex.smsgateway.smsgateway");
            try {
                // Runs the main class's initializeProcessGlobals; any failure aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.velnorex.smsgateway.smsgateway", processBA, _service);
		}
        //START SERVICE
        BA.LogInfo("** Service (smsgateway) Create **");
        processBA.raiseEvent(null, "service_create");
    
   processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent);
	}
    @Override
	public int onStartCommand (Intent intent, int flags, int startId) {
    	handleStart(intent);
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // Android will not recreate the service if it is killed; StartServiceAt schedules each
        // next run.
        return Service.START_NOT_STICKY;
    }
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (smsgateway) Start **");
		Method startEvents = processBA.htSubs.get("service_start");
        if (startEvents != null) {
    		// Passes an IntentWrapper only if the service_start sub declares a parameter.
    		if (startEvents.getParameterTypes().length > 0) {
            	IntentWrapper iw = new IntentWrapper();
            	if (intent != null) {
             	   // Broadcasts arrive wrapped by smsgateway_BR and are unwrapped here; direct
             	   // starts pass the intent itself.
             	   if (intent.hasExtra("b4a_internal_intent"))
             		   iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
             	   else
             		   iw.setObject(intent);
            	}
            	processBA.raiseEvent(null, "service_start", iw);
                
            } else {
            	processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
        //STOP SERVICE
        BA.LogInfo("** Service (smsgateway) Destroy **");
        // Runs before mostCurrent is cleared, since service_destroy reaches the service through
        // mostCurrent.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public Common __c = null;
public static Phone.PhoneWakeState _pws = null;
public static NotificationWrapper _notificationsg = null;
public httputils2service _httputils2service = null;
public com.velnorex.smsgateway.main _main = null;
public com.velnorex.smsgateway.settings _settings = null;
public com.velnorex.smsgateway.common _common = null;
/**
 * Shows or removes notification id 1, which StartForeground uses to keep the polling service in
 * the foreground.
 */
public static String  _foregroundservice(boolean _showservicenotification) throws Exception{
if (_showservicenotification==Common.True) { 
_notificationsg.Initialize();
_notificationsg.setIcon("icon");
_notificationsg.setVibrate(Common.False);
_notificationsg.setSound(Common.False);
_notificationsg.SetInfo(processBA,mostCurrent._common._app_name,mostCurrent._common._lng_sms_gateway_is_running,(Object)(mostCurrent._main.getObject()));
mostCurrent._service.StartForeground((int) (1),(android.app.Notification)(_notificationsg.getObject()));
 }else {
_notificationsg.Cancel((int) (1));
mostCurrent._service.StopForeground((int) (1));
 };
return "";
}
/**
 * A successful sg job has its body sent as SMS and is rescheduled. A failed job is only
 * rescheduled, and a successful job with another name schedules nothing. The job is released in
 * every case.
 */
public static String  _jobdone(httpjob _job) throws Exception{
if (_job._success==Common.True) { 
if ((_job._jobname).equals("sg")) { 
_sg_exec(_job._getstring());
_servicesmsgatewayschedulestart();
 };
 }else {
_servicesmsgatewayschedulestart();
 };
_job._release();
return "";
}
public static String  _process_globals() throws Exception{
_pws = new Phone.PhoneWakeState();
_notificationsg = new NotificationWrapper();
return "";
}
public static String  _sendsms(String _number,String _text) throws Exception{
Phone.PhoneSms _sms = null;
// only numbers matching the configured filter are served
if ((mostCurrent._common._settnumberfilter).equals("") == false) { 
// The filter is a substring test: with filter 555, number +15551234 passes, while 123 returns
// without sending.
if (_number.contains(mostCurrent._common._settnumberfilter)==Common.False) { 
if (true) return "";
 };
 };
// a single SMS holds at most 160 characters
if (_text.length()>160) { 
// For example, a 200-character text keeps only its first 160 characters.
_text = _text.substring((int) (0),(int) (160));
 };
_sms = new Phone.PhoneSms();
_sms.Send(_number,_text);
// Persists the updated count as decimal text after every send, overwriting the file.
mostCurrent._common._settsmscount = (int) (mostCurrent._common._settsmscount+1);
File.WriteString(File.getDirInternal(),"sgs_sc.txt",BA.NumberToString(mostCurrent._common._settsmscount));
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
_smsgateway_stop();
_foregroundservice(Common.False);
_pws.ReleasePartialLock();
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// The lock is taken on every start and released only in service_destroy.
_pws.PartialLock(processBA);
_foregroundservice(Common.True);
mostCurrent._common._loadsettings(processBA);
// Settings reload on each start; any value other than the string true stops the service instead of
// polling.
if ((mostCurrent._common._settsmsgateway).equals("true")) { 
_smsgateway_start();
 }else {
Common.StopService(processBA,"");
 };
return "";
}
public static String  _servicesmsgatewayschedulestart() throws Exception{
// schedule the next poll after the configured interval (seconds) and stop for now
Common.StartServiceAt(processBA,"",DateTime.getNow()+mostCurrent._common._settinterval*(long) (1000),Common.True);
// Stopping after scheduling lets the alarm start the next poll; service_destroy releases the wake
// lock in between.
Common.StopService(processBA,"");
return "";
}
/**
 * Parses the server reply and sends one SMS per row; rows without exactly three fields are
 * skipped, and an empty reply sends nothing.
 */
public static String  _sg_exec(String _tx) throws Exception{
String[] _r = null;
String[] _rows = null;
int _i = 0;
Threading _sleep = null;
_sleep = new Threading();
_sleep.Initialise(processBA,"");
if ((_tx).equals("") == false) { 
// rows are separated by Chr(29), fields within a row by Chr(30): id, number, text
_rows = Regex.Split(BA.ObjectToString(Common.Chr((int) (29))),_tx);
{
final int step10 = 1;
final int limit10 = (int) (_rows.length-1);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
_r = Regex.Split(BA.ObjectToString(Common.Chr((int) (30))),BA.ObjectToString(_rows[_i]));
if (_r.length==3) { 
_sendsms(_r[1],_r[2]);
// Blocks 2.5 s after each sent message, so 4 messages take about 10 s before _jobdone schedules
// the next poll.
_sleep.Sleep((int) (2500));
 };
 }
};
 };
return "";
}
public static String  _smsgateway_start() throws Exception{
httpjob _j = null;
String _url = "";
_j = new httpjob();
_url = "";
_url = mostCurrent._common._settserver+"/server/s_service.php?op=sms_gateway_app&identifier="+mostCurrent._common._settid;
// Job name sg and this service as the target make httputils2 call _jobdone here with that name.
_j._initialize(processBA,"sg",smsgateway.getObject());
_j._download(_url);
return "";
}
public static String  _smsgateway_stop() throws Exception{
return "";
}
}
