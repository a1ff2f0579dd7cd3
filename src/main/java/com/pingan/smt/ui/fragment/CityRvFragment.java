/*
 * News list fixed to column type "2" that reloads when its keyword changes.
 */
package com.pingan.smt.ui.fragment;

/**
 * 城市新闻列表，可按标题关键字筛选
 */
public class CityRvFragment extends TestRvFragment {
    /** 城市新闻栏目 */
    public static final String CITY_COLUMN_TYPE = "2";

    @Override
    protected String getColumnType() {
        return CITY_COLUMN_TYPE;
    }

    /** 只显示标题含关键字的新闻，空关键字显示全部 */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Before the view exists the keyword is only stored, and onCreateView loads with it.
        if (getView() != null) {
            loadNews();
        }
    }
}
