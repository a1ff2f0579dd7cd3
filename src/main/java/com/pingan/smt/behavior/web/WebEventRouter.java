/*
 * Keeps a process-wide map from event id to command. A static block fills it when the class loads,
 * and the static register, unregister and clear methods change it at runtime. handler parses the
 * page's JSON into a WebEventBean and picks the command stored under its eventId, or else the one
 * under "default", then runs it. It passes the context as the activity only when it is a
 * PascWebviewActivity, and null otherwise.
 */
package com.pingan.smt.behavior.web;

import android.content.Context;
import android.util.Log;

import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.pingan.smt.bean.WebEventBean;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView事件路由器，管理所有事件命令的注册和分发
 */
public class WebEventRouter implements BehaviorHandler {
    private static final String TAG = "WebEventRouter";
    /**
     * Shared by every router instance and the static methods; a later put under the same id
     * replaces the earlier command.
     */
    private static final Map<String, WebEventCommand> sCommandMap = new HashMap<>();

    static {
        // 注册静态命令
        registerCommand(new LogEventCommand());
        registerCommand(new RecordAudioCommand());
        registerCommand(new PlayAudioCommand());
        registerCommand(new CloseAudioCommand());
        registerCommand(new StarLinkCommand());
    }

    /**
     * 页面 web 事件入口：data 解析为 WebEventBean，按 eventId 分发，未注册的事件交给 "default" 命令
     */
    @Override
    public void handler(Context context, String data, CallBackFunction function, NativeResponse response) {
        WebEventBean event = new Gson().fromJson(data, WebEventBean.class);
        WebEventCommand command = hasCommand(event.eventId) ? getCommand(event.eventId) : getCommand("default");
        command.execute(context, context instanceof PascWebviewActivity ? (PascWebviewActivity) context : null,
                event, function, response);
    }

    /**
     * 注册事件命令
     *
     * @param command 要注册的命令实例
     */
    public static void registerCommand(WebEventCommand command) {
        if (command == null) {
            return;
        }

        String eventId = command.getEventId();
        // Commands whose own id is null or empty are skipped without being stored.
        if (eventId == null || eventId.isEmpty()) {
            return;
        }

        sCommandMap.put(eventId, command);
        Log.d(TAG, "Register command: " + eventId);
    }

    /**
     * 根据事件ID获取对应的命令
     *
     * @param eventId 事件ID
     * @return 对应的命令实例，如果不存在则返回null
     */
    public static WebEventCommand getCommand(String eventId) {
        return sCommandMap.get(eventId);
    }

    /**
     * 检查是否有对应的命令处理该事件
     *
     * @param eventId 事件ID
     * @return 是否存在对应的命令
     */
    public static boolean hasCommand(String eventId) {
        return sCommandMap.containsKey(eventId);
    }

    /**
     * 清除所有注册的命令
     */
    public static void clearCommands() {
        // This also drops the commands added by the static block, which runs once per class load
        // and so does not restore them.
        sCommandMap.clear();
        Log.d(TAG, "Clear all commands");
    }

    /**
     * 删除指定事件ID的命令
     *
     * @param eventId 要删除的事件ID
     */
    public static void unregisterCommand(String eventId) {
        if (eventId != null) {
            sCommandMap.remove(eventId);
            Log.d(TAG, "Unregister command: " + eventId);
        }
    }

    /**
     * 动态添加命令（支持运行时注册）
     */
    public static void registerCommand(String eventId, WebEventCommand command) {
        // Unlike the one-argument form, the key comes from the caller, so one command can be
        // stored under several ids or under an id other than its own getEventId.
        if (eventId == null || eventId.isEmpty() || command == null) {
            return;
        }
        sCommandMap.put(eventId, command);
        Log.d(TAG, "Dynamic register command: " + eventId);
    }
}
