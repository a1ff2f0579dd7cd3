// Stand-in for the web container's built-in "call phone" handler (com.garneren.lib.hybrid.eh): opens the dialer on {"phoneNum"}.
package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class CallPhoneBehavior implements BehaviorHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function, NativeResponse response) {
        String phone = new Gson().fromJson(data, JsonObject.class).get("phoneNum").getAsString();
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        response.message = "success";
        function.onCallBack(new Gson().toJson(response));
    }
}
