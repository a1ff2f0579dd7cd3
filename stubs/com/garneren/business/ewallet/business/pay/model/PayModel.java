// Stand-in for the e-wallet module's order model: creates the order locally (billing stand-in), refuses one without member or merchant number.
package com.garneren.business.ewallet.business.pay.model;

import android.text.TextUtils;

import com.garneren.business.ewallet.business.pay.net.resp.CreatePayOrderResp;
import com.garneren.lib.netpay.resp.RespException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PayModel {
    public static Observable<CreatePayOrderResp> createPaymentOrder(String shopId, String orderNo, String memberNo,
                                                                    long amount, String appId, String sceneId) {
        return Observable.fromCallable(() -> {
            if (TextUtils.isEmpty(memberNo) || TextUtils.isEmpty(shopId)) {
                throw new RespException("400", "会员号或商户号不能为空");
            }
            return new CreatePayOrderResp();
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
