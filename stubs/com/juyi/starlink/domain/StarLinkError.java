// Stand-in for the StarLink ad SDK's error (its msg says why a load failed).
package com.juyi.starlink.domain;

public class StarLinkError {
    public String msg;

    public StarLinkError(String msg) {
        this.msg = msg;
    }
}
