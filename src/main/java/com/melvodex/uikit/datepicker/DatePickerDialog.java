package com.melvodex.uikit.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.melvodex.uikit.dialog.BaseDialogBuilder;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Dialog picking a year and month (and a day for {@link DateType#DAY}) within a date range. */
public class DatePickerDialog extends Dialog {

    public DatePickerDialog(Context context) {
        super(context);
    }

    public enum DateType {
        MONTH, DAY
    }

    public interface OnDateSelectedListener {
        /** {@code month} counts from 0, as in {@link Calendar}. */
        void onDateSelected(int year, int month, int day, int hour, int minute);
    }

    public static class Builder extends BaseDialogBuilder<Builder> {

        private DateType type = DateType.DAY;
        private int[] start;
        private int[] end;
        private OnDateSelectedListener dateListener;
        private NumberPicker yearPicker;
        private NumberPicker monthPicker;
        private NumberPicker dayPicker;

        public Builder(Context context) {
            super(context);
            leftText = context.getString(android.R.string.cancel);
            rightText = context.getString(android.R.string.ok);
            Calendar now = Calendar.getInstance();
            end = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
            start = new int[]{end[0] - 10, 1, 1};
        }

        public Builder setType(DateType type) {
            this.type = type;
            return this;
        }

        /** Earliest and latest date, each written as year, month, day numbers in that order. */
        public Builder setDateRange(String startDate, String endDate) {
            int[] s = parse(startDate);
            int[] e = parse(endDate);
            if (s != null) {
                start = s;
            }
            if (e != null) {
                end = e;
            }
            return this;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            dateListener = listener;
            return this;
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new DatePickerDialog(context);
        }

        @Override
        protected void addBody(LinearLayout body) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            yearPicker = addPicker(row, start[0], Math.max(start[0], end[0]), end[0]);
            monthPicker = addPicker(row, 1, 12, end[1]);
            dayPicker = addPicker(row, 1, 31, end[2]);
            dayPicker.setVisibility(type == DateType.DAY ? LinearLayout.VISIBLE : LinearLayout.GONE);
            NumberPicker.OnValueChangeListener clamp = (picker, oldVal, newVal) -> clampToRange();
            yearPicker.setOnValueChangedListener(clamp);
            monthPicker.setOnValueChangedListener(clamp);
            clampToRange();
            body.addView(row);
        }

        private NumberPicker addPicker(LinearLayout row, int min, int max, int value) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(Math.max(min, Math.min(max, value)));
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            return picker;
        }

        /** Limits months and days to the range and to the length of the chosen month. */
        private void clampToRange() {
            int year = yearPicker.getValue();
            monthPicker.setMinValue(year == start[0] ? start[1] : 1);
            monthPicker.setMaxValue(year == end[0] ? end[1] : 12);
            Calendar c = Calendar.getInstance();
            c.set(year, monthPicker.getValue() - 1, 1);
            int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            boolean startMonth = year == start[0] && monthPicker.getValue() == start[1];
            boolean endMonth = year == end[0] && monthPicker.getValue() == end[1];
            dayPicker.setMinValue(startMonth ? Math.min(start[2], days) : 1);
            dayPicker.setMaxValue(endMonth ? Math.min(end[2], days) : days);
        }

        @Override
        protected void onRightClick() {
            if (dateListener != null) {
                int day = type == DateType.DAY ? dayPicker.getValue() : 1;
                dateListener.onDateSelected(yearPicker.getValue(), monthPicker.getValue() - 1, day, 0, 0);
            }
        }

        private static int[] parse(String date) {
            if (date == null) {
                return null;
            }
            Matcher m = Pattern.compile("\\d+").matcher(date);
            int[] parts = {0, 1, 1};
            int n = 0;
            while (n < 3 && m.find()) {
                parts[n++] = Integer.parseInt(m.group());
            }
            if (n == 0 || parts[1] < 1 || parts[1] > 12 || parts[2] < 1 || parts[2] > 31) {
                return null;
            }
            return parts;
        }
    }
}
