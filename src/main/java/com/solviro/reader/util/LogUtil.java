/*
 * Wraps android.util.Log so that nothing is logged unless debug is true; prefixing "" makes a null
 * message log as "null".
 */
package com.solviro.reader.util;

import android.util.Log;

public class LogUtil {
  public static boolean debug = false;

  public static void setDebug(boolean debug) {
    LogUtil.debug = debug;
  }

  public static void logi(String tag, String msg) {

    if (debug) {
      Log.i(tag, "" + msg);
    }
  }

  public static void logd(String tag, String msg) {

    if (debug) {
      Log.d(tag, "" + msg);
    }

  }

  public static void loge(String tag, String msg) {

    if (debug) {
      Log.e(tag, "" + msg);
    }

  }

  public static void logw(String tag, String msg) {

    if (debug) {
      Log.w(tag, "" + msg);
    }

  }

}
