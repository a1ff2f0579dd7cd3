package com.pingan.smt.behavior.web;

import android.content.Context;

import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.pingan.smt.bean.WebEventBean;

/**
 * WebView事件命令接口
 */
public interface WebEventCommand {
    /**
     * 执行命令
     */
    void execute(Context context, PascWebviewActivity activity, WebEventBean event, CallBackFunction callBackFunction, NativeResponse response);

    /**
     * 获取关联的事件ID
     */
    String getEventId();
}
