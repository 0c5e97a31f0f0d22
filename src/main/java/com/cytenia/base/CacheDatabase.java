/*
 * Gives query, insert and update access to two SQLite tables: zeus_user_info holds the user
 * profile and cytenia_level_info holds level progress. open must be called first; until then
 * getDatabase returns null, so queries return null, inserts return false and updates do nothing.
 * Queries read only the newest row by timestamp, and updates match on the record's _id, so a
 * record to be updated should come from a query that filled in its id.
 */
package com.cytenia.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

public class CacheDatabase {

    private CacheOpenHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Reopens a writable handle when the cached one is missing or closed; with no helper, because
     * open was not called, it returns null.
     */
    private SQLiteDatabase getDatabase() {
        if (dbHelper != null) {
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            return database;
        }
        return null;
    }

    /**
     * Maps the cursor's current row, so the caller must have moved it onto a row first.
     */
    private LevelRecord readLevelInfo(Cursor cursor) {
        LevelRecord record = new LevelRecord();

        record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        record.setLevelId(cursor.getString(cursor.getColumnIndex("level_id")));
        record.setLevelType(cursor.getString(cursor.getColumnIndex("level_type")));
        record.setLevelCount(cursor.getInt(cursor.getColumnIndex("level_count")));
        record.setLevelState(cursor.getInt(cursor.getColumnIndex("level_state")));
        record.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        return record;
    }

    private UserProfile readUserInfo(Cursor cursor) {
        UserProfile record = new UserProfile();

        record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        record.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        record.setUserCreateTime(cursor.getLong(cursor.getColumnIndex("user_create_time")));
        record.setUserSource(cursor.getString(cursor.getColumnIndex("user_source")));
        record.setUserTag(cursor.getString(cursor.getColumnIndex("user_tag")));
        record.setUserLv(cursor.getInt(cursor.getColumnIndex("user_lv")));
        record.setUserStage(cursor.getString(cursor.getColumnIndex("user_stage")));
        record.setMaxRound(cursor.getString(cursor.getColumnIndex("user_max_round")));
        record.setVip(cursor.getInt(cursor.getColumnIndex("user_vip")));
        record.setTotalRechargeCount(cursor.getInt(cursor.getColumnIndex("total_recharge_count")));
        record.setAdsLtv(cursor.getDouble(cursor.getColumnIndex("adsLTV")));
        record.setTotalRewardAdCount(cursor.getInt(cursor.getColumnIndex("total_show_reward_ad_count")));
        record.setAppVersionCode(cursor.getLong(cursor.getColumnIndex("app_version_code")));
        record.setAppVersionName(cursor.getString(cursor.getColumnIndex("app_version_name")));
        record.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        record.setLoginDayCount(cursor.getInt(cursor.getColumnIndex("login_dayCount")));
        record.setLevelCount(cursor.getInt(cursor.getColumnIndex("level_count")));
        return record;
    }

    public LevelRecord queryLevelInfo(String levelType, String levelId) {
        LevelRecord levelRecord = null;

        SQLiteDatabase db = getDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                // A null or empty levelType drops the type condition. For example,
                // queryLevelInfo(null, "3") returns the newest row with level_id "3" of any type.
                if (!TextUtils.isEmpty(levelType)) {
                    // Only fixed table and column names are formatted into the SQL, with
                    // Locale.ENGLISH; the caller's values are bound through the ? arguments.
                    cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s DESC",
                            "cytenia_level_info", "level_type", "level_id", "timestamp"), new String[]{levelType, levelId});
                } else {
                    cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ?  ORDER BY %s DESC",
                            "cytenia_level_info", "level_id", "timestamp"), new String[]{levelId});
                }

                // Only the first row, the newest by timestamp, is read; older duplicates are
                // ignored.
                if (cursor.moveToNext()) {
                    levelRecord = readLevelInfo(cursor);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return levelRecord;
    }

    public void open(Context context) {
        // A null context is ignored, and once a helper exists later calls do nothing.
        if (context != null && dbHelper == null) {
            dbHelper = new CacheOpenHelper(context);
            database = dbHelper.getWritableDatabase();
        }
    }

    public boolean insertLevelInfo(LevelRecord record) {
        boolean result = false;

        if (record != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                // SQLiteDatabase.insert returns -1 on failure, which becomes false here.
                long id = db.insert("cytenia_level_info", null, record.toContentValues());
                if (id != -1) {
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean insertUserInfo(UserProfile record) {
        boolean result = false;

        if (record != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                long id = db.insert("zeus_user_info", null, record.toContentValues());
                if (id != -1) {
                    result = true;
                }
            }
        }
        return result;
    }

    public UserProfile queryUserInfo() {
        UserProfile userProfile = null;

        SQLiteDatabase db = getDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                // There is no filter: the newest row by timestamp stands for the user.
                cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s ORDER BY %s DESC",
                        "zeus_user_info", "timestamp"), null);
                if (cursor.moveToNext()) {
                    userProfile = readUserInfo(cursor);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return userProfile;
    }

    public void updateLevelInfo(LevelRecord record) {
        if (record != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                // The row is matched by _id and the number of changed rows is discarded, so a
                // record whose id matches no row is silently not stored.
                db.update("cytenia_level_info", record.toContentValues(), "_id = ? ",
                        new String[]{String.valueOf(record.getId())});
            }
        }
    }

    public void updateUserInfo(UserProfile record) {
        if (record != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                db.update("zeus_user_info", record.toContentValues(), "_id = ? ",
                        new String[]{String.valueOf(record.getId())});
            }
        }
    }

}
