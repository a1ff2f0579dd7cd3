package com.pingan.smt.behavior.web;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.pingan.smt.bean.WebEventBean;

import java.io.IOException;

/**
 * 音频播放命令 (PlayAudio) 的处理器。
 * <p>
 * 事件 ID 为 "PlayAudio"。
 * 它会从 H5 传递的参数 (URL) 中获取音频 URL，然后使用 MediaPlayer 自动播放音频。
 * </p>
 */
public class PlayAudioCommand implements WebEventCommand {
    private static final String TAG = "PlayAudioCommand";
    
    /**
     * 音频进度数据类，用于回调 H5
     */
    public static class AudioProgressData {
        @SerializedName("duration")
        public int duration; // 总时长（毫秒）
        
        @SerializedName("currentTime")
        public int currentTime; // 当前进度（毫秒）
    }
    
    private Gson mGson = new Gson();

    /**
     * 获取事件 ID。
     * @return 事件 ID "PlayAudio"。
     */
    @Override
    public String getEventId() {
        return "PlayAudio";
    }
    
    private static MediaPlayer sPlayer;
    
    /**
     * 判断当前是否正在播放音频
     * @return true 表示正在播放，false 表示未播放或播放已停止
     */
    public static boolean isPlaying() {
        return sPlayer != null && sPlayer.isPlaying();
    }

    /**
     * 从 URL 播放音频。
     * <p>
     * 将 URL 传入 MediaPlayer 并在准备完成后自动播放。
     * 播放完成或出错后自动销毁 MediaPlayer 资源。
     * </p>
     *
     * @param url            音频 URL。
     * @param function       回调函数，用于向 JS 端返回播放状态。
     * @param nativeResponse 原生响应对象，用于构建回调数据。
     */
    private void playAudioFromUrl(String url, CallBackFunction function, NativeResponse nativeResponse) {
        // 1. 先释放之前的 MediaPlayer，确保资源正确管理
        releasePlayer();
        
        // 2. 创建新的 MediaPlayer
        sPlayer = new MediaPlayer();
        
        try {
            // 3. 将 URL 传入 MediaPlayer
            sPlayer.setDataSource(url);
            
            // 4. 设置准备完成监听器，自动播放
            sPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 获取音频总时长
                    int duration = mp.getDuration();
                    Log.d(TAG, "音频准备完成，总时长：" + duration + "ms");
                    
                    // 开始自动播放
                    mp.start();
                    Log.d(TAG, "音频开始播放，URL: " + url);
                    
                    // 返回播放开始成功响应给前端，包含总时长
                    NativeResponse<AudioProgressData> successResponse = new NativeResponse<>();
                    successResponse.code = 0;
                    successResponse.message = "开始播放";
                    
                    AudioProgressData progressData = new AudioProgressData();
                    progressData.duration = duration;
                    progressData.currentTime = 0;
                    successResponse.data = progressData;
                    
                    function.onCallBack(mGson.toJson(successResponse));
                }
            });
            
            // 5. 异步准备，避免阻塞主线程
            sPlayer.prepareAsync();
            
            // 6. 设置播放完成监听器，完成后销毁
            sPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "音频播放完成");
                    releasePlayer();
                }
            });
            
            // 7. 设置错误监听器，出错后销毁并回调
            sPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "音频播放错误，what: " + what + ", extra: " + extra);
                    
                    // 返回错误响应给前端
                    nativeResponse.code = -1;
                    nativeResponse.message = "播放失败：" + getErrorMessage(what, extra);
                    function.onCallBack(mGson.toJson(nativeResponse));
                    
                    // 出错后销毁 MediaPlayer
                    releasePlayer();
                    return true; // 返回 true 表示已处理错误
                }
            });
            
        } catch (IOException e) {
            Log.e(TAG, "播放音频失败：" + e.getMessage());
            
            // 返回错误响应给前端
            nativeResponse.code = -1;
            nativeResponse.message = "播放失败：" + e.getMessage();
            function.onCallBack(mGson.toJson(nativeResponse));
            
            // 出错后销毁 MediaPlayer
            releasePlayer();
        } catch (Exception e) {
            Log.e(TAG, "播放音频发生异常：" + e.getMessage());
            
            // 返回错误响应给前端
            nativeResponse.code = -1;
            nativeResponse.message = "播放异常：" + e.getMessage();
            function.onCallBack(mGson.toJson(nativeResponse));
            
            // 出错后销毁 MediaPlayer
            releasePlayer();
        }
    }
    
    /**
     * 获取错误信息描述
     *
     * @param what  错误类型
     * @param extra 额外错误信息
     * @return 错误描述字符串
     */
    private String getErrorMessage(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                return "服务器错误";
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                return "未知错误";
            default:
                return "错误码：" + what;
        }
    }

    /**
     * 释放 MediaPlayer 资源
     * <p>
     * 安全地停止、释放并清空 MediaPlayer 引用。
     * </p>
     */
    public static void releasePlayer() {
        if (sPlayer != null) {
            try {
                if (sPlayer.isPlaying()) {
                    sPlayer.stop();
                    Log.d(TAG, "Player stopped on release");
                }
                sPlayer.release();
                Log.d(TAG, "Player released");
            } catch (Exception e) {
                Log.e(TAG, "Error releasing player: " + e.getMessage());
            }
            sPlayer = null;
        }
    }

    /**
     * 执行播放音频命令。
     * <p>
     * 1. 从 H5 传递的参数中获取音频 URL。
     * 2. 使用 MediaPlayer 播放音频。
     * 3. 返回播放结果给前端。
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
        // 从 eventBean 中获取音频 URL
        String url = eventBean.url;
        
        Log.d(TAG, "PlayAudio command executed, url: " + url);
        
        // 检查 Activity 是否为空
        if (activity == null) {
            nativeResponse.code = -1;
            nativeResponse.message = "Activity 为空";
            function.onCallBack(mGson.toJson(nativeResponse));
            return;
        }
        
        // 检查 URL 是否为空
        if (TextUtils.isEmpty(url)) {
            nativeResponse.code = -1;
            nativeResponse.message = "音频 URL 不能为空";
            function.onCallBack(mGson.toJson(nativeResponse));
            return;
        }
        
        // 使用 URL 播放音频
        playAudioFromUrl(url, function, nativeResponse);
    }

}
