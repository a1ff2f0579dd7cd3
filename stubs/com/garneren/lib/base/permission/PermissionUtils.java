// Stand-in for the framework's permission helper: the runtime permission request, as an Observable.
package com.garneren.lib.base.permission;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.b_2;

import io.reactivex.Observable;

public class PermissionUtils {
    public static Observable<Boolean> requestWithDialog(Activity activity, String... permissions) {
        return new b_2(activity).l(permissions);
    }
}
