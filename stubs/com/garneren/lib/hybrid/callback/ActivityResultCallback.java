// Stand-in for the web container's activity-result hook (com.garneren.lib.hybrid).
package com.garneren.lib.hybrid.callback;

import android.content.Intent;

public interface ActivityResultCallback {
    void activityResult(int requestCode, int resultCode, Intent data);
}
