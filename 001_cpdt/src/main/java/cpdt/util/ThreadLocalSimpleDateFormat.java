package cpdt.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date format that may be shared between threads: each thread formats with its own
 * {@link SimpleDateFormat} of the given pattern.
 */
public class ThreadLocalSimpleDateFormat {

    private final ThreadLocal<SimpleDateFormat> format;

    public ThreadLocalSimpleDateFormat(final String pattern) {
        format = ThreadLocal.withInitial(() -> new SimpleDateFormat(pattern));
    }

    public String format(Date date) {
        return format.get().format(date);
    }
}
