// Stand-in for the Pangle SDK entry point (TTAdSdk): init with a config, start, version.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.init.c_2;

public class r {
    private static final p MANAGER = new p();
    private static m config;

    public interface a_2 {
        void fail(int code, String msg);

        void success();
    }

    public static p c() {
        return MANAGER;
    }

    public static void d(Context context, m config) {
        r.config = config;
        v privacy = config.controller != null ? config.controller : new v();
        c_2 mediation = privacy.getMediationPrivacyConfig();
        Log.i(StandIn.TAG, "init appId=" + config.appId + ", appName=" + config.appName + ", debug=" + config.debug
                + ", mediation=" + config.useMediation + ", canUseAndroidId=" + privacy.isCanUseAndroidId()
                + ", canUseWifiState=" + privacy.isCanUseWifiState()
                + ", limitPersonalAds=" + (mediation != null && mediation.isLimitPersonalAds()));
    }

    /** Starts the SDK: success once a config with an app id was given, else fail. */
    public static void g(a_2 callback) {
        m given = config;
        StandIn.post(() -> {
            if (given == null || given.appId == null || given.appId.isEmpty()) {
                callback.fail(4000, "初始化失败：缺少 appId");
            } else {
                callback.success();
            }
        });
    }

    public static String f() {
        return "6.0.0.0 (stand-in)";
    }
}
