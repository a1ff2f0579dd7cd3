// Stand-in for the news-centre library's local store (com.garneren.lib.newscenter): the column list in preferences.
package com.garneren.lib.newscenter.data;

import android.content.Context;

import com.garneren.lib.newscenter.bean.NewsColumnBean;
import com.google.gson.Gson;
import com.pingan.smt.TheApplication;

import java.util.List;

public class NewsDataManager {
    public static final String PREFS = "newscenter";
    public static final String KEY_COLUMN_TYPES = "news_column_type_list";

    /** Keeps the column list (as JSON) under the key, one list per area code. */
    public static void saveNewsColumnTypeList(String areaCode, List<NewsColumnBean> list) {
        TheApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_COLUMN_TYPES + areaCode, new Gson().toJson(list)).apply();
    }
}
