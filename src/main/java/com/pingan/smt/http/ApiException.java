/*
 * Unchecked exception carrying a server error code and message; the message also goes to the
 * superclass, so getMessage returns it too.
 */
package com.pingan.smt.http;

/**
 * 业务错误：服务端返回的 code 不是 "200" 时携带其 code 与 msg。
 */
public class ApiException extends RuntimeException {
    private final String errorCode;
    private final String errorMsg;

    public ApiException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
