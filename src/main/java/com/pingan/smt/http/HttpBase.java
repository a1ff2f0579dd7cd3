package com.pingan.smt.http;

/**
 * 接口统一返回结构：code 为 "200" 表示成功，data 为业务数据，msg 为提示信息。
 */
public class HttpBase<T> {
    public String code;
    public String msg;
    public T data;
}
