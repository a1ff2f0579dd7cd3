// Stand-in for the web container's built-in "preview images" handler (com.garneren.lib.hybrid.eh): views image {"index"} of {"images"}.
package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class PreviewPhotoBehavior implements BehaviorHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function, NativeResponse response) {
        JsonObject params = new Gson().fromJson(data, JsonObject.class);
        int index = params.has("index") ? params.get("index").getAsInt() : 0;
        String image = params.getAsJsonArray("images").get(index).getAsString();
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(image), "image/*"));
        response.message = "success";
        function.onCallBack(new Gson().toJson(response));
    }
}
