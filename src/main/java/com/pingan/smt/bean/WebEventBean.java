/*
 * Plain holder for a web event's fields, with no behavior of its own.
 */
package com.pingan.smt.bean;

import java.util.Map;

/**
 * 页面通过 web 事件桥发来的事件：事件 ID、标签、附加参数与音频地址。
 */
public class WebEventBean {
    public String eventId;
    public String label;
    public Map<String, String> map;
    public String url;
}
