// Stand-in for the web container's reply to a page (com.garneren.lib.smtbrowser): serialised with Gson.
package com.garneren.lib.smtbrowser.entity;

public class NativeResponse<T> {
    public int code;
    public String message;
    public T data;
}
