package com.cytenia.base.api;

/**
 * Callback Code
 */
public interface SDKCode {

    /**
     * 服务器 - 成功
     */
    int SERVER_SUCCESS = 1;

    /**
     * 网络错误
     */
    int NETWORK_ERROR = 10001;

    /**
     * JSON 解析错误
     */
    int JSON_ERROR = 10002;

    /**
     * 服务器 - 其他原因的错误
     */
    int OTHER_ERROR = 10003;

    /**
     * 服务器 - 返回值为空
     */
    int EMPTY_RESPONSE = 10004;

    /**
     * 参数错误
     */
    int PARAMS_ERROR = 20001;
}
