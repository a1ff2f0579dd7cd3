// Stand-in for the e-wallet payment SDK (billing stand-in): every payment answers unpaid.
package com.garneren.business.ewallet.openapi;

import android.app.Activity;

import com.garneren.business.ewallet.callback.OnPayListener;

public class PASCPay {
    private static final PASCPay INSTANCE = new PASCPay();

    public static PASCPay getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String shopId, String memberNo, String orderNo, OnPayListener listener) {
        listener.onPayResult(-1, "订单" + orderNo + "未支付");
    }
}
