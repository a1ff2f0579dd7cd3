/*
 * Acts as a hybrid behavior handler for face verification and prints a fixed line when called. It
 * is Serializable and has an empty public constructor.
 */
package com.pingan.smt.behavior;

import android.content.Context;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

/**
 * 功能说明： 人脸核验
 */
public class AppFaceBehavior implements BehaviorHandler, Serializable {
    public AppFaceBehavior() {
    }

    @Override
    public void handler(Context context, String data, final CallBackFunction function, NativeResponse response) {
        // Output goes to standard output rather than android.util.Log.
        System.out.println("------------------- 人脸核验");
    }
}
