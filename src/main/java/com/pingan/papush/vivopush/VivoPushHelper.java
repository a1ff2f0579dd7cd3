/*
 * Converts vivo notification messages into JSON text and stores the vivo registration id in the
 * push SDK's private preferences. One eagerly created instance serves both jobs and holds no
 * state.
 */
package com.pingan.papush.vivopush;

import android.content.Context;

import com.pingan.papush.base.PushLog;
import com.pingan.smt.TheApplication;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * vivo 推送的数据处理：消息转成 JSON 文本，注册 id 存入 SDK 的配置。
 */
public class VivoPushHelper {
    public static final String PREFS = "papush_sdk";
    public static final String KEY_REG_ID = "vivo_reg_id";
    private static final String TAG = "PAPush.VV";
    private static final VivoPushHelper INSTANCE = new VivoPushHelper();

    public static VivoPushHelper getInstance() {
        return INSTANCE;
    }

    public String toJson(UPSNotificationMessage message) {
        JSONObject json = new JSONObject();
        if (message == null) {
            // A null message yields the empty object "{}".
            return json.toString();
        }
        try {
            // JSONObject.put with a null value removes the key, so a null title, content or
            // skipContent is simply absent from the output.
            json.put("title", message.getTitle());
            json.put("content", message.getContent());
            json.put("skipContent", message.getSkipContent());
            JSONObject params = new JSONObject();
            if (message.getParams() != null) {
                for (Map.Entry<String, String> entry : message.getParams().entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            json.put("params", params);
        } catch (JSONException e) {
            PushLog.e(TAG, "message to json: " + e.getMessage());
        }
        return json.toString();
    }

    public void saveRegId(String regId) {
        // Needs Application.onCreate to have run, since the instance comes from TheApplication;
        // apply writes to disk in the background.
        TheApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_REG_ID, regId).apply();
        PushLog.i(TAG, "regId saved");
    }
}
