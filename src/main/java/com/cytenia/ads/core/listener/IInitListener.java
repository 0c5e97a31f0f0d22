/*
 * Callback through which IAdPlugin.init reports that platform initialization finished.
 */
package com.cytenia.ads.core.listener;

public interface IInitListener {

    void onPlatformInitComplete();

}
