/*
 * Holds one row of the encryption_config table and turns it into ContentValues for SQLite inserts
 * and updates.
 */
package com.cytenia.base;

import android.content.ContentValues;

public class EncryptedCacheEntry {

    private int id;
    private String name;
    private String value;
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * id is left out, so inserts get an AUTOINCREMENT key and updates find the row only through
     * their where clause. A zero timestamp is replaced by the current time and kept in the field,
     * so repeated calls write the same value.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        values.put("timestamp", timestamp);

        return values;
    }
}
