// Stand-in for the SwiftPass SDK's constants holder (com.switfpass.pay, not served by Maven Central).
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
