// Stand-in for the Baidu OAuth SDK's exception (com.baidu.api, not served by Maven Central).
package com.baidu.api;

public class BaiduException extends Exception {
    public BaiduException(String message) {
        super(message);
    }
}
