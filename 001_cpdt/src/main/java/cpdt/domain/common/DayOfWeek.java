/*
 * Days of the week starting at Sunday, used as keys for an outlet's opening hours.
 */
package cpdt.domain.common;

public enum DayOfWeek {
    Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday
}
