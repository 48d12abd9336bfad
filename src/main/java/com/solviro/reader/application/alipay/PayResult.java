/*
 * Splits the SDK's raw reply on semicolons and keeps the text inside the braces of its
 * resultStatus and result fields. Both stay null for a null or empty reply, or for a field that
 * does not appear.
 */
package com.solviro.reader.application.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回的结果串，如 resultStatus={9000};memo={};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String param : rawResult.split(";")) {
			// resultStatus is tested first because it also starts with "result"; in the other
			// order its value would be stored as result.
			if (param.startsWith("resultStatus")) {
				resultStatus = valueOf(param, "resultStatus");
			} else if (param.startsWith("result")) {
				result = valueOf(param, "result");
			}
		}
	}

	/**
	 * For "resultStatus={9000}" with key resultStatus, the value runs from just after
	 * "resultStatus={" to the last "}", giving "9000".
	 */
	private static String valueOf(String param, String key) {
		String prefix = key + "={";
		return param.substring(param.indexOf(prefix) + prefix.length(), param.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
