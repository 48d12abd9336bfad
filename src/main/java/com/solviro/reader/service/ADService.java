package com.solviro.reader.service;

import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * The ad shown at the end of a chapter. It is the JSON object (desc, btn, url, name) that the
 * server's advertise check answers and that is kept under the config key
 * "config_read_page_end_ad"; without one no ad is shown.
 */
public class ADService {

	public static final String CONFIG_READ_PAGE_END_AD = "config_read_page_end_ad";

	public static boolean isReadPageEndADEnable() {
		return getReadPageEndAD() != null;
	}

	public static JSONObject getReadPageEndAD() {
		return JsonUtil.getJSONObject(ConfigService.getStringValue(CONFIG_READ_PAGE_END_AD));
	}
}
