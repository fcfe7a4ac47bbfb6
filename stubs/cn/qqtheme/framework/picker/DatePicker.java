// Stand-in for the AndroidPicker library's date picker (cn.qqtheme.framework.picker): a plain dialog of
// number wheels (year, month, day; or month and day in MONTH_DAY mode), starting at today, that reports
// the chosen date, month and day as two-digit text, when OK is tapped.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    public static final int YEAR_MONTH_DAY = 0;
    public static final int MONTH_DAY = 2;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String month, String day);
    }

    private final Activity activity;
    private final int mode;
    private int startYear = 1970;
    private int endYear = 2050;
    private OnDatePickListener listener;

    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar today = Calendar.getInstance();
        final NumberPicker year = wheel(startYear, endYear,
                Math.max(startYear, Math.min(endYear, today.get(Calendar.YEAR))));
        final NumberPicker month = wheel(1, 12, today.get(Calendar.MONTH) + 1);
        final NumberPicker day = wheel(1, 31, today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                // without a year wheel, February may have 29 days
                c.set(mode == MONTH_DAY ? 2000 : year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        days.onValueChange(month, 0, month.getValue());

        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        if (mode != MONTH_DAY) row.addView(year);
        row.addView(month);
        row.addView(day);
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String m = twoDigits(month.getValue()), d = twoDigits(day.getValue());
                        if (listener instanceof OnYearMonthDayPickListener) {
                            ((OnYearMonthDayPickListener) listener).onDatePicked(String.valueOf(year.getValue()), m, d);
                        } else if (listener instanceof OnMonthDayPickListener) {
                            ((OnMonthDayPickListener) listener).onDatePicked(m, d);
                        }
                    }
                })
                .show();
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    private static String twoDigits(int value) {
        return String.format(Locale.ROOT, "%02d", value);
    }
}
