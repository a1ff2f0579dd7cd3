// Stand-in for the fingerprint module's result callback (com.garneren.business.businessfingerprint).
package com.garneren.business.businessfingerprint;

public interface CallBack {
    void onCallback(int result);
}
