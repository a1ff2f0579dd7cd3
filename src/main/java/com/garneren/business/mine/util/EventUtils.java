/*
 * Forwards a custom tracking event to the statistics manager, always passing "app" as the third
 * argument.
 */
package com.garneren.business.mine.util;

import com.garneren.lib.statistics.StatisticsManager;

import java.util.Map;

/**
 * 自定义埋点事件
 */
public class EventUtils {
    public static void onEvent(String eventId, String label, Map<String, String> map) {
        StatisticsManager.getInstance().onEvent(eventId, label, "app", map);
    }
}
