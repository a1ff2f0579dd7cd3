// Stand-in for the web container's page options (com.garneren.lib.hybrid): URL, title, title-bar visibility.
package com.garneren.lib.hybrid.nativeability;

public class WebStrategy {
    public String url;
    public String title;
    /** 1 shows the container's title bar, 0 hides it. */
    public int statusBarVisibility = 1;

    public WebStrategy setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebStrategy setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebStrategy setStatusBarVisibility(int visibility) {
        this.statusBarVisibility = visibility;
        return this;
    }
}
