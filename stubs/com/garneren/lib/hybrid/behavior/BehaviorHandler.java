// Stand-in for the web container's bridge handler type (com.garneren.lib.hybrid).
package com.garneren.lib.hybrid.behavior;

import android.content.Context;

import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

public interface BehaviorHandler {
    void handler(Context context, String data, CallBackFunction function, NativeResponse response);
}
