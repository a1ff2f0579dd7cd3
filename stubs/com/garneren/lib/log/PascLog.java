// Stand-in for the framework library's log (com.garneren.lib.log): writes to android.util.Log.
package com.garneren.lib.log;

import android.util.Log;

public class PascLog {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
