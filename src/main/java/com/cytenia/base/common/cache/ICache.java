/*
 * Storage contract behind the cache facade: init with a Context first, then save, get and clear by
 * key, with Encryption variants that receive already-encoded keys and values, and destroy to
 * release it.
 */
package com.cytenia.base.common.cache;

import android.content.Context;

public interface ICache {
    void clear(String key);

    void clearEncryption(String key);

    void destroy();

    String get(String key);

    String getEncryption(String key);

    void init(Context context);

    void save(String key, String value);

    void saveEncryption(String key, String value);
}
