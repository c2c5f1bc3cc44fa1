// Stand-in for the AndroidPicker library (cn.addapp.pickers): a date and time picker dialog.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog with the framework DatePicker and a 24-hour TimePicker. The date is held to the date
 * range; the time of day is brought into the time range when picked. The listener gets
 * zero-padded values (month 1-12).
 */
public class DateTimePicker {

    private final Activity activity;
    private final Calendar dateStart = Calendar.getInstance();
    private final Calendar dateEnd = Calendar.getInstance();
    private boolean hasDateStart;
    private boolean hasDateEnd;
    private int timeStart = 0;
    private int timeEnd = 23 * 60 + 59;
    private boolean weightEnable;
    private boolean wheelModeEnable;
    private OnYearMonthDayTimePickListener listener;

    /**
     * mode is the picker's field layout; the app asks for 3, a full year-month-day date with an
     * hour and minute, the only layout this stand-in draws.
     */
    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setDateRangeStart(int year, int month, int day) {
        dateStart.clear();
        dateStart.set(year, month - 1, day, 0, 0, 0);
        hasDateStart = true;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        dateEnd.clear();
        dateEnd.set(year, month - 1, day, 23, 59, 59);
        hasDateEnd = true;
    }

    public void setTimeRangeStart(int hour, int minute) {
        timeStart = hour * 60 + minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        timeEnd = hour * 60 + minute;
    }

    /**
     * true: date and time side by side sharing the width; false: time below the date.
     */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    /**
     * true: scrolling wheels; false: the calendar and clock faces.
     */
    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = wheelModeEnable
                ? new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light) : activity;
        final DatePicker datePicker = new DatePicker(context);
        if (hasDateStart) {
            datePicker.setMinDate(dateStart.getTimeInMillis());
        }
        if (hasDateEnd) {
            datePicker.setMaxDate(dateEnd.getTimeInMillis());
        }
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);

        LinearLayout layout = new LinearLayout(activity);
        if (weightEnable) {
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(datePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(timePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        } else {
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(datePicker);
            layout.addView(timePicker);
        }

        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int time = timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute();
                        time = Math.max(timeStart, Math.min(timeEnd, time));
                        if (listener != null) {
                            listener.onDateTimePicked(String.valueOf(datePicker.getYear()),
                                    twoDigits(datePicker.getMonth() + 1), twoDigits(datePicker.getDayOfMonth()),
                                    twoDigits(time / 60), twoDigits(time % 60));
                        }
                    }
                })
                .show();
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
