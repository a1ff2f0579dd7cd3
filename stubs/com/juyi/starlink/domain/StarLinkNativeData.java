// Stand-in for one StarLink native ad: a placeholder view, shown once rendered.
package com.juyi.starlink.domain;

import android.view.View;

public class StarLinkNativeData {
    private final View adView;

    public StarLinkNativeData(View adView) {
        this.adView = adView;
        adView.setVisibility(View.INVISIBLE);
    }

    public void render() {
        adView.setVisibility(View.VISIBLE);
    }

    public View getExpressAdView() {
        return adView;
    }
}
