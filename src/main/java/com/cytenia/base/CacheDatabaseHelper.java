/*
 * Creates and opens the SQLite file behind CacheDao: a fixed file name at schema version 1, two
 * tables with identical columns, and write-ahead logging turned on each time the database is
 * opened.
 */
package com.cytenia.base;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class CacheDatabaseHelper extends SQLiteOpenHelper {

    public CacheDatabaseHelper(final Context context) {
        // Fixed file name and version 1; SQLiteOpenHelper calls onUpgrade only when this version
        // number is raised above the stored one.
        this(context, "zeus_core_cache.db", null, 1);
    }

    public CacheDatabaseHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        this(context, name, factory, version, null);
    }

    public CacheDatabaseHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version, final DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated create a no-op; AUTOINCREMENT keeps SQLite from reusing
        // the ids of deleted rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "default_config" + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, value VARCHAR, timestamp INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "encryption_config" + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, value VARCHAR, timestamp INTEGER )");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        // API 16 and up use the helper's setting, API 11 to 15 enable WAL on the open connection
        // directly, and older versions keep the default journal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
