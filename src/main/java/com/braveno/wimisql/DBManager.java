package com.braveno.wimisql;

import com.braveno.vflow.base.JLApplication;
import com.litesuits.orm.LiteOrm;

/**
 * Hands out the one object store of the app, over the SQLite database "wimisql.db", opened on
 * first use.
 */
public class DBManager {

    private static final String DB_NAME = "wimisql.db";
    private static DBManager sInstance;

    private LiteOrm mLiteOrm;

    public static synchronized DBManager getInstance() {
        if (sInstance == null) {
            sInstance = new DBManager();
        }
        return sInstance;
    }

    public synchronized LiteOrm getDBManager() {
        if (mLiteOrm == null) {
            mLiteOrm = new LiteOrm(JLApplication.getInstance(), DB_NAME);
        }
        return mLiteOrm;
    }
}
