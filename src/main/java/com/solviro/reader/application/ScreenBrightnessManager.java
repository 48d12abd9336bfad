package com.solviro.reader.application;

import android.app.Activity;
import android.view.WindowManager;

import com.solviro.reader.model.service.ConfigService;

/**
 * Window brightness of the reader, on the 0-255 scale of the settings panel. A negative value
 * hands brightness back to the system.
 */
public class ScreenBrightnessManager {

	private static final int MIN_LIGHT = 5;

	/**
	 * @param isSave keep the value as the reader's brightness setting
	 */
	public static void setBrightness(Activity activity, float brightness, boolean isSave) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		if (brightness < 0) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			lp.screenBrightness = Math.max(brightness, MIN_LIGHT) / 255f;
		}
		activity.getWindow().setAttributes(lp);
		if (isSave && brightness >= 0) {
			ConfigService.saveValue("config_read_brightness", (int) brightness);
		}
	}
}
