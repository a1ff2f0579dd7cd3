// Stand-in for the display-ads module's ad bean (com.garneren.lib.displayads.bean).
package com.garneren.lib.displayads.bean;

public class AdsBean {
    public String title;
    /** Picture URL */
    public String picUrl;
    /** Target URL opened when the ad is tapped; empty when the ad has none. */
    public String picSkipUrl;
}
