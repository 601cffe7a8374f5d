/*
 * Draws one month as a 7-column grid, with week names on top and day 1 in the column of its week
 * day. shownMonth is the shared state: onDraw and getDateAt both place days with cell =
 * firstColumn + day - 1, so drawing and hit testing agree. An ACTION_UP on a day stores it as
 * selectedDate, redraws and calls the subclass's onDayClick.
 */
package com.taltevio.app.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 月历 of CalendarView and EndCalendarView: a row of week-day names and up to six rows of the shown
 * month's days. A tap on a day selects it and reports it through onDayClick;
 * clickLeftMonth/clickRightMonth show the previous/next month and return its label.
 */
abstract class MonthGridView extends View {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int DEFAULT_CELL_DP = 40;
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_WEEK = 0xFF999999;
    private static final int COLOR_TODAY = 0xFFFF5000;
    private static final int COLOR_SELECTED_BG = 0xFFFF5000;
    private static final int COLOR_SELECTED_TEXT = 0xFFFFFFFF;

    /**
     * 当前显示的月份 (first day of the month, 00:00)
     */
    private final Calendar shownMonth = Calendar.getInstance();
    /**
     * 选中的日期 (00:00 of that day), null before a tap
     */
    private Date selectedDate;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cellWidth;
    private float cellHeight;

    MonthGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // getFirstColumn reads the week day of shownMonth, which is day 1's only while it sits on
        // day 1, and the zeroed time makes days built from its clones compare equal to
        // selectedDate.
        toFirstDayOfMonth(shownMonth);
    }

    /**
     * 日期点击
     */
    protected abstract void onDayClick(Date date);

    /**
     * 上一月
     *
     * @return the label of the month now shown, e.g. "2024年05月"
     */
    public String clickLeftMonth() {
        // Adding a month keeps day 1 and 00:00, so the invariant holds; the selection is kept even
        // when it lies in another month, where it is simply not drawn.
        shownMonth.add(Calendar.MONTH, -1);
        invalidate();
        return getMonthLabel();
    }

    /**
     * 下一月
     *
     * @return the label of the month now shown, e.g. "2024年07月"
     */
    public String clickRightMonth() {
        shownMonth.add(Calendar.MONTH, 1);
        invalidate();
        return getMonthLabel();
    }

    private String getMonthLabel() {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(shownMonth.getTime());
    }

    private static void toFirstDayOfMonth(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Column (0 = Sunday) of the shown month's first day.
     */
    private int getFirstColumn() {
        // Example: a month starting on Wednesday gives DAY_OF_WEEK 4 minus SUNDAY 1 = 3, the
        // fourth column.
        return shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (DEFAULT_CELL_DP * 7 * getResources().getDisplayMetrics().density);
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // 一行星期 + 六行日期
        int height = resolveSize(width, heightMeasureSpec);
        // Height is resolved from the width, so with no height limit the view is square and each
        // of the seven rows is as tall as a column is wide.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        cellWidth = getWidth() / 7f;
        cellHeight = getHeight() / 7f;
        textPaint.setTextSize(Math.min(cellWidth, cellHeight) * 0.4f);
        // Half of descent plus ascent is negative; subtracting it moves the baseline down so the
        // text is centred vertically on a cell's centre y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

        textPaint.setColor(COLOR_WEEK);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellWidth * (i + 0.5f), cellHeight / 2 - textOffset, textPaint);
        }

        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) shownMonth.clone();
        int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstColumn = getFirstColumn();
        bgPaint.setColor(COLOR_SELECTED_BG);
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            // Example: firstColumn 3 and day 10 give cell 12, i.e. column 5 and day row 1, drawn
            // at y = 2.5 cell heights because row 0 holds the week names.
            int cell = firstColumn + d - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = cellHeight * (cell / 7 + 1.5f);
            // Selection wins over today: the selected day gets a filled circle and white text even
            // when it is today.
            if (day.getTime().equals(selectedDate)) {
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, bgPaint);
                textPaint.setColor(COLOR_SELECTED_TEXT);
            } else if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                textPaint.setColor(COLOR_TODAY);
            } else {
                textPaint.setColor(COLOR_TEXT);
            }
            canvas.drawText(String.valueOf(d), cx, cy - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on DOWN is what makes the view receive the later UP.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                Date date = getDateAt(event.getX(), event.getY());
                if (date != null) {
                    selectedDate = date;
                    invalidate();
                    onDayClick(date);
                }
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The day of the shown month under (x, y), or null for the week row and empty cells.
     */
    private Date getDateAt(float x, float y) {
        float width = getWidth() / 7f;
        float height = getHeight() / 7f;
        // A zero size means the view is not laid out yet; y above the first cell height is the
        // week-name row.
        if (width <= 0 || height <= 0 || x < 0 || y < height) {
            return null;
        }
        int column = (int) (x / width);
        int row = (int) (y / height) - 1;
        if (column > 6 || row > 5) {
            return null;
        }
        // Inverse of the draw formula: with firstColumn 3, day row 1 and column 5 give 7 + 5 - 3 +
        // 1 = 10; cells before day 1 or after the last day give null.
        int d = row * 7 + column - getFirstColumn() + 1;
        if (d < 1 || d > shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        Calendar day = (Calendar) shownMonth.clone();
        day.set(Calendar.DAY_OF_MONTH, d);
        return day.getTime();
    }
}
