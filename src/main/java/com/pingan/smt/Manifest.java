/*
 * Groups permission name strings as constants in a nested permission class, so callers write
 * Manifest.permission.NAME, following the layout of Android's own Manifest.permission constants.
 */
package com.pingan.smt;

public final class Manifest {
    /**
     * These are static final String constants, so the compiler copies each value into the code
     * that uses it, and changing a value requires recompiling every caller.
     */
    public static final class permission {
        public static final String BROADCAST_PERMISSION = "com.pingan.iwudang.CountlyPush.BROADCAST_PERMISSION";
        public static final String C2D_MESSAGE = "com.pingan.iwudang.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.pingan.iwudang.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.pingan.iwudang.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.pingan.iwudang.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.pingan.iwudang.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.pingan.iwudang.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.pingan.iwudang.permission.PUSH_WRITE_PROVIDER";
    }
}
