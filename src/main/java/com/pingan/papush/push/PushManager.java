/*
 * A static push SDK entry point: every public method is static and shares one application Context
 * in ctx, which initPAPush, initPush or startPushService sets. Calls that change tags, aliases,
 * message styles or the ignore flag go through innerRun: it runs them at once while
 * com.pingan.papush.push.b.a_2.a() is true, and otherwise queues them in taskQ. startPushService
 * starts a daemon worker that polls that condition and then drains the queue. setHeartbeatEnabled
 * holds its broadcast in delayedTasks while ctx is null, and startPushService runs those tasks
 * after it sets ctx. Methods that pass ctx pass null if they are called before any of these entry
 * points.
 */
package com.pingan.papush.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pingan.papush.base.PushLog;
import com.pingan.papush.push.a.a_2;
import com.pingan.papush.push.b.b_2;
import com.pingan.papush.push.b.c_2;
import com.pingan.papush.push.net.CustomerPushSetCallback;
import com.pingan.papush.push.service.PushBaseNotificationBuilder;
import com.pingan.papush.push.service.PushDataReceiver;
import com.pingan.papush.push.service.PushNotificationListener;
import com.pingan.papush.push.service.PushReceiverListener;
import com.pingan.papush.push.util.e;
import com.pingan.papush.push.util.m;
import com.pingan.papush.push.util.n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

/**
 * 推送对外接口类
 */
public class PushManager
{
    private static String TAG = "PAPush.PushManager";

    /**
     * 请保证在应用启动时调用此方法
     *
     * @param context
     */
    public static void initPAPush(Application context) {
        // The null check comes first because the next step calls getApplicationContext, so an
        // IllegalArgumentException with a clear message replaces a NullPointerException.
        if (context == null) {
            throw new IllegalArgumentException("[mpush] initPAPush error, context is required");
        }
        PushLog.i(TAG, "PushManager initPAPush...");
        // Stores the application context rather than the given object and replaces any earlier
        // value, so every later static call uses this context.
        ctx = context.getApplicationContext();
        m.a(context);
        a_2.c(ctx);
    }

    /**
     * Sets ctx the same way as initPAPush, but makes only one further call and writes no log line.
     */
    public static void initPush(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("[mpush] initPush error, context is required");
        }
        ctx = context.getApplicationContext();
        a_2.a(ctx);
    }

    /**
     * 请保证在app进程的application onCreate时调用此方法，即在所有可能打开的activity之前
     *
     * @param context 上下文
     */
    @Deprecated
    public static void startPushService(Context context) {
        // Passing a null listener registers no receiver listener, and the three-argument overload
        // then runs with isNetworkChange set to true.
        startPushService(context, null);
    }

    /**
     * With delay > 0 the runnable and the delay go to b_2.a, and that runnable posts the start to
     * the main looper, so startPushService runs on the main thread whatever thread runs the outer
     * runnable. With delay 0 or below, the start runs at once on the caller's thread.
     */
    public static void startPushServiceDelay(final Context context, final PushReceiverListener receiverListener, long delay) {
        if (delay > 0) {
            b_2.a(new Runnable() {
                @Override
                public void run() {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PushManager.startPushService(context, receiverListener);
                        }
                    });
                }
            }, delay);
        } else {
            startPushService(context, receiverListener);
        }
    }

    public static void startPushService(Context context, PushReceiverListener receiverListener) {
        startPushService(context, receiverListener, true);
    }

    /**
     * The steps run in order: log, null check, gate m.o, set ctx, config check, register the
     * listener, call a_2.b, start a worker, optionally call m.p, then flush delayedTasks. If m.o
     * fails, the method returns before ctx is set, so delayed heartbeat tasks stay queued and no
     * worker starts. Each call that gets past the config check starts a new worker thread.
     */
    public static void startPushService(Context context, PushReceiverListener receiverListener, boolean isNetworkChange) {
        // getPushId runs before the null check but catches any Throwable, so a null context still
        // reaches the IllegalArgumentException below.
        PushLog.i(TAG, getSDKVersion() + " PushManager startPushService..." + getPushId(context));
        if (context == null) {
            throw new IllegalArgumentException("[mpush] start service error, context is required");
        }
        if (!m.o(context)) {
            return;
        }
        // ctx is set before the config check, so it stays set even when that check fails and the
        // method returns early.
        PushManager.ctx = context.getApplicationContext();
        String pushResult = m.i(ctx);
        // A non-null result from m.i is handed to m.c with a title string and stops the start, so
        // no listener, no worker and no delayed task runs.
        if (pushResult != null) {
            m.c(ctx, "PUSH SDK配置出错", pushResult);
            return;
        }
        if (receiverListener != null) {
            // This works only because ctx was assigned just above; setReceiverListener does
            // nothing while ctx is null. Passing true maps to priority -1.
            setReceiverListener(receiverListener, true);
        }
        a_2.b(ctx);
        startWorker();
        if (isNetworkChange) {
            m.p(context);
        }
        // 执行推迟执行的任务
        executeDelayedTasks();
    }

    /**
     * 设置调试模式
     *
     * @param isDebug
     */
    public static void setDebugMode(boolean isDebug) {
        // Passes ctx directly, with no queuing, so calling this before init passes null.
        a_2.a(ctx, isDebug);
    }

    /**
     * 上传当前用户的uid
     *
     * @param uid
     * @param customerPushSetCallback
     */
    public static void uploadUid(String uid, String tag, CustomerPushSetCallback customerPushSetCallback) {
        a_2.a(ctx, uid, tag, customerPushSetCallback);
    }

    /**
     * <pre> 设置是否忽略通知push，true，不接收通知，false接收通知</pre>
     *
     * @param ignore
     * @param callback
     */
    public static void setIgnorePush(boolean ignore, CustomerPushSetCallback callback) {
        // Sent through innerRun, so until the condition holds the call waits in taskQ and the
        // callback is not invoked.
        innerRun(new Runnable() {
            @Override
            public void run() {
                a_2.a(ctx, ignore, callback);
            }
        });
    }

    @Deprecated
    public static void setIgnorePush(final boolean ignore) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                a_2.b(ctx, ignore);
            }
        });
    }

    /**
     * Needs no context and no queue, so it takes effect even before init.
     */
    public static void setIgnoreAllPush(boolean ignore) {
        m.c(ignore);
    }

    public static boolean getIgnoreAllPush() {
        return m.i();
    }

    /**
     * 设置通知显示样式
     */
    public static void addNoPushMsgStyle(final CustomerPushSetCallback callback, final String... tagIds) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                a_2.b(ctx, callback, tagIds);
            }
        });
    }

    /**
     * Unlike addNoPushMsgStyle, this calls straight through on the caller's thread, even while
     * innerRun would still queue.
     */
    public static void removeNoPushMsgStyle(CustomerPushSetCallback callback, String... tagIds) {
        a_2.c(ctx, callback, tagIds);
    }

    /**
     * <pre>     设置tag</pre>
     *
     * @param tag
     * @param customerPushSetCallback
     */
    public static void setTag(final CustomerPushSetCallback customerPushSetCallback, final String... tag) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                a_2.a(ctx, customerPushSetCallback, tag);
            }
        });
    }

    /**
     * <pre>     设置tag</pre>
     *
     * @param tag
     */
    @Deprecated
    public static void setTag(final String... tag) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                a_2.a(ctx, tag);
            }
        });
    }

    /**
     * The false argument is the same one the deprecated removeTag overload passes. The call runs
     * through innerRun.
     */
    public static void removeTag(CustomerPushSetCallback callback, final String... tag) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                c_2.a(ctx, false, callback, tag);
            }
        });
    }

    /**
     * <pre>     清空tag</pre>
     *
     * @param callback
     */
    public static void clearTag(CustomerPushSetCallback callback) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                c_2.a(ctx, callback);
            }
        });
    }

    /**
     * 不缓存地设置tag并回调
     */
    public static void setTagNoCache(final boolean emptyPreTag, final CustomerPushSetCallback callback, final String... tags) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                c_2.d(ctx, emptyPreTag, callback, tags);
            }
        });
    }

    /**
     * 不缓存地设置要展示或者屏蔽的通知样式并回调
     *
     * @param ignore
     * @param ids
     */
    public static void setNoPushMsgStyleNoCache(final boolean ignore, final CustomerPushSetCallback callback, final String... ids) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                c_2.e(ctx, ignore, callback, ids);
            }
        });
    }

    /**
     * 不缓存地设置别名并回调
     *
     * @param alias
     * @param callback
     */
    public static void setAliasNoCache(final String alias, final CustomerPushSetCallback callback) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                c_2.b(ctx, alias, callback);
            }
        });
    }

    /**
     * 设置自定义视图
     *
     * @param customPushViews
     */
    public static void setCustomViews(final Map<String, Class> customPushViews) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                c_2.a(ctx, customPushViews);
            }
        });
    }

    public static boolean checkValid(Context context, String appKey) {
        return com.pingan.papush.push.service.e.a(context, appKey);
    }

    /**
     * Any Throwable is logged and turned into null, so callers must treat null as failure or
     * absence.
     */
    public static String getPushId(Context context) {
        try {
            return m.a(context);
        } catch (Throwable e) {
            PushLog.e(TAG, "get push id err " + e.toString());
            return null;
        }
    }

    public static String getA3id(Context context) {
        try {
            return m.r(context);
        } catch (Throwable e) {
            PushLog.e(TAG, "get getA3id err " + e.toString());
            return null;
        }
    }

    /**
     * A fixed string, also prefixed to the startPushService log line.
     */
    public static String getSDKVersion() {
        return "2.3.3";
    }

    /**
     * 设置通知栏的徽标
     *
     * @param context
     * @param badgeNumber
     * @return
     */
    public static boolean setBadgeCount(Context context, int badgeNumber) {
        return m.a(context, badgeNumber);
    }

    /**
     * Does nothing silently while ctx is null or m.o(ctx) fails, so call it after init or start.
     * useSuper true passes -1 and false passes 0. Any Throwable is swallowed without a log line.
     */
    public static void setNotificationListener(PushNotificationListener notificationListener, boolean useSuper) {
        try {
            if (ctx != null) {
                if (m.o(ctx)) {
                    a_2.a(notificationListener, useSuper ? -1
                            : 0);
                    PushLog.i(TAG, "setNotificationListener success");
                }
            }
        } catch (Throwable e) {
            // 忽略
        }
    }

    /**
     * Unlike the setter, this needs no ctx and catches only Exception, logging its message. Errors
     * still propagate.
     */
    public static void removeNotificationListener(PushNotificationListener notificationListener) {
        try {
            a_2.a(notificationListener);
            PushLog.i(TAG, "removeNotificationListener success");
        }catch (Exception e){
            PushLog.e(TAG, "removeNotificationListener Error: " + e.getMessage());
        }
    }

    public static void clearNotificationListener() {
        try {
            a_2.b();
            PushLog.i(TAG, "clearNotificationListener success");
        }catch (Exception e){
            PushLog.e(TAG, "clearNotificationListener Error: " + e.getMessage());
        }
    }

    /**
     * Mirrors setNotificationListener: it is skipped while ctx is null or m.o fails, useSuper maps
     * to -1 or 0, and throwables are ignored. startPushService calls it with true after setting
     * ctx.
     */
    public static void setReceiverListener(PushReceiverListener receiverListener, boolean useSuper) {
        try {
            if (ctx != null) {
                if (m.o(ctx)) {
                    a_2.a(receiverListener, useSuper ? -1
                            : 0);
                    PushLog.i(TAG, "setReceiverListener success");
                }
            }
        } catch (Throwable e) {
            // 忽略
        }
    }

    public static void removeReceiverListener(PushReceiverListener receiverListener) {
        try {
            a_2.a(receiverListener);
            PushLog.i(TAG, "removeReceiverListener success");
        }catch (Exception e){
            PushLog.e(TAG, "removeReceiverListener Error: " + e.getMessage());
        }
    }

    public static void clearReceiverListener() {
        try {
            a_2.a();
            PushLog.i(TAG, "clearReceiverListener success");
        }catch (Exception e){
            PushLog.e(TAG, "clearReceiverListener Error: " + e.getMessage());
        }
    }


    /**
     * Calls e.a().b() with no context.
     */
    public static void allowPushClickEvent() {
        e.a().b();
    }


    /**
     * 设置是否忽略徽标
     *
     * @param enable
     */
    public static void setIgnoreBadge(boolean enable) {
        m.b(enable);
    }

    public static void clearNotification(Context context) {
        m.t(context);
    }

    /**
     * 限制一段时间内展示的通知数量
     *
     * @param intervalMinutes     间隔的时间
     * @param hasReachMaximumMsgs 超过间隔+产生消息数
     */
    public static void setLimitNofityCount(int intervalMinutes, long hasReachMaximumMsgs) {
        // Forwards unchanged to the overload with the corrected spelling.
        setLimitNotifyCount(intervalMinutes, hasReachMaximumMsgs);
    }

    public static void setLimitNotifyCount(int intervalMinutes, long hasReachMaximumMsgs) {
        m.a(intervalMinutes, hasReachMaximumMsgs);
    }

    /**
     * 设置alias
     *
     * @param alias
     */
    @Deprecated
    public static void setAlias(final String alias) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                c_2.b(ctx, alias);
            }
        });
    }

    /**
     * 设置alias
     *
     * @param alias
     */
    public static void setAlias(final String alias, final CustomerPushSetCallback callback) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                c_2.a(ctx, alias, callback);
            }
        });
    }

    /**
     * 设置是否启用心跳，ctx 尚未初始化时推迟到启动推送服务时执行
     *
     * @param isEnable
     */
    public static synchronized void setHeartbeatEnabled(final boolean isEnable) {
        // synchronized on the class, the same lock executeDelayedTasks holds, so a task cannot be
        // added while the list is being run and cleared. For example, setHeartbeatEnabled(false)
        // before start queues one task, and startPushService later broadcasts false. Two calls
        // before start broadcast both values, in call order.
        if (ctx == null) {
            PushLog.e(TAG, "setHeartbeatEnabled ctx null");
            delayedTasks.add(new Runnable() {
                @Override
                public void run() {
                    sendHeartbeatBroadcast(isEnable);
                }
            });
            return;
        }

        sendHeartbeatBroadcast(isEnable);
    }

    /**
     * Checks ctx again because it runs both directly and from the delayed list.
     */
    private static void sendHeartbeatBroadcast(boolean isEnable) {
        if (ctx == null) {
            PushLog.e(TAG, "sendHeartbeatBroadcast ctx null");
            return;
        }
        Intent intent = new Intent("android.papush.action.intent.DATA");
        // Setting both the package and the explicit PushDataReceiver class delivers the broadcast
        // only to that receiver in this app, not to other apps listening for the action.
        intent.setPackage(ctx.getPackageName());
        intent.setClass(ctx, PushDataReceiver.class);
        intent.putExtra("isHeartbeatEnabled", isEnable);
        ctx.sendBroadcast(intent);
    }

    // 执行推迟执行的任务
    private static synchronized void executeDelayedTasks() {
        // Called at the end of startPushService, after ctx is set, so queued heartbeat broadcasts
        // are not dropped. Runs on the caller's thread, under the same lock as the queuing in
        // setHeartbeatEnabled. If a task throws, the exception leaves
        // startPushService and the list is not cleared, so those tasks run again on the next
        // start.
        if (delayedTasks.size() != 0) {
            for (Runnable task : delayedTasks) {
                task.run();
            }
        }
        delayedTasks.clear();
    }

    // 用于存放暂存的任务
    private static final List<Runnable> delayedTasks = new ArrayList<Runnable>();

    /**
     * The monitor for taskQ, shared by innerRun and every worker thread.
     */
    private static final String lockObj = "lockObj";
    /**
     * LinkedList is not thread-safe, so every add and poll happens inside synchronized(lockObj).
     */
    private static final Queue<Runnable> taskQ = new LinkedList<>();

    private static void innerRun(Runnable runnable) {
        // When the condition holds, the task runs on the caller's thread, and any Throwable is
        // logged instead of reaching the caller.
        if (com.pingan.papush.push.b.a_2.a()) {
            try {
                runnable.run();
            } catch (Throwable e) {
                PushLog.e(TAG, e.toString());
            }
        } else {
            // Only a worker thread drains this queue. A task queued before any startPushService
            // call waits until startPushService starts a worker. The condition is read again under
            // the lock: a worker that has drained and exited leaves it true, so the task runs now.
            synchronized (lockObj) {
                if (!com.pingan.papush.push.b.a_2.a()) {
                    taskQ.add(runnable);
                    return;
                }
            }
            // Reached only after the re-check under the lock found the condition true. The
            // recursive call then takes the direct branch outside the lock.
            innerRun(runnable);
        }
    }

    /**
     * Each worker checks the condition, sleeps 60000 ms while it is false, then drains taskQ once
     * and exits. A queued task can therefore wait up to a minute after the condition turns true.
     * An interrupt ends the worker without draining. The daemon flag keeps a waiting worker from
     * holding the process open.
     */
    private static void startWorker() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                while (!com.pingan.papush.push.b.a_2.a()) {
                    try {
                        Thread.sleep(INTERVAL_MILLI_SECOND);
                    } catch (InterruptedException e) {
                        PushLog.e(TAG, e.toString());
                        return;
                    }
                }
                // Tasks run while lockObj is held, so a caller in innerRun that needs the lock
                // waits until the drain ends. When several workers exist, the lock ensures each
                // queued task is polled and run only once.
                synchronized (lockObj) {
                    Runnable runnable = taskQ.poll();
                    while (runnable != null) {
                        try {
                            runnable.run();
                        } catch (Throwable e) {
                            PushLog.e(TAG, e.toString());
                        }
                        runnable = taskQ.poll();
                    }
                }
            }
        };
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * A null intent yields a new empty Intent, so this branch never returns null.
     */
    private static Intent parseMsgFromIntent(Intent intent) {
        if (intent == null) {
            return new Intent();
        }
        return m.a(intent);
    }

    public static boolean isADRTypeMsg(JSONObject msgObj) {
        return m.a(msgObj);
    }

    /**
     * Same check as the JSONObject overload, but for a string map of extras.
     */
    public static boolean isADRTypeMsg(Map<String, String> extras) {
        return m.a(extras);
    }

    /**
     * 获取免打扰状态
     *
     * @return
     */
    public static boolean getNoDisturbStatus() {
        return m.e();
    }

    /**
     * 设置免打扰状态
     */
    public static void setNoDisturbStatus(boolean status) {
        // Uses the shared ctx, so it needs an earlier init or start.
        m.a(ctx, status);
    }

    /**
     * getNoDisturbTime 获取免打扰时间
     * @return 免打扰开始和结束时间
     */
    public static HashMap<String, Integer> getNoDisturbTime() {
        return m.f();
    }

    /**
     * 设置免打扰时间
     * @param beginHour 开始小时, beginMin 开始分钟, endHour 结束小时, endMin 结束分钟, eg. setNoDisturbTime(17, 30, 8, 30)
     */
    public static void setNoDisturbTime(int beginHour, int beginMin, int endHour, int endMin) {
        // The hour and minute values go to a_2.a together with ctx, and nothing here checks their
        // range.
        a_2.a(ctx, beginHour, beginMin, endHour, endMin);
    }

    public static void setCertificateVerifyEnabled(boolean enable) {
        m.e(enable);
    }

    public static void setEnableLocation(boolean enable) {
        m.d(enable);
    }


    public static void setXMPushSetting(String action, String value) {
        m.a(action, value);
    }

    /**
     * A single-method callback that receives a context and a JSON message.
     */
    public interface UrlNotFoundListener{
        public void operate(Context context, JSONObject message);
    }

    public static void setUrlNotFoundListener(UrlNotFoundListener listener){

    }

    public static void setOPPushSetting(String action, String value) {
        m.b(action, value);
    }

    public static void setMZPushSetting(String action, String value) {
        m.c(action, value);
    }

    public static void setONotificationChannel(String appId, String appKey) {
        m.d(appId, appKey);
    }


    public static void setNotificationBuilder(PushBaseNotificationBuilder builder) {
    }

    /**
     * Null until initPAPush, initPush, or a startPushService call that gets past the null check
     * and the m.o gate.
     */
    private static Context ctx;
    /**
     * 60 * 1000 = 60000 ms, the worker's sleep between checks of the condition.
     */
    private static final int INTERVAL_MILLI_SECOND = 60 * 1000;

    /**
     * Uses the context passed in, not ctx, so it works even if ctx was never set.
     */
    public static void unRegisterBaseReceiver(Context context) {
        a_2.e(context);
    }


    /**
     * Queued through innerRun like the other tag calls, so it runs only once the condition holds.
     */
    @Deprecated
    public static void ensureTag(final String... ensureTag) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                a_2.a(ctx, ensureTag);
            }
        });
    }

    /**
     * Passes false with no callback, the same as the callback variant of removeTag.
     */
    @Deprecated
    public static void removeTag(final String... tag) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                c_2.a(ctx, false, tag);
            }
        });
    }

    /**
     * emptyPreTag goes straight to c_2.a. The call runs through innerRun.
     */
    @Deprecated
    public static void tag(final boolean emptyPreTag, final String... tag) {
        innerRun(new Runnable() {
            @Override
            public void run() {
                c_2.a(ctx, emptyPreTag, tag);
            }
        });
    }

    /**
     * 添加url参数替换映射
     *
     * @param key   可替换的key
     * @param value 替换的value
     */
    public static void addMapService(String key, String value) {
        // Needs no context or queue, so a mapping can be added before init.
        n.a(key, value);
    }

    public static void requestPermissions(Activity activity) {
    }
}
