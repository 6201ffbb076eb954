/*
 * Stand-in for com.prolificinteractive.materialcalendarview.CalendarDay (material-calendarview 2.x, the
 * ThreeTenBP LocalDate-based version), which no registry here serves. Only what the app calls: from(LocalDate)
 * and getDate().
 */
package com.prolificinteractive.materialcalendarview;

import org.threeten.bp.LocalDate;

/** One day of the calendar. */
public final class CalendarDay {
    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    /** The day of {@code date}, or null for a null date. */
    public static CalendarDay from(LocalDate date) {
        return date == null ? null : new CalendarDay(date);
    }

    public LocalDate getDate() {
        return date;
    }
}
