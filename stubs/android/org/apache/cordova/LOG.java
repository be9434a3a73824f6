// Stand-in for Apache Cordova 3.x's LOG (the served org.apache.cordova:framework has another API):
// writes through android.util.Log and, after setLogToFile(true, ctx), also appends to files/cordova.log.
package org.apache.cordova;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

public class LOG {

    private static File logFile = null;

    /** Turns writing to the log file in the app's files on or off. */
    public static void setLogToFile(boolean toFile, Context ctx) {
        logFile = toFile ? new File(ctx.getFilesDir(), "cordova.log") : null;
    }

    /** Debug. */
    public static void d(String tag, String message) {
        Log.d(tag, message);
        write("D", tag, message);
    }

    public static void d(String tag, String message, Throwable e) {
        Log.d(tag, message, e);
        write("D", tag, message + " " + e);
    }

    /** Info. */
    public static void i(String tag, String message) {
        Log.i(tag, message);
        write("I", tag, message);
    }

    /** Warning. */
    public static void w(String tag, String message) {
        Log.w(tag, message);
        write("W", tag, message);
    }

    /** Error. */
    public static void e(String tag, String message) {
        Log.e(tag, message);
        write("E", tag, message);
    }

    private static synchronized void write(String level, String tag, String message) {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(level + "/" + tag + ": " + message + "\n");
        } catch (Exception ignored) {
        }
    }
}
