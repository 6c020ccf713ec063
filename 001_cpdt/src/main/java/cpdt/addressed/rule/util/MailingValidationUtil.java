package cpdt.addressed.rule.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date checks of the mailing rules.
 */
public final class MailingValidationUtil {

    private MailingValidationUtil() {
    }

    /**
     * True when the date falls on today or a later day (the time of day is ignored). A missing
     * date is not valid.
     */
    public static boolean dateGreaterThanEqualToday(Date date) {
        if (date == null) {
            return false;
        }
        return !startOfDay(date).before(startOfDay(new Date()));
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
