// Stand-in for the horizontal calendar's listener (devs.mulham.horizontalcalendar, not served by
// Maven Central).
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

import devs.mulham.horizontalcalendar.HorizontalCalendarView;

public abstract class HorizontalCalendarListener {
    /** A date was chosen; position is its index in the calendar's range. */
    public abstract void onDateSelected(Calendar date, int position);

    public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
    }

    /** Returns whether the long click was handled. */
    public boolean onDateLongClicked(Calendar date, int position) {
        return false;
    }
}
