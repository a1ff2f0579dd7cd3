package com.pingan.smt.event;

/**
 * 启动流程事件。
 */
public class LaucherEvent {
}
