// Stand-in for the e-wallet module's payment result callback.
package com.garneren.business.ewallet.callback;

public interface OnPayListener {
    void onPayResult(int resultCode, String msg);
}
