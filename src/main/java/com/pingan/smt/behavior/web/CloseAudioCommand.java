package com.pingan.smt.behavior.web;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.pingan.smt.bean.WebEventBean;

/**
 * 音频关闭命令 (CloseAudio) 的处理器。
 * <p>
 * 事件 ID 为 "CloseAudio"，会停止并释放 MediaPlayer 资源。
 * </p>
 */
public class CloseAudioCommand implements WebEventCommand {
    private static final String TAG = "CloseAudioCommand";
    
    private Gson mGson = new Gson();

    /**
     * 获取事件 ID。
     * @return 事件 ID "CloseAudio"。
     */
    @Override
    public String getEventId() {
        return "CloseAudio";
    }

    /**
     * 执行关闭音频命令。
     * <p>
     * 1. 停止并关闭 MediaPlayer。
     * 2. 返回成功响应给 JS 端。
     * </p>
     *
     * @param context       Context 对象。
     * @param activity      Activity 对象。
     * @param eventBean     事件 Bean。
     * @param function      回调函数，用于向 JS 端返回结果。
     * @param nativeResponse 原生响应对象，用于构建回调数据。
     */
    @Override
    public void execute(Context context, PascWebviewActivity activity, WebEventBean eventBean, 
                       CallBackFunction function, NativeResponse nativeResponse) {
        Log.d(TAG, "CloseAudio command executed");
        closeAudio(nativeResponse, function);
    }

    /**
     * 关闭音频播放器。
     * <p>
     * 调用 PlayAudioCommand 的静态方法来停止并释放播放器资源。
     * </p>
     *
     * @param nativeResponse 原生响应对象。
     * @param function       回调函数。
     */
    private void closeAudio(NativeResponse nativeResponse, CallBackFunction function) {
        // 1. 停止并关闭 MediaPlayer
        PlayAudioCommand.releasePlayer();
        Log.d(TAG, "Audio player closed");
        
        // 2. 返回成功响应给 JS 端
        nativeResponse.code = 0;
        nativeResponse.message = "音频已关闭";
        function.onCallBack(mGson.toJson(nativeResponse));
    }
}
