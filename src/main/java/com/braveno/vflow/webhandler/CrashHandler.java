/*
 * Installs a process-wide handler for uncaught exceptions that reports a crash and schedules a
 * relaunch of the app. It is a lazily created singleton. init must run first to store the Context
 * and to save the previous default handler, which this class replaces. On a crash, handleException
 * logs the error, posts it to Bugly and starts a thread that shows a toast and sets an
 * AlarmManager alarm to relaunch the launcher activity. The crashing thread then waits 4 seconds,
 * passes the exception to the saved handler and calls System.exit(0).
 */
package com.braveno.vflow.webhandler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.base.JLApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:捕获未处理的异常，上报并重启应用<br>
 * ClassName:   CrashHandler<br>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** Debug Log tag */
    public static final String TAG = "CrashHandler";

    // CrashHandler instance
    private static volatile CrashHandler instance = null;

    /**
     * Written by the background thread that shows the crash toast.
     */
    private Toast toast;

    private CrashHandler() {

    }

    /**
     * Double-checked locking; the volatile field keeps a partly built instance from being seen by
     * another thread.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }

        return instance;
    }

    // UncaughtException handler
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    // context
    private Context mContext;

    private Map<String, String> infos = new HashMap<String, String>();

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");

    /**
     * Initialise CrashHandler
     * @param ctx context
     */
    public void init(Context ctx) {
        // The restart thread reads this Context. If a crash comes before init, the previous
        // handler is never replaced, so this path does not run.
        mContext = ctx;

        // overwritting the existing handler
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler is kept so the exception can still be passed to it.
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    /**
     * handleException returns false only for a null Throwable, and then the saved handler takes
     * the exception at once. Otherwise, or when no handler was saved, the restart path runs.
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // if the exception is not handled here, the default handler takes over
        if (!handleException(ex) && mDefaultHandler != null) {
            JLog.d("系统处理异常--------------");
            mDefaultHandler.uncaughtException(t, ex);
        } else {
            // exit the process...
            try {
                // The pause gives the background thread time to show the toast and set the alarm
                // before the process ends.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                JLog.e("Explanation of what was being attempted");
            }

            // kill itself
            if (mDefaultHandler != null) {
                JLog.d("class is " +mDefaultHandler.getClass().toString());
                mDefaultHandler.uncaughtException(t, ex);
            }

            // Ends the process if the saved handler returns, or if there was none.
            System.exit(0);

        }

    }



 /*
   * handle exception
   * @param ex exception
   * @return true, handle exception; false, don't handle
   */

    private boolean handleException(final Throwable ex) {
        // A null Throwable is left to the saved handler.
        if (ex == null) {
            return false;
        }

        JLog.e(ex.toString());
        // Posts the throwable to Bugly as a caught exception, so the report goes out before the
        // process dies.
        CrashReport.postCatchedException(ex);

        new Thread() {
            @Override
            public void run() {

                try {
                    //打印Toast 用于提示作用
                    Looper.prepare();
                    toast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
                    if(toast!=null) {
                        toast.setText("哎呀，APP被你玩坏了。重新启动试试?");
                        toast.show();
                    }
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                    // NEW_TASK with CLEAR_TASK starts the launcher activity in a fresh task,
                    // leaving none of the old activities behind.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    JLApplication application = JLApplication.getInstance();
                    // An immutability flag must be given for a PendingIntent on newer Android
                    // versions. CANCEL_CURRENT replaces any earlier restart intent.
                    int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                    // The Sensors Data hooks get the same arguments as PendingIntent.getActivity,
                    // so the analytics SDK can record the restart intent.
                    PushAutoTrackHelper.hookIntentGetActivity(application, 0, intent, flags);
                    PendingIntent restartIntent = PendingIntent.getActivity(application, 0, intent, flags);
                    PushAutoTrackHelper.hookPendingIntentGetActivity(restartIntent, application, 0, intent, flags);
                    AlarmManager mgr = (AlarmManager) JLApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
                    // An RTC alarm set to the current time is due at once, so the launcher
                    // activity starts again once the process has exited.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent); // 重启应用，得使用PendingIntent

                    Looper.loop();

                } catch (Exception e) {
                    // Any failure, such as a null launch intent, is only logged; the crash still
                    // ends in exit.
                    JLog.e("Failed to schedule app restart after crash: " + Log.getStackTraceString(e));
                }
            }
        }.start();
        JLog.e("ops");

        // Every non-null throwable counts as handled.
        return true;
    }

}
