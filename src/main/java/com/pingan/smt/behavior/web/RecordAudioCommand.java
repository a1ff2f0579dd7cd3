/*
 * Records microphone audio for a web page and returns the recording to page script as a Base64
 * string. execute checks for an activity, reads the optional duration limit, stores the callback
 * and response object in fields, captures the page host, then asks for the record permission. A
 * granted permission opens the record dialog; a refusal opens a dialog that leads to the app
 * settings page. The dialog's listener drives startRecording and stopRecording, and on finish the
 * file is read, encoded and sent through the stored callback. Because the callback, response and
 * limit live in instance fields, each execute call replaces them for every flow that follows.
 */
package com.pingan.smt.behavior.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.hybrid.eh.view.RecordAudioDialog;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.widget.dialog.DialogFragmentInterface;
import com.garneren.lib.widget.dialog.common.ButtonWrapper;
import com.garneren.lib.widget.dialog.common.PermissionDialogFragment2;
import com.pingan.smt.R;
import com.pingan.smt.bean.WebEventBean;
import com.tbruyelle.rxpermissions2.b_2;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * 录制音频命令 (Record) 的处理器。
 * <p>
 * 事件 ID 为 "Record"。
 * 它会启动原生录音功能，录制音频文件，并将文件内容以 Base64 形式返回给 H5。
 * </p>
 */
public class RecordAudioCommand implements WebEventCommand, Serializable {
    private static final String TAG = "RecordAudioCommand";

    /**
     * Static, so it is shared by all instances; it stays null until the first startRecording and
     * then holds a full path ending in audiorecord.amr, which deleteAudioFile, onFinish and
     * handleError all read.
     */
    private static String mFileName; // 录音文件名

    /**
     * Limit in seconds handed to the record dialog; execute overwrites it on every call, and
     * showRecordAudioDialog passes it on only when it is above zero.
     */
    private int mMaxAudioRecordSeconds = 15;
    
    /**
     * Set only from the context argument of execute, and used for the permission request, both
     * dialogs, the settings intent and the storage directories.
     */
    private PascWebviewActivity mActivity;
    /**
     * Filled by getFullHostUrl during execute; when the page URL cannot be parsed it is empty, so
     * the authorization path added in onFinish then starts with a slash.
     */
    private String mHost = ""; // 当前页面的 scheme://authority
    /**
     * Non-null only between startRecording and stopRecording; both of them release it and clear
     * the field.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Every later result (permission cancel, user cancel, finish, recorder error) is sent through
     * these two fields, and each sender checks that both are non-null first.
     */
    private CallBackFunction mFunction;
    private NativeResponse mNativeResponse;
    private Gson mGson = new Gson();

    /**
     * 获取事件 ID。
     * @return 事件 ID "Record"。
     */
    @Override
    public String getEventId() {
        return "Record";
    }

    /**
     * 执行录制音频命令。
     * <p>
     * 1. 请求录音权限，授权后显示录音对话框。
     * 2. 录音完成后将文件内容以 Base64 返回给 H5。
     * 3. 仅解析 maxDuration 参数。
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
        Log.d(TAG, "Record command executed");

        // If context is not a PascWebviewActivity the field keeps the value from an earlier call,
        // so the null check below fails only when no call has ever stored one.
        if (context instanceof PascWebviewActivity) {
            mActivity = (PascWebviewActivity) context;
        }
        if (mActivity == null){
            nativeResponse.code = -1;
            nativeResponse.message = "Activity 为空";
            function.onCallBack(mGson.toJson(nativeResponse));
            return;
        }

        // 解析 maxDuration（仅此一个参数）
        int maxDuration = parseMaxDuration(eventBean.map);
        // Worked values: "30" gives 30; a missing key or "abc" gives 0, which becomes 15 below;
        // "-5" is kept as -5, and the dialog then keeps its own limit.
        Log.d(TAG, "maxDuration = " + maxDuration);
        // 命令实例为各页面共用：未给出时恢复默认 15 秒，不沿用上一次的时长
        this.mMaxAudioRecordSeconds = maxDuration != 0 ? maxDuration : 15;

        // 保存回调和响应对象，供后续异步录音流程使用
        mFunction = function;
        // These fields must be set before requestRecordPermission, because its asynchronous
        // consumer and the dialogs read them later.
        mNativeResponse = nativeResponse;
        // 预计算 host，用于后续授权路径添加
        mHost = getFullHostUrl(activity);
        // 请求录音权限，授权后显示录音对话框
        requestRecordPermission();
    }

    /**
     * 显示权限提示对话框
     *
     * @param title            标题
     * @param desc             描述
     * @param resIconId        图标资源 ID
     * @param buttonWrappers   按钮包装器
     * @param isCloseImgVisible 是否显示关闭按钮
     */
    private void showPermissionDialog(String title,
                                      String desc,
                                      int resIconId,
                                      final ButtonWrapper buttonWrappers,
                                      boolean isCloseImgVisible) {
        // The button opens the settings page and sends no callback, so that path leaves the page
        // without a result; only cancelling the dialog reports code -1.
        new PermissionDialogFragment2.Builder()
                .setTitle(title)
                .setCloseImgVisible(isCloseImgVisible)
                .setDesc(desc)
                .setIconResId(resIconId)
                .setButton(buttonWrappers, new DialogFragmentInterface.OnClickListener<PermissionDialogFragment2>() {
                    @Override
                    public void onClick(PermissionDialogFragment2 dialog, int which) {
                        dialog.dismiss();
                        // 打开应用设置页面
                        openAppSettings();
                    }
                })
                .setOnCancelListener(new DialogFragmentInterface.OnCancelListener<PermissionDialogFragment2>() {
                    @Override
                    public void onCancel(PermissionDialogFragment2 dialog) {
                        dialog.dismiss();
                        // 用户取消授权，回调错误信息
                        if (mNativeResponse != null && mFunction != null) {
                            mNativeResponse.code = -1;
                            mNativeResponse.message = "请开启录音权限";
                            mFunction.onCallBack(mGson.toJson(mNativeResponse));
                        }
                    }
                })
                .build()
                .show(mActivity);
    }

    /**
     * 打开应用设置页面
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI carrying this app's package name makes the settings screen open this
        // app's detail page.
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivity(intent);
    }

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {
        b_2 rxPermission = new b_2(mActivity);
        // The Boolean delivered to the consumer picks the branch: true opens the record dialog at
        // once, false shows the explanation dialog with a button leading to settings.
        rxPermission.l(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) throws Exception {
                        if (isGranted) {
                            showRecordAudioDialog();
                        } else {
                            showPermissionDialog(
                                    "录音权限",
                                    "语音输入或上传等功能需要录音权限才可以使用",
                                    R.drawable.ic_record_permission,
                                    ButtonWrapper.wapButton("去授权", R.color.white, R.drawable.selector_primary_button),
                                    true
                            );
                        }
                    }
                });
    }

    /**
     * Returns only scheme and authority of the current page: for a page whose scheme is https and
     * whose authority is a host with port 8080, the result is those two joined by "://", with path
     * and query dropped.
     */
    private String getFullHostUrl(PascWebviewActivity activity) {
        try {
            WebView pascWebView = activity.mWebviewFragment.mWebView;
            String url = pascWebView.getUrl();
            if (TextUtils.isEmpty(url)){
                url = pascWebView.getOriginalUrl();
            }
            if (url == null) url = "";
            // Decoding before parsing means a percent-encoded URL is split on its decoded form.
            url = Uri.decode(url);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String authority = uri.getAuthority();
            // A URL lacking scheme or authority, such as the empty string, falls through to "", as
            // does any exception caught below.
            if (scheme != null && authority != null) {
                return scheme + "://" + authority;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 显示录音对话框
     */
    private void showRecordAudioDialog() {
        RecordAudioDialog recordAudioDialog = new RecordAudioDialog(mActivity);
        // The listener is an inner class, so its callbacks act on this instance's recorder, file
        // and stored callback.
        recordAudioDialog.setOnSelectedListener(new RecordAudioListener());
        if (mMaxAudioRecordSeconds > 0) {
            recordAudioDialog.setMaxAudioRecordSeconds(mMaxAudioRecordSeconds);
        }
        recordAudioDialog.show();
    }

    /**
     * 录音对话框回调监听器
     */
    private class RecordAudioListener implements RecordAudioDialog.OnSelectedListener, Serializable {

        /**
         * Stops and deletes the file, then reports code -3 to the page.
         */
        @Override
        public void onCancel() {
            // 取消录音
            stopRecording();
            // 删除已录制的音频文件
            deleteAudioFile();
            // 用户取消录音，回调错误信息
            if (mNativeResponse != null && mFunction != null) {
                mNativeResponse.code = -3;
                mNativeResponse.message = "用户取消";
                mFunction.onCallBack(mGson.toJson(mNativeResponse));
            }
        }

        /**
         * Stops the recorder but keeps the file and sends no callback.
         */
        @Override
        public void onBack() {
            // 停止录音（不删除文件）
            stopRecording();
        }

        @Override
        public void onStartPlay() {
            // 不需要播放功能，空实现
        }

        @Override
        public void onStopRecord() {
            // 停止录音
            stopRecording();
        }

        @Override
        public void onStopPlay() {
            // 不需要播放功能，空实现
        }

        /**
         * Stopping first ends the recorder's use of the file before it is checked and read; a
         * present file yields code 0 with Base64 data, an absent one code -4.
         */
        @Override
        public void onFinish(boolean isFront, long currLength) {
            // 完成录音
            stopRecording();

            // 判断录音文件是否存在
            if (new File(mFileName).exists()) {
                // 录音完成，返回 Base64 数据给 H5
                if (mNativeResponse != null && mFunction != null) {
                    mNativeResponse.code = 0;
                    mNativeResponse.message = "操作成功";

                    // 添加授权路径
                    String pathWithScheme = "/data://fh5ios.com" + mFileName;
                    // The path registered is the host, a slash, the fixed prefix and the absolute
                    // file path joined together.
                    PascHybrid.getInstance().addAuthorizationPath(mHost + "/" + pathWithScheme);

                    // May be null if reading fails; the response still carries code 0 in that
                    // case.
                    String base64String = encodeBase64File(mFileName);
                    mNativeResponse.data = base64String;

                    String callbackMsg = mGson.toJson(mNativeResponse);
                    Log.d(TAG, "onFinish: " + callbackMsg);

                    mFunction.onCallBack(callbackMsg);
                }
            } else {
                // 录音文件不存在，回调错误信息
                if (mNativeResponse != null && mFunction != null) {
                    mNativeResponse.code = -4;
                    mNativeResponse.message = "录音文件不存在";
                    mFunction.onCallBack(mGson.toJson(mNativeResponse));
                }
            }
        }

        @Override
        public void onStartRecord() {
            // 开始录音
            startRecording();
        }

        @Override
        public void onPausePlay() {
            // 不需要播放功能，空实现
        }

        @Override
        public void onContinuePlay() {
            // 不需要播放功能，空实现
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // The file name is fixed, so each new recording replaces the previous one; Android Q and
        // later write under the app's external files directory, older versions under the cache
        // directory.
        try {
            // 将录音文件放到应用私有目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android Q 及以上使用 getExternalFilesDir
                mFileName = mActivity.getExternalFilesDir(null).getAbsolutePath();
            } else {
                mFileName = mActivity.getCacheDir().getAbsolutePath();
            }
            mFileName += "/audiorecord.amr";

            File recordFile = new File(mFileName);
            // 确保父目录存在
            File parentDir = recordFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            // 如果之前有文件，先删除
            if (recordFile.exists()) {
                // Removing the old file lets the existence check after start reflect only this
                // recording.
                recordFile.delete();
            }

            // 释放之前的 recorder（如果有）
            if (mRecorder != null) {
                try {
                    mRecorder.release();
                } catch (Exception e) {
                    Log.e(TAG, "Error releasing previous recorder: " + e.getMessage());
                }
                mRecorder = null;
            }

            // MediaRecorder needs this order (source, format, encoder, output file, prepare,
            // start); calling these out of order throws IllegalStateException.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFileName);

            // prepare and start，捕获可能的异常
            mRecorder.prepare();
            mRecorder.start();
            // 再次确保文件已被创建
            if (!recordFile.exists()) {
                Log.e(TAG, "Failed to create audio file: " + mFileName);
                handleError("录音文件创建失败");
            }
        } catch (IOException e) {
            Log.e(TAG, "recorder prepare() failed: " + e.getMessage());
            handleError("录音准备失败：" + e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, "recorder start() failed: " + e.getMessage());
            handleError("录音启动失败：" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "recorder unexpected error: " + e.getMessage());
            handleError("录音发生未知错误：" + e.getMessage());
        }
    }


    /**
     * 删除已录制的音频文件
     */
    private void deleteAudioFile() {
        if (mFileName != null) {
            File file = new File(mFileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // Stop and release sit in separate try blocks so a failing stop still releases; clearing
        // the field makes a second call do nothing.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException stopException) {
                // stop() 可能抛出 RuntimeException，仅记录日志
                Log.e(TAG, "recorder stop() failed: " + stopException.getMessage());
            } catch (Exception e) {
                // 捕获其他异常
                Log.e(TAG, "recorder unexpected error on stop: " + e.getMessage());
            }
            try {
                mRecorder.release();
            } catch (Exception e) {
                // 再次捕获释放时的异常，确保资源回收不崩溃
                Log.e(TAG, "recorder release() failed: " + e.getMessage());
            }
            mRecorder = null;
        }
    }

    /**
     * 将本地文件路径编码为 Base64 字符串
     *
     * @param localPath 本地文件绝对路径
     * @return 文件内容的 Base64 字符串；文件不存在或读取失败返回 null
     */
    public static String encodeBase64File(String localPath) {
        // Static and independent of the recording state, so it can encode any readable file path.
        File file = new File(localPath);
        if (!file.exists()) {
            Log.e(TAG, "encodeBase64File: file does not exist: " + localPath);
            return null;
        }

        // Buffer size is the file length cast to int.
        byte[] buffer = new byte[(int) file.length()];
        try (InputStream inputFile = new FileInputStream(file)) {
            // The file is read with a single read call into the buffer.
            inputFile.read(buffer);
            // NO_WRAP omits line breaks; a 1000-byte file gives ceil(1000 / 3) * 4 = 1336
            // characters.
            String base64String = Base64.encodeToString(buffer, Base64.NO_WRAP);
            Log.d(TAG, "encodeBase64File: size=" + file.length() + ", base64 length=" + base64String.length());
            return base64String;
        } catch (IOException e) {
            Log.e(TAG, "encodeBase64File failed: " + e.getMessage());
            return null;
        }
    }

    public static class AudioResult {
        /**
         * Gson writes these fields under the names given in the annotations.
         */
        @SerializedName("amrPath")
        public String amrPath;
        @SerializedName("amrBase64")
        public String amrBase64;
        @SerializedName("tempFilePath")
        public String tempFilePath;
        @SerializedName("duration")
        public long duration;
    }

    /**
     * Returns 0 for a null map, a missing key or text that is not an integer; execute treats 0 as
     * the 15-second default.
     */
    private int parseMaxDuration(Map<String, String> params) {
        if (params == null) {
            return 0;
        }
        String maxDuration = "0";
        try {
            // A key mapped to null makes getOrDefault return null, and parseInt(null) throws
            // NumberFormatException, which also yields 0.
            maxDuration = params.getOrDefault("maxDuration", "0");
            return Integer.parseInt(maxDuration);
        } catch (NumberFormatException e) {
            Log.w(TAG, "Invalid maxDuration: " + maxDuration);
            return 0;
        }
    }

    /**
     * Shared failure path for startRecording: removes any partial file and reports code -4 with
     * the given message.
     */
    private void handleError(String errorMessage) {
        // 删除可能存在的临时文件
        deleteAudioFile();
        if (mNativeResponse != null && mFunction != null) {
            mNativeResponse.code = -4;
            mNativeResponse.message = errorMessage;
            mFunction.onCallBack(mGson.toJson(mNativeResponse));
        }
    }

}
