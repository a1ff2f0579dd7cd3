// Stand-in for the web container's built-in "browse file" handler (com.garneren.lib.hybrid.eh): views the file or URL {"url"} with the system viewer.
package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;

public class BrowseFileBehavior implements BehaviorHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function, NativeResponse response) {
        String url = new Gson().fromJson(data, JsonObject.class).get("url").getAsString();
        Uri uri = url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url));
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        response.message = "success";
        function.onCallBack(new Gson().toJson(response));
    }
}
