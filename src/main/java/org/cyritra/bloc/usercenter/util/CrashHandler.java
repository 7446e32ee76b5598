package org.cyritra.bloc.usercenter.util;

/**
 * Logs uncaught exceptions, then passes them on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            JARLog.logThrowable("UCSDK", ex);
        } catch (Throwable ignored) {
            // logging must never stop the crash from reaching the default handler
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
