/*
 * Extends the display events with a reward-verification result.
 */
package com.pingan.smt.ads.callback;

import android.os.Bundle;

public interface RewardCallback extends AdShowCallback {
    void onRewardVerified(boolean rewardVerify, int rewardAmount, Bundle extra);
}
