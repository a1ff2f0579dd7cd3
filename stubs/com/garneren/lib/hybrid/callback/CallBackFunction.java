// Stand-in for the web container's reply channel (com.garneren.lib.hybrid): hands a JSON reply back to the page.
package com.garneren.lib.hybrid.callback;

public interface CallBackFunction {
    void onCallBack(String json);
}
