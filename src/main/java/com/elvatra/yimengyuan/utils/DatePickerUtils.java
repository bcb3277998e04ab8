/*
 * Shows date pickers and reports the chosen day as a zero-padded year-month-day string. Each
 * overload sets up a DatePickerDialog, with its initial date, optional bounds and optional theme,
 * and passes it to the three-argument showTimeDialog. That method replaces the buttons and shows
 * the dialog. The dialog's own date listener is null, so the date reaches callers only through the
 * 完成 button, which reads the picker and calls OnResult.onTime.
 */
package com.elvatra.yimengyuan.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.elvatra.yimengyuan.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DatePickerUtils {
    public static void showTimeDialog(Context context, final OnResult onResult) {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog pickerDialog = new DatePickerDialog(context, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        showTimeDialog(context, onResult, pickerDialog);
    }

    /**
     * A time of 0 or less keeps today as the initial date, and any positive value is read as epoch
     * milliseconds. The maximum is set to now, so future days cannot be picked.
     */
    public static void showTimeDialogBirthday(Context context, final OnResult onResult, long time) {
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        if (time > 0) cal.setTime(date);
        DatePickerDialog pickerDialog = new DatePickerDialog(context, R.style.DateDialogTheme, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        //禁止点击年月日中后面的日期
        pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        showTimeDialog(context, onResult, pickerDialog);
    }

    /**
     * A time of 0 or less opens on today.
     */
    public static void showTimeDialog(Context context, final OnResult onResult, long time) {
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        if (time > 0) cal.setTime(date);
        DatePickerDialog pickerDialog = new DatePickerDialog(context, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        showTimeDialog(context, onResult, pickerDialog);
    }

    /**
     * start and end are epoch-millisecond bounds applied to the picker. The initial date comes
     * from time, or from today when time is 0 or less.
     */
    public static void showTimeDialog(Context context, final OnResult onResult, long time, long start, long end) {
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        if (time > 0) cal.setTime(date);
        DatePickerDialog pickerDialog = new DatePickerDialog(context, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        pickerDialog.getDatePicker().setMinDate(start);
        pickerDialog.getDatePicker().setMaxDate(end);
        showTimeDialog(context, onResult, pickerDialog);
    }

    /**
     * Sets only a lower bound. Days before start are disabled and there is no upper limit.
     */
    public static void showTimeDialog(Context context, final OnResult onResult, long time, long start) {
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        cal.getTime().getTime();
        if (time > 0) cal.setTime(date);
        DatePickerDialog pickerDialog = new DatePickerDialog(context, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        pickerDialog.getDatePicker().setMinDate(start);
        showTimeDialog(context, onResult, pickerDialog);
    }

    /**
     * Every overload ends here. The buttons must be set before show(), so that they replace the
     * dialog's defaults.
     */
    public static void showTimeDialog(Context context, final OnResult onResult, final DatePickerDialog pickerDialog) {
        pickerDialog.setTitle("选择时间");
        // 设置完成按钮
        pickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = pickerDialog.getDatePicker();
                        try {
                            // The picker is read at click time, so the result is whatever day is
                            // selected when 完成 is pressed. A ParseException thrown by the callback
                            // is printed and does not reach the caller.
                            String time = getdatePickertoDate(datePicker);
                            onResult.onTime(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // 设置取消按钮，点击时不做任何操作
        pickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        pickerDialog.show();
    }

    /**
     * 获取datePicker的日期
     */
    public static String getdatePickertoDate(DatePicker datePicker) {
        // DatePicker months run from 0, hence the +1. Month and day are padded to two digits, so
        // month index 0 with day 5 appends "-01-05" to the year.
        String time = "";
        time += datePicker.getYear();// 获取年
        if (datePicker.getMonth() + 1 < 10)
            time += "-0" + (datePicker.getMonth() + 1);// 获取月
        else
            time += "-" + (datePicker.getMonth() + 1);
        if (datePicker.getDayOfMonth() < 10)
            time += "-0" + datePicker.getDayOfMonth();// 获取日
        else
            time += "-" + datePicker.getDayOfMonth();
        return time;
    }

    public interface OnResult {
        /**
         * Receives the formatted date. It may throw ParseException, which the 完成 handler catches.
         */
        void onTime(String time) throws ParseException;
    }
}
