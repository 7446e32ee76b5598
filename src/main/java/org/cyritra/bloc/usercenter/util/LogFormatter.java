/*
 * Turns each log record into one newline-ended line, with its time in the default time zone.
 */
package org.cyritra.bloc.usercenter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line per record: time, a space and the message.
 */
public class LogFormatter extends Formatter {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Synchronized because the one SimpleDateFormat is shared by all calls and is not thread-safe.
     */
    @Override
    public synchronized String format(LogRecord record) {
        String time = dateFormat.format(new Date(record.getMillis()));
        return time + " " + formatMessage(record) + "\n";
    }
}
