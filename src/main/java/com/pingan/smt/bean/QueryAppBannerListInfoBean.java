/*
 * Holds a banner's picture address, read only through its getter.
 */
package com.pingan.smt.bean;

/**
 * 应用 banner 信息（缓存于本地）。
 */
public class QueryAppBannerListInfoBean {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
