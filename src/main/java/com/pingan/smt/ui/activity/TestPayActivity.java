/*
 * Test screen for a two-step payment flow. The place button creates a payment order from the
 * merchant number, member number, amount in cents and scene ID, then writes the generated order
 * number into the order field. The pay button reads that field and starts payment through PASCPay.
 * BaseStatusActivity calls onInit, which runs initView, and order subscriptions are collected in
 * compositeDisposable, which onDestroy clears.
 */
package com.pingan.smt.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.ewallet.business.pay.model.PayModel;
import com.garneren.business.ewallet.business.pay.net.resp.CreatePayOrderResp;
import com.garneren.business.ewallet.callback.OnPayListener;
import com.garneren.business.ewallet.common.utils.LogUtil;
import com.garneren.business.ewallet.config.Constants;
import com.garneren.business.ewallet.openapi.PASCPay;
import com.garneren.business.mine.activity.BaseStatusActivity;
import com.garneren.lib.netpay.resp.BaseRespThrowableObserver;
import com.garneren.lib.pay.common.util.ToastUtils;
import com.pingan.smt.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.security.SecureRandom;

/**
 * 功能描述: 测试支付
 */
@Route(path = "/app/mine/testpay")
public class TestPayActivity extends BaseStatusActivity implements View.OnClickListener {
    private EditText inputOrder;

    private EditText et_memberNo;
    private EditText et_merchantNo;
    private EditText et_money;
    private EditText et_sceneId;
    /**
     * Holds each order-creation subscription so onDestroy can dispose any that are still pending.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Each call uses a fresh SecureRandom and puts the resulting integer into the fixed prefix via
     * %d.
     */
    String getOrderNo() {
        int orderNo = new SecureRandom().nextInt() * Integer.MAX_VALUE % 10001 + 10000;
        return String.format("jzb35zykmwlsh0%d", orderNo);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_test_pay;
    }

    protected void initView() {
        inputOrder = findViewById(R.id.homt_input_order);
        et_memberNo = findViewById(R.id.et_memberNo);
        et_merchantNo = findViewById(R.id.et_merchantNo);
        et_money = findViewById(R.id.et_money);
        et_sceneId = findViewById(R.id.et_scene_id);

        findViewById(R.id.home_pay_btn).setOnClickListener(this);
        findViewById(R.id.home_place_btn).setOnClickListener(this);
        // Merchant and scene fields are prefilled and the member field is left empty; all three
        // stay editable.
        et_memberNo.setText("");
        et_merchantNo.setText("82022020121");
        et_sceneId.setText("000142");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // All three fields are read on every click before branching, so both buttons use the
        // values currently shown.
        String mailId = et_memberNo.getText().toString();
        String shopId = et_merchantNo.getText().toString();
        String sceneId = et_sceneId.getText().toString();
        if (v.getId() == R.id.home_place_btn) {
            long money = 0;
            try {
                // Rejects amounts under one cent: "0.005" gives 0.5, which is below 1. Empty or
                // non-numeric input makes parseDouble throw; the catch leaves money at 0.
                double dMoney = Double.parseDouble(et_money.getText().toString()) * 100D;
                if (dMoney < 1) {
                    ToastUtils.toastMsg("输入充值金额不能少于一分钱");
                    return;
                }
                // Counted in decimal, so 0.29 gives 29 cents; extra digits are cut: 12.345 gives 1234.
                money = new BigDecimal(et_money.getText().toString()).movePointRight(2).longValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached with 0 whenever parsing failed, so empty or invalid input ends with a prompt
            // to enter an amount.
            if (money == 0) {
                ToastUtils.toastMsg("请输入充值金额");
                return;
            }
            // A new order number is made on every place click, and the success callback captures
            // it.
            String orderNo = getOrderNo();

            showLoading("推单中...");
            Disposable sub = PayModel.createPaymentOrder(shopId, orderNo, mailId, money, Constants.APP_ID, sceneId)
                    .subscribe(new Consumer<CreatePayOrderResp>() {
                        @Override
                        public void accept(CreatePayOrderResp resp) {
                            // Writing the number into the order field is what lets the pay button
                            // use the order just created.
                            inputOrder.setText(orderNo);
                            ToastUtils.toastMsg("推单成功");
                            dismissLoading();
                        }
                    }, new BaseRespThrowableObserver() {
                        @Override
                        public void onV2Error(String code, String mag) {
                            // On error the loading dialog is dismissed and the server message is
                            // shown, and the order field keeps its old value.
                            dismissLoading();
                            ToastUtils.toastMsg(mag);
                        }
                    });
            compositeDisposable.add(sub);
        } else if (v.getId() == R.id.home_pay_btn) {
            // Trimmed, so a field holding only spaces is treated as empty and rejected.
            String orderNo = inputOrder.getText().toString().trim();
            if (TextUtils.isEmpty(orderNo)) {
                ToastUtils.toastMsg("请输入订单号");
                return;
            }
            PASCPay.getInstance().pay(this, shopId, mailId, orderNo, new OnPayListener() {
                @Override
                public void onPayResult(int resultCode, String msg) {
                    // The payment result is only logged; nothing on screen changes.
                    LogUtil.loge("code: " + resultCode + " ,msg: " + msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending subscriptions before teardown so their callbacks do not touch this
        // activity's views afterwards.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Entry point the base class uses; initView has to run here so the fields exist before onClick
     * reads them.
     */
    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initView();
    }
}
