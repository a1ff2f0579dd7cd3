package com.pingan.smt.behavior.web;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.garneren.business.mine.util.EventUtils;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.pingan.smt.bean.WebEventBean;

import java.util.HashMap;

/**
 * 默认的日志事件命令处理器。
 * <p>
 * 该处理器通过 EventUtils.onEvent 记录自定义事件。
 * </p>
 */
public class LogEventCommand implements WebEventCommand {
    private static final String TAG = "LogEventCommand";

    /**
     * 获取事件 ID。
     * @return 事件 ID "default"
     */
    @Override
    public String getEventId() {
        return "default";
    }

    /**
     * 执行默认的日志记录。
     * <p>
     * 使用 EventUtils.onEvent 记录事件，map 为空时使用空映射。
     * </p>
     *
     * @param context       Context 对象。
     * @param activity      Activity 对象。
     * @param eventBean     事件 Bean，包含事件 ID、label 和额外信息映射 (map)。
     * @param function      回调函数，用于向 JS 端返回结果。
     * @param nativeResponse 原生响应对象，用于构建回调数据。
     */
    @Override
    public void execute(Context context, PascWebviewActivity activity, WebEventBean eventBean, 
                       CallBackFunction function, NativeResponse nativeResponse) {
        // 确保 map 不为 null
        if (eventBean.map == null) {
            eventBean.map = new HashMap<>();
        }
        
        try {
            // 使用 EventUtils.onEvent 记录事件
            EventUtils.onEvent(eventBean.eventId, eventBean.label, eventBean.map);
            
            Log.d(TAG, "Event logged: " + eventBean.eventId);
            
            // 返回成功响应给前端
            nativeResponse.code = 0;
            nativeResponse.message = "success";
            String callbackMsg = new Gson().toJson(nativeResponse);
            function.onCallBack(callbackMsg);
        } catch (Exception e) {
            Log.e(TAG, "Error logging event: " + e.getMessage());
            nativeResponse.code = -1;
            nativeResponse.message = "埋点失败：" + e.getMessage();
            String callbackMsg = new Gson().toJson(nativeResponse);
            function.onCallBack(callbackMsg);
        }
    }
}
