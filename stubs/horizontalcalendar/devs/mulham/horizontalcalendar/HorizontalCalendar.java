/*
 * Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar), which no registry
 * serves: a row of the dates of a range, one cell each (top, middle and bottom text), that marks
 * the chosen date and reports it to the listener. Only the members the app calls.
 */
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

public class HorizontalCalendar {

    private final HorizontalCalendarView view;
    private final List<Calendar> dates = new ArrayList<>();
    private final List<TextView> cells = new ArrayList<>();
    private final int textColor, selectedColor;
    private HorizontalCalendarListener listener;
    private int selected = -1;

    private HorizontalCalendar(Builder b) {
        view = b.activity.findViewById(b.viewId);
        view.datesOnScreen = b.datesOnScreen;
        textColor = b.textColor;
        selectedColor = b.selectedColor;
        Calendar day = (Calendar) b.start.clone();
        // Every date of the range gets its own TextView up front, added to a plain row. The
        // library's calendar is a RecyclerView that binds cells as they scroll.
        while (day.before(b.end) || isSameDay(day, b.end)) {
            Calendar date = (Calendar) day.clone();
            int position = dates.size();
            dates.add(date);
            TextView cell = new TextView(b.activity);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 8, 0, 8);
            cell.setText((b.showTop ? DateFormat.format(b.top, date) + "\n" : "")
                    + DateFormat.format(b.middle, date)
                    + (b.showBottom ? "\n" + DateFormat.format(b.bottom, date) : ""));
            cell.setTextColor(textColor);
            cell.setOnClickListener(v -> select(position));
            cells.add(cell);
            view.row.addView(cell);
            day.add(Calendar.DATE, 1);
        }
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private void select(int position) {
        if (selected >= 0) {
            cells.get(selected).setTextColor(textColor);
            cells.get(selected).setTypeface(null, Typeface.NORMAL);
        }
        selected = position;
        TextView cell = cells.get(position);
        cell.setTextColor(selectedColor);
        cell.setTypeface(null, Typeface.BOLD);
        view.post(() -> view.smoothScrollTo(cell.getLeft() - (view.getWidth() - cell.getWidth()) / 2, 0));
        if (listener != null) listener.onDateSelected(getSelectedDate(), position);
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    public Calendar getSelectedDate() {
        return (Calendar) dates.get(Math.max(selected, 0)).clone();
    }

    /**
     * The immediate flag is ignored here: selection always ends in smoothScrollTo. The library
     * scrolls without animation when immediate is true. A date outside the range does nothing.
     */
    public void selectDate(Calendar date, boolean immediate) {
        for (int i = 0; i < dates.size(); i++) {
            if (isSameDay(dates.get(i), date)) {
                select(i);
                return;
            }
        }
    }

    public void goToday(boolean immediate) {
        selectDate(Calendar.getInstance(), immediate);
    }

    public static class Builder {
        final Activity activity;
        final int viewId;
        Calendar start, end;
        String top = "MMM", middle = "dd", bottom = "EEE";
        boolean showTop = true, showBottom = true;
        int textColor = 0xFFC0C0C0, selectedColor = 0xFFFFFFFF, datesOnScreen = 5;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            this.datesOnScreen = count;
            return this;
        }

        public ConfigBuilder configure() {
            return new ConfigBuilder(this);
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }

    public static class ConfigBuilder {
        private final Builder builder;

        ConfigBuilder(Builder builder) {
            this.builder = builder;
        }

        public ConfigBuilder formatTopText(String format) {
            builder.top = format;
            return this;
        }

        public ConfigBuilder formatMiddleText(String format) {
            builder.middle = format;
            return this;
        }

        public ConfigBuilder formatBottomText(String format) {
            builder.bottom = format;
            return this;
        }

        public ConfigBuilder showTopText(boolean show) {
            builder.showTop = show;
            return this;
        }

        public ConfigBuilder showBottomText(boolean show) {
            builder.showBottom = show;
            return this;
        }

        public ConfigBuilder textColor(int color, int selectedColor) {
            builder.textColor = color;
            builder.selectedColor = selectedColor;
            return this;
        }

        public Builder end() {
            return builder;
        }
    }
}
