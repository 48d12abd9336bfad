package com.solviro.reader.util;

import android.content.Context;

import com.solviro.reader.model.service.ConfigService;

public class BaiduUtils {

    /** Whether the push channel was bound before: its ids are saved when the bind succeeds. */
    public static boolean hasBind(Context context) {
        return StringUtil.strNotNull(ConfigService.getStringValue("bd-userId", ""));
    }
}
