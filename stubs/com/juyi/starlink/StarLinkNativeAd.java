// Stand-in for the StarLink native ad: a list of placeholder ad views.
package com.juyi.starlink;

import android.app.Activity;

import com.juyi.starlink.domain.StarLinkError;
import com.juyi.starlink.domain.StarLinkNativeData;
import com.juyi.starlink.listener.StarLinkNativeAdLoadListener;
import com.juyi.starlink.req.NativeStarLinkRequest;

import java.util.ArrayList;
import java.util.List;

public class StarLinkNativeAd {
    private final Activity activity;
    private final NativeStarLinkRequest request;
    private final List<StarLinkNativeData> data = new ArrayList<>();

    public StarLinkNativeAd(Activity activity, NativeStarLinkRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void loadNativeAd(StarLinkNativeAdLoadListener listener) {
        StarLinkError error = StarLinkAds.check(activity, request.posId);
        StarLinkAds.MAIN.post(() -> {
            if (error != null) {
                listener.onError(error, request.posId);
                return;
            }
            data.clear();
            for (int i = 1; i <= request.count; i++) {
                data.add(new StarLinkNativeData(StarLinkAds.placeholder(activity, "StarLink 信息流广告 " + i,
                        0xFFF8BBD0, false, () -> { })));
            }
            listener.onFeedAdLoad(request.posId);
        });
    }

    public List<StarLinkNativeData> getNativeListData() {
        return data;
    }
}
