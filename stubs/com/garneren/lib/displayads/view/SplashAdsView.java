// Stand-in for the display-ads module's splash view contract (com.garneren.lib.displayads.view).
package com.garneren.lib.displayads.view;

import com.garneren.lib.displayads.bean.AdsBean;

public interface SplashAdsView {
    /** Seconds left of the ad. */
    void showCountdown(long time);

    void onClickSkip();

    void countDownFinish();

    void handleClick(AdsBean adsBean);
}
