/*
 * Stand-in for the LitePal ORM library (org.litepal), which no package registry serves.
 * It keeps the application's database; DataSupport and ClusterQuery do the reading and writing.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * 数据库入口：应用启动时调用 initialize
 */
public class LitePal {
    private static final String DATABASE_NAME = "hcb.db";
    private static Context context;
    private static SQLiteDatabase database;
    /** Tables already created in the open database. */
    private static final Set<String> tables = new HashSet<String>();

    /**
     * Binds the store to the application's context. A new context (a new process or test) closes
     * the database opened for the old one.
     */
    public static synchronized void initialize(Context appContext) {
        if (database != null && context != appContext.getApplicationContext()) {
            if (database.isOpen()) {
                database.close();
            }
            database = null;
        }
        context = appContext.getApplicationContext();
    }

    /**
     * Opens the database on first use and creates the given table with the given column
     * definitions if this database does not have it yet.
     */
    public static synchronized SQLiteDatabase getDatabase(String table, String columns) {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (database == null) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            tables.clear();
        }
        if (tables.add(table)) {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
        }
        return database;
    }
}
