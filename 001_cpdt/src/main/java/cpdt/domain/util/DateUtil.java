package cpdt.domain.util;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Today at midnight (start of the day), local time.
     */
    public static Date today() {
        return startOfDay(new Date());
    }

    /**
     * Number of calendar days from the day of <code>start</code> to the day of <code>end</code>;
     * negative when <code>end</code> is the earlier day. Times of day are ignored.
     */
    public static int getNumberOfDaysBetween(Date start, Date end) {
        Calendar from = Calendar.getInstance();
        from.setTime(startOfDay(start));
        Calendar to = Calendar.getInstance();
        to.setTime(startOfDay(end));
        // Offsets are added so a daylight saving change in between does not lose a day.
        long fromMillis = from.getTimeInMillis() + from.get(Calendar.ZONE_OFFSET) + from.get(Calendar.DST_OFFSET);
        long toMillis = to.getTimeInMillis() + to.get(Calendar.ZONE_OFFSET) + to.get(Calendar.DST_OFFSET);
        return (int) TimeUnit.MILLISECONDS.toDays(toMillis - fromMillis);
    }

    private static Date startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
