// Stand-in for the Pangle SDK's express banner ad (TTNativeExpressAd): a blue placeholder with close and dislike controls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class e0 {
    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private b_2 listener;
    private n.a_2 dislike;
    private View view;

    e0(Context context, float widthDp, float heightDp) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public interface b_2 {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Always reports render success and never onRenderFail, which the SDK calls when rendering
     * fails; onAdShow follows one main-thread post later.
     */
    public void render() {
        View v = getExpressAdView();
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(v, widthDp, heightDp);
            StandIn.post(() -> {
                if (listener != null) listener.onAdShow(v, 2);
            });
        });
    }

    /** Releases the ad: its view leaves the screen and no more events are reported. */
    public void destroy() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        listener = null;
        dislike = null;
    }

    /**
     * The slide interval is ignored; the SDK uses it to rotate the banner's ads.
     */
    public void setSlideIntervalTime(int ms) {
    }

    public void setExpressInteractionListener(b_2 listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = StandIn.view(context, "Banner 广告（占位）", 0xFF1E88E5,
                    () -> {
                        if (listener != null) listener.onAdClicked(view, 2);
                    },
                    () -> select(0, "关闭"), dislike == null ? null : () -> select(1, "不感兴趣"));
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (heightDp * context.getResources().getDisplayMetrics().density)));
        }
        return view;
    }

    public void setDislikeCallback(Activity activity, n.a_2 callback) {
        dislike = callback;
    }

    /** Closing or disliking goes to the dislike callback; without one the view just leaves. */
    private void select(int index, String reason) {
        if (dislike != null) {
            dislike.onSelected(index, reason, false);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
