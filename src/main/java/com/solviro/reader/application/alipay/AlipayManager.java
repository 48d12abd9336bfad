package com.solviro.reader.application.alipay;

import android.app.Activity;
import android.os.Handler;

import unnamed.AlipayPayRunnable;
import unnamed.AlipayResultHandler;

/**
 * 支付宝支付：在后台线程调起 PayTask，结果由 AlipayResultHandler 在主线程提示。
 */
public class AlipayManager {
	private final Activity activity;
	private final Handler handler;

	public AlipayManager(Activity activity) {
		this.activity = activity;
		this.handler = new AlipayResultHandler(this);
	}

	public static Activity getActivity(AlipayManager manager) {
		return manager.activity;
	}

	public static Handler getHandler(AlipayManager manager) {
		return manager.handler;
	}

	/**
	 * orderInfo is the signed order string the server made for the SDK; payUrl is the server's web
	 * cashier for the same order, which the SDK does not need.
	 */
	public void pay(String orderInfo, String payUrl) {
		new Thread(new AlipayPayRunnable(this, orderInfo)).start();
	}
}
