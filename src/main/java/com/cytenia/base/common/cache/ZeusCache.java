/*
 * Typed key-value cache facade over an ICache backend, which init creates as a SqliteCache. Each
 * value is turned into text on save, using String.valueOf or fastjson JSON, and parsed back on
 * read. A read that finds nothing or fails a format check returns false, 0 or null. The Encryption
 * variants pass both key and value through ConfigCipher before the backend's encryption methods,
 * and decode the value on the way back. Nothing takes effect until init runs, and destroy drops
 * the backend so a later init builds a new one.
 */
package com.cytenia.base.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cytenia.base.ConfigCipher;
import com.cytenia.base.SqliteCache;
import com.cytenia.base.common.utils.NumberUtils;

public class ZeusCache {
    private static final Object LOCK = new Object();
    private static ZeusCache sInstance;
    /**
     * Null until init and again after destroy; every public method checks it and does nothing or
     * returns its default while it is null.
     */
    private ICache mCache;

    private ZeusCache() {
    }

    /**
     * Null or empty input yields null without calling the cipher, so a missing or empty stored
     * value reads back as null.
     */
    private String decryption(String object) {
        if (!TextUtils.isEmpty(object)) {
            return ConfigCipher.decode(object);
        }
        return null;
    }

    /**
     * Same empty rule; it is also applied to keys, so an encrypted entry is found again only if
     * ConfigCipher.encode gives the same output for the same key each time.
     */
    private String encryption(String object) {
        if (!TextUtils.isEmpty(object)) {
            return ConfigCipher.encode(object);
        }
        return null;
    }

    public static ZeusCache getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Plain-key delete; an entry written by an Encryption method was saved through saveEncryption
     * under the encoded key, so deleteEncryption is the one that reaches it.
     */
    public void delete(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.clear(key);
        }
    }

    public void deleteEncryption(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.clearEncryption(encryption(key));
        }
    }

    public void destroy() {
        if (mCache != null) {
            mCache.destroy();
            mCache = null;
        }
    }

    /**
     * Parses only text that NumberUtils accepts as a boolean, and Boolean.valueOf then gives true
     * only for "true" in any letter case; a missing or malformed value gives false, so false
     * cannot be told apart from absent.
     */
    public boolean getBoolean(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = mCache.get(key);
            if (!TextUtils.isEmpty(object) && NumberUtils.isBoolean(object)) {
                return Boolean.valueOf(object);
            }
        }
        return false;
    }

    public boolean getBooleanEncryption(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            // The key is encoded exactly as in saveBooleanEncryption, and the stored value is
            // decoded before the format check.
            final String object = decryption(mCache.getEncryption(encryption(key)));
            if (!TextUtils.isEmpty(object) && NumberUtils.isBoolean(object)) {
                return Boolean.valueOf(object);
            }
        }
        return false;
    }

    /**
     * Returns 0 when the key is missing or the text fails NumberUtils.isFloat; e.g.
     * saveDouble(key, 2.5) stores "2.5", which reads back as 2.5.
     */
    public double getDouble(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = mCache.get(key);
            if (!TextUtils.isEmpty(object) && NumberUtils.isFloat(object)) {
                return Double.valueOf(object);
            }
        }
        return 0;
    }

    public double getDoubleEncryption(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = decryption(mCache.getEncryption(encryption(key)));
            if (!TextUtils.isEmpty(object) && NumberUtils.isFloat(object)) {
                return Double.valueOf(object);
            }
        }
        return 0;
    }

    public float getFloat(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = mCache.get(key);
            if (!TextUtils.isEmpty(object) && NumberUtils.isFloat(object)) {
                return Float.valueOf(object);
            }
        }
        return 0;
    }

    public float getFloatEncryption(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = decryption(mCache.getEncryption(encryption(key)));
            if (!TextUtils.isEmpty(object) && NumberUtils.isFloat(object)) {
                return Float.valueOf(object);
            }
        }
        return 0;
    }

    /**
     * Integer.valueOf runs only after NumberUtils.isNumber accepts the text; e.g. saveInt(key, 42)
     * stores "42" and reads back 42, while a stored "abc" gives 0.
     */
    public int getInt(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = mCache.get(key);
            if (!TextUtils.isEmpty(object) && NumberUtils.isNumber(object)) {
                return Integer.valueOf(object);
            }
        }
        return 0;
    }

    public int getIntEncryption(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = decryption(mCache.getEncryption(encryption(key)));
            if (!TextUtils.isEmpty(object) && NumberUtils.isNumber(object)) {
                return Integer.valueOf(object);
            }
        }
        return 0;
    }

    public long getLong(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = mCache.get(key);
            if (!TextUtils.isEmpty(object) && NumberUtils.isNumber(object)) {
                return Long.valueOf(object);
            }
        }
        return 0;
    }

    public long getLongEncryption(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = decryption(mCache.getEncryption(encryption(key)));
            if (!TextUtils.isEmpty(object) && NumberUtils.isNumber(object)) {
                return Long.valueOf(object);
            }
        }
        return 0;
    }

    /**
     * Parses the stored JSON into clazz with fastjson and returns null when nothing is stored; it
     * pairs with saveObject, which writes JSON.toJSONString of the object.
     */
    public <T> T getObject(final String key, Class<T> clazz) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = mCache.get(key);
            if (!TextUtils.isEmpty(object)) {
                return JSON.parseObject(object, clazz);
            }
        }
        return null;
    }

    public <T> T getObjectEncryption(final String key, Class<T> clazz) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            final String object = decryption(mCache.getEncryption(encryption(key)));
            if (!TextUtils.isEmpty(object)) {
                return JSON.parseObject(object, clazz);
            }
        }
        return null;
    }

    /**
     * Returns the backend's value unchanged, which may be null; no format check applies.
     */
    public String getString(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            return mCache.get(key);
        }
        return null;
    }

    public String getStringEncryption(final String key) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            return decryption(mCache.getEncryption(encryption(key)));
        }
        return null;
    }

    /**
     * Only the first call builds and initializes a SqliteCache; later calls are ignored until
     * destroy clears mCache, so a different Context passed later has no effect.
     */
    public void init(final Context context) {
        if (mCache == null) {
            mCache = new SqliteCache();
            mCache.init(context);
        }
    }

    /**
     * Values are stored as String.valueOf text, e.g. true becomes "true" and 1.5f becomes "1.5",
     * which is the form the matching getters parse back.
     */
    public void saveBoolean(final String key, final boolean value) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.save(key, String.valueOf(value));
        }
    }

    /**
     * Both the key and the value text are encoded before saveEncryption, matching the encoded key
     * that getBooleanEncryption looks up.
     */
    public void saveBooleanEncryption(final String key, final boolean value) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.saveEncryption(encryption(key), encryption(String.valueOf(value)));
        }
    }

    public void saveDouble(final String key, final double value) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.save(key, String.valueOf(value));
        }
    }

    public void saveDoubleEncryption(final String key, final double value) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.saveEncryption(encryption(key), encryption(String.valueOf(value)));
        }
    }

    public void saveFloat(final String key, final float value) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.save(key, String.valueOf(value));
        }
    }

    public void saveFloatEncryption(final String key, final float value) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.saveEncryption(encryption(key), encryption(String.valueOf(value)));
        }
    }

    public void saveInt(final String key, final int value) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.save(key, String.valueOf(value));
        }
    }

    public void saveIntEncryption(final String key, final int value) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.saveEncryption(encryption(key), encryption(String.valueOf(value)));
        }
    }

    public void saveLong(final String key, final long value) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.save(key, String.valueOf(value));
        }
    }

    public void saveLongEncryption(final String key, final long value) {
        if (!TextUtils.isEmpty(key) && mCache != null) {
            mCache.saveEncryption(encryption(key), encryption(String.valueOf(value)));
        }
    }

    /**
     * A null object is skipped, and nothing is written if serialization yields an empty string.
     */
    public void saveObject(final String key, final Object object) {
        if (!TextUtils.isEmpty(key) && object != null && mCache != null) {
            final String value = JSON.toJSONString(object);
            if (!TextUtils.isEmpty(value)) {
                mCache.save(key, value);
            }
        }
    }

    public void saveObjectEncryption(final String key, final Object object) {
        if (!TextUtils.isEmpty(key) && object != null && mCache != null) {
            final String value = JSON.toJSONString(object);
            if (!TextUtils.isEmpty(value)) {
                mCache.saveEncryption(encryption(key), encryption(value));
            }
        }
    }

    /**
     * An empty value is stored here, unlike saveStringEncryption, which skips it because
     * encryption would turn it into null; a null value is always skipped.
     */
    public void saveString(final String key, final String value) {
        if (!TextUtils.isEmpty(key) && value != null && mCache != null) {
            mCache.save(key, value);
        }
    }

    public void saveStringEncryption(final String key, final String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && mCache != null) {
            mCache.saveEncryption(encryption(key), encryption(value));
        }
    }
}
