package com.solviro.reader.util;

import org.json.JSONObject;

public class ResultUtil {

	/** The reply's "result" flag; false for no reply. */
	public static boolean isSuccess(JSONObject reply) {
		return JsonUtil.getBoolean(reply, "result");
	}
}
