// Stand-in for the e-wallet module's create-order response.
package com.garneren.business.ewallet.business.pay.net.resp;

public class CreatePayOrderResp {
}
