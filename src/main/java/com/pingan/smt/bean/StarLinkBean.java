/*
 * Holds a single ecpm value as a string. It is set by the constructor or the setter and printed by
 * toString.
 */
package com.pingan.smt.bean;

public class StarLinkBean {
    private String ecpm;

    // Getters and Setters
    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public String toString() {
        return "StarLinkBean{" +
                "ecpm='" + ecpm + '\'' +
                '}';
    }

    /**
     * There is no no-argument constructor, so an ecpm value must be passed in to create an
     * instance.
     */
    public StarLinkBean(String ecpm) {
        this.ecpm = ecpm;
    }
}
