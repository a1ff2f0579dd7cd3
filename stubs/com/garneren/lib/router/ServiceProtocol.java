// Stand-in for the framework library's service router (com.garneren.lib.router): http(s) URLs open in the web container, other paths go to ARouter.
package com.garneren.lib.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.lib.hybrid.PascHybrid;

import java.util.Map;

public class ServiceProtocol {
    private static final ServiceProtocol INSTANCE = new ServiceProtocol();

    public static ServiceProtocol instance() {
        return INSTANCE;
    }

    /** Opens a web page (params as query parameters) or an ARouter path (params as string extras). */
    public void startService(Context context, String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    builder.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
            PascHybrid.getInstance().start(context, builder.build().toString());
        } else {
            Postcard postcard = ARouter.getInstance().build(url);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    postcard.withString(e.getKey(), e.getValue());
                }
            }
            postcard.navigation(context);
        }
    }
}
