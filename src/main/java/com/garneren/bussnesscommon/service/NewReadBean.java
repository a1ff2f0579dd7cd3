/*
 * Holds one news read record as public fields, with no behavior.
 */
package com.garneren.bussnesscommon.service;

/**
 * 新闻阅读记录：标题、阅读时间（毫秒）与新闻链接。
 */
public class NewReadBean {
    public String title;
    public long time;
    public String link;
}
