// Stand-in for the e-wallet module's configuration.
package com.garneren.business.ewallet.config;

public class Constants {
    public static final String APP_ID = "smt_ewallet";
}
