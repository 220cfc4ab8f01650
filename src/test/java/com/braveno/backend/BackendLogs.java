package com.braveno.backend;

import com.google.gson.JsonArray;

/** What the backend stand-in logged of the app's reports (events, clicks, push ids), read by job tests. */
public final class BackendLogs {
    private BackendLogs() {
    }

    /** A copy of the entries logged under the kind ("event", "click", "push"); empty when none. */
    public static JsonArray of(String kind) {
        Store store = BackendServer.start(0).store;
        synchronized (store) {
            JsonArray logged = store.logs.get(kind);
            return logged == null ? new JsonArray() : logged.deepCopy();
        }
    }
}
