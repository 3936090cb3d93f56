/*
 * Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar), which no registry
 * serves: the scrolling row that HorizontalCalendar fills with one cell per date.
 */
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * This extends HorizontalScrollView wrapping a LinearLayout; the library's HorizontalCalendarView
 * is a RecyclerView.
 */
public class HorizontalCalendarView extends HorizontalScrollView {

    final LinearLayout row;
    int datesOnScreen = 5;

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    /** Each date cell takes an equal share of the width, datesOnScreen of them at a time. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = MeasureSpec.getSize(widthMeasureSpec) / Math.max(datesOnScreen, 1);
        for (int i = 0; i < row.getChildCount(); i++)
            row.getChildAt(i).getLayoutParams().width = cell;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
