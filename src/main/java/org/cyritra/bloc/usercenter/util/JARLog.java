/*
 * Gives static d/e/i/v/w logging calls that all pass through writeLog to one shared
 * java.util.logging Logger. Messages are dropped until init has assigned that logger. init sends
 * records to the console in debug builds, or appends them to a dated file on external storage.
 * logThrowable turns a throwable into a single record. initDefaultExceptionHandler chains a
 * CrashHandler in front of the existing default handler.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.cyritra.bloc.usercenter.SDKConfig;
import org.cyritra.bloc.usercenter.general.Constants;

public class JARLog {

    private static char verboseCode = 'v';
    /**
     * Stays null until the end of init, so anything logged before init is dropped.
     */
    static Logger logger = null;

    // Every level is written as WARNING; the level code is not used.
    private static void writeLog(String tag, String msg, char level) {
        if (logger != null) {
            logger.log(Level.WARNING, tag + " " + msg);
        }
    }

    /**
     * Builds one record from the message followed by one line per stack frame, always under the
     * tag UCSDK.
     */
    static void logThrowable(String tag, Throwable throwable) {
        StackTraceElement[] stes = throwable.getStackTrace();
        StringBuffer sb = new StringBuffer();
        sb.append(throwable.getMessage());
        for (StackTraceElement ste : stes) {
            sb.append("file:" + ste.getFileName() + " class:" + ste.getClassName() + " method:" + ste.getMethodName() + " line:" + ste.getLineNumber() + "\n");
        }
        writeLog("UCSDK", sb.toString(), 'c');
    }

    /**
     * Builds <external storage>/SD_PATH_DATA/log/<package name>/<yyyy-MM-dd>.log, so each day gets
     * its own file; nothing is created here.
     */
    private static File getLogFile(Context context) {
        File baseDir = new File(Environment.getExternalStorageDirectory(), Constants.SD_PATH_DATA);
        baseDir = new File(baseDir, "log");
        baseDir = new File(baseDir, context.getPackageName());
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fileName = sdf.format(now) + ".log";
        return new File(baseDir, fileName);
    }

    public static void d(String tag, String msg) {
        writeLog(tag, msg, 'd');
    }

    public static void e(String tag, String msg) {
        writeLog(tag, msg, 'e');
    }

    public static void i(String tag, String msg) {
        writeLog(tag, msg, 'i');
    }

    public static void init(Context context) {
        // Once a logger is set, later calls keep the first configuration.
        if (logger != null) {
            return;
        }
        LogFormatter logFormatter = new LogFormatter();
        // This local shadows the static field, which is assigned only after configuration.
        Logger logger = Logger.getLogger("UCSDK");
        try {
            File logFile = getLogFile(context);
            // Records go to the console via parent handlers in debug builds or when the dated path
            // is a directory; otherwise they go only to the file handler.
            boolean saveToConsole = SDKConfig.DEBUG || logFile.isDirectory();
            logger.setUseParentHandlers(saveToConsole);
            logger.setLevel(Level.ALL);

            if (!saveToConsole) {
                // The directory is not created here; if it is missing, no handler is added and,
                // with parent handlers off, records reach no output.
                if (logFile.getParentFile().exists()) {
                    // Passing true appends, so several starts on the same day share one file.
                    FileHandler fh = new FileHandler(logFile.getAbsolutePath(), true);
                    fh.setLevel(Level.ALL);
                    fh.setFormatter(logFormatter);
                    logger.addHandler(fh);
                }
            }
        } catch (IOException e) {

        }
        JARLog.logger = logger;
        JARLog.d("", "v10-2.3.8-20161010, pkg:" + context.getPackageName());
        Log.d("UCSDK", "v10-2.3.8-20161010, pkg:" + context.getPackageName());
    }

    public static void initDefaultExceptionHandler() {
        Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler is handed to CrashHandler instead of being discarded.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultExceptionHandler));
    }

    public static void v(String tag, String msg) {
        writeLog(tag, msg, 'v');
    }

    public static void w(String tag, String msg) {
        writeLog(tag, msg, 'w');
    }
}
