/*
 * Receives a request's outcome: the response text on success, or a code and message on failure.
 */
package com.cytenia.base.common.net;

public interface RequestCallback {

    void onSuccess(String data);

    void onFailure(int code, String msg);
}
