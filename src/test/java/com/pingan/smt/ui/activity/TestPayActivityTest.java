/*
 * Robolectric tests for TestPayActivity's order form. setUp builds a fresh activity for each test,
 * placeOrder fills in the member number and amount and presses the place button, and idle runs
 * queued main-looper work so that results posted back are delivered. One test replaces
 * PayModel.createPaymentOrder with the OrderServer shadow to capture the amount sent. The others
 * check the validation toasts, the loading dialog, the filled order number, the pay button's log
 * line, and that destroying the activity drops a pending order.
 */
package com.pingan.smt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.ewallet.business.pay.model.PayModel;
import com.garneren.business.ewallet.business.pay.net.resp.CreatePayOrderResp;
import com.garneren.business.ewallet.common.utils.LogUtil;
import com.pingan.smt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class TestPayActivityTest {
    private ActivityController<TestPayActivity> controller;
    private TestPayActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(TestPayActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The cast to TextView also covers the EditText fields, because EditText extends TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void placeOrder(String memberNo, String money) {
        ((EditText) activity.findViewById(R.id.et_memberNo)).setText(memberNo);
        ((EditText) activity.findViewById(R.id.et_money)).setText(money);
        activity.findViewById(R.id.home_place_btn).performClick();
    }

    /**
     * Without this, replies posted back to the main thread would not have arrived when the asserts
     * run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placeOrderShowsLoadingThenFillsOrderNumber() {
        // Merchant number and scene id come pre-filled, so placeOrder only needs to fill the
        // member number and amount.
        assertEquals("82022020121", text(R.id.et_merchantNo));
        assertEquals("000142", text(R.id.et_scene_id));
        placeOrder("M10086", "12.34");
        // The loading dialog is already showing right after the click, before any queued work
        // runs.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("推单中...", ((TextView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        idle();
        assertEquals("推单成功", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        // The actual text is passed as the failure message; the pattern requires the fixed prefix
        // followed by one to five digits.
        assertTrue(text(R.id.homt_input_order), text(R.id.homt_input_order).matches("jzb35zykmwlsh0\\d{1,5}"));
    }

    /** The payment server: notes the amount of the order it is sent. */
    @Implements(PayModel.class)
    public static class OrderServer {
        /**
         * Static, so the value survives across calls; it holds whatever amount the last
         * createPaymentOrder call received.
         */
        static long amount;

        @Implementation
        protected static Observable<CreatePayOrderResp> createPaymentOrder(String shopId, String orderNo, String memberNo,
                                                                           long amount, String appId, String sceneId) {
            // Observable.never() emits nothing, so no success toast or order number follows; only
            // the amount argument is recorded.
            OrderServer.amount = amount;
            return Observable.never();
        }
    }

    @Test
    @Config(shadows = OrderServer.class)
    public void orderAmountIsCountedInWholeCents() {
        placeOrder("M10086", "0.29");
        // "0.29" becomes 29 cents and "12.345" becomes 1234, so the third decimal is dropped
        // rather than rounded up to 1235.
        assertEquals(29, OrderServer.amount);
        placeOrder("M10086", "12.345");
        assertEquals(1234, OrderServer.amount);
    }

    @Test
    public void placeOrderChecksTheAmount() {
        // An empty amount and one below a cent ("0.001" would be 0 cents) are both rejected by
        // toast before any request is made.
        placeOrder("M10086", "");
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        placeOrder("M10086", "0.001");
        assertEquals("输入充值金额不能少于一分钱", ShadowToast.getTextOfLatestToast());
        // No dialog was ever created, so neither rejected amount reached the loading step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedOrderToastsItsMessageAndHidesLoading() {
        // An empty member number passes the local amount check and shows the dialog, and the
        // refusal message only arrives after idle; no order number is filled.
        placeOrder("", "1");
        idle();
        assertEquals("会员号或商户号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(R.id.homt_input_order));
    }

    @Test
    public void payNeedsOrderNumberAndLogsUnpaidResult() {
        ((EditText) activity.findViewById(R.id.homt_input_order)).setText("  ");
        // An order number of only spaces counts as missing, so nothing is logged.
        activity.findViewById(R.id.home_pay_btn).performClick();
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag(LogUtil.TAG).isEmpty());

        ((EditText) activity.findViewById(R.id.homt_input_order)).setText(" jzb35zykmwlsh010001 ");
        activity.findViewById(R.id.home_pay_btn).performClick();
        assertEquals("code: -1 ,msg: 订单jzb35zykmwlsh010001未支付", ShadowLog.getLogsForTag(LogUtil.TAG).get(0).msg);
    }

    @Test
    public void leavingDisposesPendingOrder() {
        placeOrder("M10086", "5");
        // Destroyed before idle: afterwards neither toast nor order number appears, so the pending
        // request ends with the activity.
        controller.pause().stop().destroy();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.homt_input_order));
    }
}
