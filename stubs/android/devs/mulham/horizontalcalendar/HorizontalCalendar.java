// Stand-in for the horizontal calendar (devs.mulham.horizontalcalendar, not served by Maven
// Central): fills a HorizontalCalendarView with one cell per day of a range; a tap chooses a day.
package devs.mulham.horizontalcalendar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * Unlike the library, whose builder takes text formats, sizes and colours, this stub draws every
 * cell as weekday, day and month lines in fixed colours, builds all cells of the range at once,
 * and marks the default date without calling onDateSelected.
 */
public class HorizontalCalendar {
    private static final int SELECTED_BACKGROUND = Color.rgb(0x1E, 0x63, 0xC8);

    private final HorizontalCalendarView view;
    private final List<Calendar> days = new ArrayList<>();
    private int selected = -1;

    private HorizontalCalendar(Builder builder) {
        view = builder.rootView.findViewById(builder.viewId);
        view.cellsOnScreen = Math.max(1, builder.datesOnScreen);
        view.row.removeAllViews();
        Calendar day = (Calendar) builder.start.clone();
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.getDefault());
        SimpleDateFormat month = new SimpleDateFormat("MMM", Locale.getDefault());
        while (!day.after(builder.end) || sameDay(day, builder.end)) {
            Calendar date = (Calendar) day.clone();
            int position = days.size();
            days.add(date);
            TextView cell = new TextView(view.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 12, 0, 12);
            cell.setText(weekday.format(date.getTime()) + "\n" + date.get(Calendar.DAY_OF_MONTH) + "\n"
                    + month.format(date.getTime()));
            cell.setOnClickListener(v -> select(position, false));
            cell.setOnLongClickListener(v -> view.listener != null && view.listener.onDateLongClicked(date, position));
            view.row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        int initial = indexOf(builder.defaultSelected);
        if (initial >= 0) {
            mark(initial);
            view.center(initial, true);
        }
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        view.listener = listener;
    }

    /** Chooses today (when it lies in the range), scrolls to it and tells the listener. */
    public void goToday(boolean immediate) {
        int today = indexOf(Calendar.getInstance());
        if (today >= 0) {
            select(today, immediate);
        }
    }

    private void select(int position, boolean immediate) {
        mark(position);
        view.center(position, immediate);
        if (view.listener != null) {
            view.listener.onDateSelected((Calendar) days.get(position).clone(), position);
        }
    }

    private void mark(int position) {
        if (selected >= 0) {
            style((TextView) view.row.getChildAt(selected), false);
        }
        selected = position;
        style((TextView) view.row.getChildAt(position), true);
    }

    private static void style(TextView cell, boolean chosen) {
        cell.setBackgroundColor(chosen ? SELECTED_BACKGROUND : Color.TRANSPARENT);
        cell.setTextColor(chosen ? Color.WHITE : Color.DKGRAY);
        cell.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
    }

    private int indexOf(Calendar date) {
        for (int i = 0; date != null && i < days.size(); i++) {
            if (sameDay(days.get(i), date)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static class Builder {
        private final View rootView;
        private final int viewId;
        private Calendar start;
        private Calendar end;
        private int datesOnScreen = 5;
        private Calendar defaultSelected;

        /** The calendar fills the HorizontalCalendarView with this id inside rootView. */
        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int numberOfDates) {
            datesOnScreen = numberOfDates;
            return this;
        }

        public Builder defaultSelectedDate(Calendar date) {
            defaultSelected = date;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
