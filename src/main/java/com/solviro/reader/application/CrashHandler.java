/*
 * Appends each uncaught exception's stack trace to crash.log in the app's files directory, then
 * passes the exception on to the handler that was the default before init. init must run first: it
 * stores the context and installs this single instance as the default handler.
 */
package com.solviro.reader.application;

import android.content.Context;

import com.solviro.reader.util.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack trace to crash.log in the app's files folder, then hands
 * it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * A single shared instance, so init installs this same object wherever it is called.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler is read before this one is installed; in the other order it would
        // point at this instance.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Opened in append mode, so traces from several crashes pile up in one file.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
            ex.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            // A failed write is only logged, and the exception is still passed on below.
            LogUtil.logd("CrashHandler", "crash.log not written");
        }
        // With no earlier handler, nothing else here runs after the write.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
