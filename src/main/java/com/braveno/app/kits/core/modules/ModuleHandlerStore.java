package com.braveno.app.kits.core.modules;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of handlers. Building a store registers each of its handlers under its module name, so
 * that {@link #dispatch2Module} finds it.
 */
public abstract class ModuleHandlerStore {
    private static final Map<String, UriDispatcherHandler> sHandlers = new HashMap<>();

    public ModuleHandlerStore(Application application) {
        for (Class<? extends UriDispatcherHandler> clazz : registHandlers()) {
            try {
                UriDispatcherHandler handler = clazz.getConstructor(Application.class).newInstance(application);
                synchronized (sHandlers) {
                    sHandlers.put(handler.initModuleName(), handler);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("couldn't create " + clazz.getName(), e);
            }
        }
    }

    protected abstract <T extends UriDispatcherHandler> Class<T>[] registHandlers();

    /**
     * Hands the Uri to the handler of its host. Callers send "createWebView" where the handler
     * answers "_createWebView", so a host without a handler is also tried with a leading "_".
     */
    public static void dispatch2Module(UriWraper uri, UriCallback callback) throws NotSupportedAuthorityException {
        String module = uri.getUri().getHost();
        UriDispatcherHandler handler;
        synchronized (sHandlers) {
            handler = sHandlers.get(module);
            if (handler == null) {
                handler = sHandlers.get("_" + module);
            }
        }
        if (handler == null) {
            throw new NotSupportedAuthorityException(uri.getUri().getScheme(), module);
        }
        handler.onReceiveUri(uri, new UriResponseCallback(handler, callback));
    }
}
