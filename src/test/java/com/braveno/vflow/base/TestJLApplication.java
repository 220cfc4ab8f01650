package com.braveno.vflow.base;

import android.os.Handler;
import android.os.HandlerThread;

import com.braveno.vflow.http.HttpManager;
import com.braveno.vflow.util.UpdateManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * The app's Application as the tests run it (robolectric.properties): when a test ends, what it left
 * running ends with it, as the screens' lifecycles would end it in the app: answers to calls still in
 * flight are dropped, not delivered to screens of the next test, its screens stop hearing events, the
 * version the start kept is forgotten, and the location client's thread stops.
 */
public class TestJLApplication extends JLApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            Field instance = HttpManager.class.getDeclaredField("instance");
            Field client = HttpManager.class.getDeclaredField("client");
            Field mainThread = AndroidSchedulers.mainThread().getClass().getDeclaredField("handler");
            instance.setAccessible(true);
            client.setAccessible(true);
            mainThread.setAccessible(true);
            Object manager = instance.get(null);
            long end = System.currentTimeMillis() + 10000;
            while (manager != null && ((OkHttpClient) client.get(manager)).dispatcher().runningCallsCount() > 0
                    && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            Thread.sleep(50);
            ((Handler) mainThread.get(AndroidSchedulers.mainThread())).removeCallbacksAndMessages(null);
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object screen : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(screen);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        UpdateManager.getInstance().setInstance(null);
        UpdateManager.getInstance().setNeedUpdate(false);
        Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof HandlerThread && "amapLocManagerThread".equals(t.getName()))
                .forEach(t -> ((HandlerThread) t).quit());
    }
}
