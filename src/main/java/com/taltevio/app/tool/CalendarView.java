/*
 * Start-date month grid: MonthGridView draws the month and turns a tap into a selected day, and
 * the onDayClick hook here hands that day to the listener set by setOnItemClickListener.
 */
package com.taltevio.app.tool;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Date;

/**
 * 开始日期的月历 (MonthGridView): a tap on a day is reported through OnItemClickListener.OnItemClick.
 */
public class CalendarView extends MonthGridView {

    private OnItemClickListener onItemClickListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called after the tap has already stored and redrawn the selection, so the date is 00:00 of a
     * day in the shown month; with no listener the tap still selects.
     */
    @Override
    protected void onDayClick(Date date) {
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(date);
        }
    }

    /**
     * 日期点击监听
     */
    public interface OnItemClickListener {
        void OnItemClick(Date date);
    }
}
