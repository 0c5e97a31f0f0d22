/*
 * Holds one level-progress row, a level id and type with a count, a state and a timestamp, and
 * converts it to ContentValues for SQLite writes.
 */
package com.cytenia.base;

import android.content.ContentValues;

public class LevelRecord {

    private int id;
    private String levelId;
    private String levelType;
    private int levelCount;
    private int levelState;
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

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public int getLevelState() {
        return levelState;
    }

    public void setLevelState(int levelState) {
        this.levelState = levelState;
    }

    /**
     * id is left out so the database assigns it on insert; a timestamp of 0 is set to the current
     * time and stored back, so the first conversion fixes the value for later ones.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("level_id", levelId);
        values.put("level_count", levelCount);
        values.put("level_state", levelState);
        values.put("level_type", levelType);
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        values.put("timestamp", timestamp);

        return values;
    }
}
