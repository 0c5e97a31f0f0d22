/*
 * Holds one name/value row with its timestamp and turns it into ContentValues for a database
 * write; rowId is kept but not written.
 */
package com.cytenia.base;

import android.content.ContentValues;

public class KeyValueRecord {

    private int rowId;
    private String name;
    private String value;
    private long timestamp;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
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

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // A zero timestamp is replaced by the current time on first conversion and kept in the
        // field, so later conversions reuse that same time.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        values.put("timestamp", timestamp);
        return values;
    }
}
