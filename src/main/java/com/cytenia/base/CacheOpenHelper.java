/*
 * Creates and opens the SQLite file behind CacheDatabase at schema version 5, holding the user
 * profile and level tables. onCreate builds both tables on a fresh install, and onUpgrade, run
 * when the file has an older version, adds the login_dayCount and level_count columns to the user
 * table. onOpen turns on write-ahead logging.
 */
package com.cytenia.base;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.cytenia.base.common.utils.LogUtils;

public class CacheOpenHelper extends SQLiteOpenHelper {

    //数据库版本号
    private static final int DATABASE_VERSION = 5;
    //数据库名
    private static final String DATABASE_NAME = "cytenia_analytics_cache.db";

    private static final String TAG = CacheOpenHelper.class.getName();

    public CacheOpenHelper(Context context) {
        // The file name and version 5 come from the constants above; no cursor factory or error
        // handler is used.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public CacheOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public CacheOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    private void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on a file that already has the tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS zeus_user_info( _id INTEGER PRIMARY KEY AUTOINCREMENT, user_id VARCHAR, user_create_time INTEGER, user_source VARCHAR, user_tag VARCHAR, user_lv INTEGER, user_stage VARCHAR, user_max_round VARCHAR, user_vip INTEGER, total_recharge_count INTEGER, adsLTV DOUBLE, total_show_reward_ad_count INTEGER, app_version_code INTEGER, app_version_name VARCHAR, timestamp INTEGER, login_dayCount INTEGER, level_count INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS cytenia_level_info( _id INTEGER PRIMARY KEY AUTOINCREMENT, level_type VARCHAR, level_id VARCHAR, level_count INTEGER, level_state INTEGER, timestamp INTEGER )");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d(TAG, "[cytenia analytics db create] " + db.getVersion());
        createTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        int sdkVer = Build.VERSION.SDK_INT;
        // On API 16 and newer, WAL is turned on through the helper; on 11 to 15 it is enabled on
        // the open database; below 11 nothing changes.
        if (sdkVer >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        } else if (sdkVer >= Build.VERSION_CODES.HONEYCOMB) {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d(TAG, "[cytenia analytics db upgrade] " + db.getVersion());
        LogUtils.d(TAG, "[cytenia analytics db upgrade] oldVersion=" + oldVersion + " ,newVersion=" + newVersion);
        // The same two ALTER statements run for every older version, whatever oldVersion is.
        db.execSQL("Alter table zeus_user_info add column login_dayCount INTEGER");
        db.execSQL("Alter table zeus_user_info add column level_count INTEGER ");
    }

}
