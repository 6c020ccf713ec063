package cpdt.domain.calendar;

/**
 * Source of the postal calendar (a bean of the Spring context).
 */
public interface CalendarSource {
}
