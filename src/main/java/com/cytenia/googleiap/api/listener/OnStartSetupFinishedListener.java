/*
 * Reports setup as success, failure with a code, or an error without one.
 */
package com.cytenia.googleiap.api.listener;

/**
 * @Description 初始化结果.
 */
public interface OnStartSetupFinishedListener {

    void onSetupSuccess();

    void onSetupFail(final int responseCode);

    void onSetupError();
}
