// Stand-in for the fingerprint module's result check (com.garneren.business.businessfingerprint.b_2).
package com.garneren.business.businessfingerprint;

public class b_2 {
    /** Whether a check result lets the user in. */
    public static boolean a(int result) {
        return result == LockScreenService.RESULT_UNLOCKED;
    }
}
