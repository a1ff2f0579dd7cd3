// Stand-in for the framework library's payment-network error consumer: hands a failure's code and message to onV2Error.
package com.garneren.lib.netpay.resp;

import io.reactivex.functions.Consumer;

public abstract class BaseRespThrowableObserver implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        String code = throwable instanceof RespException ? ((RespException) throwable).code : "-1";
        onV2Error(code, throwable.getMessage());
    }

    public abstract void onV2Error(String code, String msg);
}
