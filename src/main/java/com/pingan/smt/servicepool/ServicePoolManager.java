/*
 * Lists the service entry ids kept as keys of the service_pool preferences file.
 */
package com.pingan.smt.servicepool;

import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.smt.TheApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 服务池：应用的服务入口，按标识保存在本地。
 */
public class ServicePoolManager {
    public static final String SP_FILE = "service_pool";
    private static final ServicePoolManager INSTANCE = new ServicePoolManager();

    public static ServicePoolManager getInstance() {
        return INSTANCE;
    }

    /** 全部服务入口的标识 */
    public List<String> queryServicePoolAll() {
        SharedPreferences sp = TheApplication.getInstance().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        // Only the keys are used and the values are ignored; an empty file gives an empty list.
        List<String> ids = new ArrayList<>(sp.getAll().keySet());
        // Natural string order, so "10" sorts before "9".
        Collections.sort(ids);
        return ids;
    }
}
