// Stand-in for the framework library's payment toast helper: a short toast on the application context.
package com.garneren.lib.pay.common.util;

import android.widget.Toast;

import com.pingan.smt.TheApplication;

public class ToastUtils {
    public static void toastMsg(String msg) {
        Toast.makeText(TheApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
