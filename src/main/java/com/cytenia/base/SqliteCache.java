/*
 * Implements ICache on CacheDao with two parallel key/value stores, plain and encryption, each
 * keyed by the row's name column. init must run first: before it and after destroy, gets return
 * null and writes and clears do nothing. Saves look up the newest row for a key, then update it or
 * insert a new one. Empty keys or values are ignored.
 */
package com.cytenia.base;

import android.content.Context;
import android.text.TextUtils;

import com.cytenia.base.common.cache.ICache;

public class SqliteCache implements ICache {

    private CacheDao dao;

    @Override
    public void clear(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (dao != null) {
                // Only the newest row for this key is deleted; if older rows share the name, get
                // then returns the next newest.
                KeyValueRecord record = dao.queryDefault(key);
                if (record != null) {
                    dao.deleteDefault(record);
                }
            }
        }
    }

    @Override
    public void clearEncryption(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (dao != null) {
                EncryptedCacheEntry entry = dao.queryEncrypted(key);

                if (entry != null) {
                    dao.deleteEncrypted(entry);
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (dao != null) {
            dao.close();
            dao = null;
        }
    }

    @Override
    public String get(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (dao != null) {
                KeyValueRecord record = dao.queryDefault(key);

                if (record != null) {
                    return record.getValue();
                }
            }
        }

        return null;
    }

    @Override
    public String getEncryption(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (dao != null) {
                EncryptedCacheEntry entry = dao.queryEncrypted(key);
                if (entry != null) {
                    return entry.getValue();
                }
            }
        }

        return null;
    }

    @Override
    public void init(Context context) {
        // A second init is ignored, so using a different context needs destroy first.
        if (dao == null) {
            dao = new CacheDao();
            dao.open(context);
        }
    }

    @Override
    public void save(String key, String value) {
        // An empty value is not stored and does not clear the key; clear does that.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (dao != null) {
                KeyValueRecord record = dao.queryDefault(key);
                if (record != null) {
                    record.setValue(value);
                    // A fresh timestamp keeps this row first in the newest-first lookup.
                    record.setTimestamp(System.currentTimeMillis());
                    dao.updateDefault(record);
                } else {
                    record = new KeyValueRecord();
                    record.setName(key);
                    record.setValue(value);
                    record.setTimestamp(System.currentTimeMillis());
                    dao.insertDefault(record);
                }
            }
        }
    }

    @Override
    public void saveEncryption(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (dao != null) {
                EncryptedCacheEntry entry = dao.queryEncrypted(key);
                if (entry != null) {
                    entry.setValue(value);
                    entry.setTimestamp(System.currentTimeMillis());
                    // Same upsert as save, but on encryption_config; the value is stored exactly
                    // as given.
                    dao.updateEncrypted(entry);
                } else {
                    entry = new EncryptedCacheEntry();
                    entry.setName(key);
                    entry.setValue(value);
                    entry.setTimestamp(System.currentTimeMillis());
                    dao.insertEncrypted(entry);
                }
            }
        }
    }
}
