// Stand-in for the Pangle SDK's dislike (TTAdDislike) and its callback.
package com.bytedance.sdk.openadsdk;

public interface n {
    interface a_2 {
        void onSelected(int index, String msg, boolean enforce);

        void onCancel();

        void onShow();
    }
}
