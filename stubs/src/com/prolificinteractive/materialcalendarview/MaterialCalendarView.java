// Stand-in for material-calendarview's MaterialCalendarView (the library is not served): keeps the
// chosen days and the earliest day that can be chosen, and tells its listener of each choice.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.util.LinkedHashSet;
import java.util.Set;

public class MaterialCalendarView extends FrameLayout {
    private final Set<CalendarDay> selected = new LinkedHashSet<>();
    private CalendarDay minimumDate;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        super(context);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateBuilder state() {
        return new StateBuilder();
    }

    public class StateBuilder {
        private CalendarDay min = minimumDate;

        public StateBuilder edit() {
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            min = day;
            return this;
        }

        public void commit() {
            minimumDate = min;
        }
    }

    public void setDateSelected(CalendarDay day, boolean isSelected) {
        if (isSelected) selected.add(day);
        else selected.remove(day);
    }

    public Set<CalendarDay> getSelectedDates() {
        return selected;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** A tap on a day: chooses it, or lets it go when chosen; days before the minimum are not taken. */
    public void onDayTapped(CalendarDay day) {
        if (minimumDate != null && day.hashCode() < minimumDate.hashCode()) return;
        boolean nowSelected = !selected.contains(day);
        setDateSelected(day, nowSelected);
        if (listener != null) listener.onDateSelected(this, day, nowSelected);
    }
}
