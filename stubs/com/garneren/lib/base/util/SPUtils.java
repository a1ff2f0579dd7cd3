// Stand-in for the framework library's preference helper (com.garneren.lib.base.util): one SharedPreferences file per name.
package com.garneren.lib.base.util;

import android.content.SharedPreferences;

import com.pingan.smt.TheApplication;

public class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences sp(String file) {
        return TheApplication.getInstance().getSharedPreferences(file, 0);
    }

    /** The stored value, read as the default's type (String, Integer, Boolean, Float, Long). */
    public Object getParam(String file, String key, Object def) {
        SharedPreferences sp = sp(file);
        if (def instanceof Integer) return sp.getInt(key, (Integer) def);
        if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
        if (def instanceof Float) return sp.getFloat(key, (Float) def);
        if (def instanceof Long) return sp.getLong(key, (Long) def);
        return sp.getString(key, def == null ? null : def.toString());
    }

    public void setParam(String file, String key, Object value) {
        SharedPreferences.Editor editor = sp(file).edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.commit();
    }
}
