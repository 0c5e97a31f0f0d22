/*
 * Reads and writes rows of the two key/value tables set up by CacheDatabaseHelper, default_config
 * and encryption_config, which share the same columns. open creates the helper and a writable
 * connection. Every query, insert, update and delete goes through getDatabase, which reopens the
 * connection if it was closed and yields null before open or after close; those calls then do
 * nothing or return null or false. Lookups by name return the newest row by timestamp, and updates
 * and deletes then target that row's _id.
 */
package com.cytenia.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class CacheDao {

    /**
     * Set by open and cleared by close; getDatabase tests it to decide whether the DAO is usable
     * at all.
     */
    private CacheDatabaseHelper helper;
    private SQLiteDatabase database;

    /**
     * Maps the current row by column name, so the column order of SELECT * does not matter; the
     * cursor must already be positioned on a row.
     */
    private KeyValueRecord toDefaultEntry(Cursor cursor) {
        KeyValueRecord record = new KeyValueRecord();
        record.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
        record.setName(cursor.getString(cursor.getColumnIndex("name")));
        record.setValue(cursor.getString(cursor.getColumnIndex("value")));
        record.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        return record;
    }

    private SQLiteDatabase getDatabase() {
        if (helper != null) {
            // Gets the connection again if it was never stored or has been closed elsewhere, so
            // callers get an open handle while the helper exists.
            if (database == null || !database.isOpen()) {
                database = helper.getWritableDatabase();
            }
            return database;
        } else {
            return null;
        }
    }

    private EncryptedCacheEntry toEncryptedEntry(Cursor cursor) {
        EncryptedCacheEntry entry = new EncryptedCacheEntry();
        entry.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        entry.setName(cursor.getString(cursor.getColumnIndex("name")));
        entry.setValue(cursor.getString(cursor.getColumnIndex("value")));
        entry.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));

        return entry;
    }

    public KeyValueRecord queryDefault(String key) {
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            Cursor cursor = null;
            try {
                // Rows are sorted newest first, so when names repeat the most recent timestamp
                // wins; the key is bound as an argument, not formatted into the SQL.
                cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                        "default_config",
                        "name", "timestamp"), new String[]{key});
                // Returns on the first row, so at most one record is built; an empty result falls
                // through to null.
                while (cursor.moveToNext()) {
                    return toDefaultEntry(cursor);
                }
            } catch (Exception e) {
                // Query errors are printed and reported as null, the same result as a missing key.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    /**
     * Closes the connection before the helper and nulls both, so a later open starts fresh and
     * calls made in between find no database.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }

        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public void open(Context context) {
        // Does nothing when already open, so repeated open calls keep the first context.
        if (context != null && helper == null) {
            helper = new CacheDatabaseHelper(context);
            database = helper.getWritableDatabase();
        }
    }

    public void deleteDefault(KeyValueRecord record) {
        if (record != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                // Deletes by primary key only, so the record should come from a query; a
                // hand-built record keeps id 0, which an AUTOINCREMENT key never takes.
                database.delete("default_config", "_id = ? ", new String[]{String.valueOf(record.getRowId())});
            }
        }
    }

    public void deleteEncrypted(EncryptedCacheEntry entry) {

        if (entry != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                database.delete("encryption_config", "_id = ? ", new String[]{String.valueOf(entry.getId())});
            }
        }
    }

    public EncryptedCacheEntry queryEncrypted(String key) {
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                        "encryption_config",
                        "name", "timestamp"), new String[]{key});
                while (cursor.moveToNext()) {
                    return toEncryptedEntry(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    public boolean insertDefault(KeyValueRecord record) {
        boolean ret = false;
        if (record != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                // SQLiteDatabase.insert returns -1 on failure, so this is true only when a row was
                // written.
                ret = database.insert("default_config", null, record.toContentValues()) != -1;
            }
        }
        return ret;
    }

    public boolean insertEncrypted(EncryptedCacheEntry entry) {
        boolean ret = false;
        if (entry != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                // The entry's values leave out _id, so SQLite assigns the key for the new row.
                ret = database.insert("encryption_config", null, entry.toContentValues()) != -1;
            }
        }
        return ret;
    }

    public void updateDefault(KeyValueRecord record) {
        if (record != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                database.update("default_config", record.toContentValues(), "_id = ? ", new String[]{String.valueOf(record.getRowId())});
            }
        }
    }

    public void updateEncrypted(EncryptedCacheEntry entry) {
        if (entry != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                // Rewrites name, value and timestamp of the row with this _id; nothing changes if
                // no row has that id.
                database.update("encryption_config", entry.toContentValues(), "_id = ? ", new String[]{String.valueOf(entry.getId())});
            }
        }
    }
}
