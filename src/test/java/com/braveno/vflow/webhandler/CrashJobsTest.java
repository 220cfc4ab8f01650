package com.braveno.vflow.webhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;

import com.braveno.vflow.activity.SplashActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A crash on any thread, caught as the application installs the handler, tells the user and restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class CrashJobsTest {

    @Test
    public void anUncaughtCrashShowsANoticeAndSchedulesTheRestart() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // installed once, as in a fresh process (each test's application installs it again)
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().init(app);
        SecurityManager before = System.getSecurityManager();
        // the handler ends the process after 4 s; here that exit is refused
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash");
            });
            crashing.start();
            crashing.join();
        } finally {
            System.setSecurityManager(before);
        }
        PendingIntent restart = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
        assertEquals(SplashActivity.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
        assertEquals("哎呀，APP被你玩坏了。重新启动试试?", ShadowToast.getTextOfLatestToast());
    }
}
