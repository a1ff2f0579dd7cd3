// Stand-in for the framework library's response envelope (com.garneren.lib.net.resp).
package com.garneren.lib.net.resp;

public class BaseV2Resp<T> {
    public String code;
    public String msg;
    public T data;
}
