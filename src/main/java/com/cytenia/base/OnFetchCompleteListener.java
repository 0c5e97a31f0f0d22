/*
 * Called by RemoteConfigManager once a fetch ends, successful or not.
 */
package com.cytenia.base;

public interface OnFetchCompleteListener {

    void onFetchComplete();

}
