// Stand-in for the framework library's payment-network failure: a refusal with the server's code and message.
package com.garneren.lib.netpay.resp;

public class RespException extends RuntimeException {
    public final String code;

    public RespException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
