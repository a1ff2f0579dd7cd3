// Stand-in for the web container's built-in "get user info" handler (com.garneren.lib.hybrid.eh): replies with the signed-in user's token.
package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;

public class GetUserInfoBehavior implements BehaviorHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function, NativeResponse response) {
        AppProxy.UserManager user = AppProxy.getInstance().getUserManager();
        response.code = user.isLogin() ? 0 : -1;
        response.message = user.isLogin() ? "success" : "未登录";
        response.data = user.isLogin() ? java.util.Collections.singletonMap("token", user.getToken()) : null;
        function.onCallBack(new Gson().toJson(response));
    }
}
