/*
 * Wraps the private "config" SharedPreferences of the application instance with typed reads and
 * writes; each call fetches the preferences again through ReaderApplication.getInstance() rather
 * than holding a reference.
 */
package com.solviro.reader.model.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.solviro.reader.application.ReaderApplication;

/**
 * The app's settings, kept in the SharedPreferences file "config".
 */
public class ConfigService {

    private static SharedPreferences getPreferences() {
        // MODE_PRIVATE limits the file to this app's own user id.
        return ReaderApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key) {
        // With no default given, a missing key gives null here, 0 for ints and longs, and false
        // for booleans.
        return getStringValue(key, null);
    }

    public static String getStringValue(String key, String defValue) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type,
        // which holds for every typed getter here.
        return getPreferences().getString(key, defValue);
    }

    public static int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public static int getIntValue(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    /**
     * No overload takes a default; a missing key gives 0.
     */
    public static long getLongValue(String key) {
        return getPreferences().getLong(key, 0L);
    }

    public static boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveValue(String key, String value) {
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // every saveValue ignores that result.
        getPreferences().edit().putString(key, value).commit();
    }

    public static void saveValue(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static void saveValue(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public static void saveValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * All removals go through one editor, so a single commit applies them together; an empty array
     * still commits.
     */
    public static void remove(String... keys) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }
}
