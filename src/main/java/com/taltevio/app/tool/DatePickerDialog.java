package com.taltevio.app.tool;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 选择年月的对话框：the platform date dialog in spinner form with the day column hidden.
 * The listener gets the picked year and month (0-based), and the day the picker still holds.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public DatePickerDialog(Context context, int theme, final OnDateSetListener listener, int year,
                            int monthOfYear, int dayOfMonth) {
        // theme 0 takes a Holo dialog theme, whose DatePicker shows spinners (year, month, day).
        super(context, theme != 0 ? theme : android.R.style.Theme_Holo_Light_Dialog,
                listener == null ? null : new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        listener.onDateSet(view, y, m, d);
                    }
                }, year, monthOfYear, dayOfMonth);
        setTitle("选择年月");
        hideDay();
    }

    /**
     * 隐藏"日"的选择框
     */
    private void hideDay() {
        DatePicker datePicker = getDatePicker();
        datePicker.setCalendarViewShown(false);
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : datePicker.findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth);
    }
}
