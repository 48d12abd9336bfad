package com.solviro.reader.common.cache;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.MD5;

import java.io.File;
import java.io.IOException;

/**
 * Reply strings cached as files under the app's cache folder, one file per key (usually the
 * request path). loadCacheString(key) ignores entries older than MAX_AGE, so a page opened from
 * the cache is fetched again after that; loadCacheString(key, false) reads an entry of any age.
 */
public class StringHelper {

    private static final long MAX_AGE = 60 * 60 * 1000L;

    private static File cacheFile(String key) {
        return new File(new File(ReaderApplication.getInstance().getCachePath(), "strings"), MD5.MD5(key));
    }

    public static void saveCacheString(String value, String key) {
        if (value == null || key == null) {
            return;
        }
        try {
            FileUtil.writeText(value, cacheFile(key).getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String loadCacheString(String key) {
        return loadCacheString(key, true);
    }

    public static String loadCacheString(String key, boolean checkAge) {
        if (key == null) {
            return null;
        }
        File file = cacheFile(key);
        if (!file.exists() || (checkAge && System.currentTimeMillis() - file.lastModified() > MAX_AGE)) {
            return null;
        }
        return FileUtil.readText(file.getPath());
    }

    public static void deleteCache(String key) {
        if (key != null) {
            cacheFile(key).delete();
        }
    }
}
