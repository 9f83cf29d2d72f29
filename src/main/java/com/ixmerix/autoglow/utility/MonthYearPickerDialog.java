/*
 * Builds an AlertDialog whose view is a horizontal row of two NumberPicker wheels, both preset
 * from the device calendar when the dialog is created. It hands their values to the listener only
 * when OK is pressed. The listener must be set before then, and it lives only in this instance, so
 * a fragment that the system recreates starts without one.
 */
package com.ixmerix.autoglow.utility;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Card expiry picker: a month wheel (1-12) and a year wheel (this year and the next 15).
 */
public class MonthYearPickerDialog extends DialogFragment {

    private static final int MAX_YEARS_AHEAD = 15;

    /**
     * Null by default, in which case OK only closes the dialog.
     */
    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * OK reports the picked values through onDateSet(null, year, month, 0); the month is 1-based,
     * unlike DatePicker's, because the caller shows it as it is.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        final NumberPicker monthPicker = new NumberPicker(requireActivity());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so January (0) becomes wheel value 1 and December (11)
        // becomes 12.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);

        final NumberPicker yearPicker = new NumberPicker(requireActivity());
        yearPicker.setMinValue(currentYear);
        // With MAX_YEARS_AHEAD at 15 the wheel holds 16 years, and the minimum value keeps past
        // years out of reach.
        yearPicker.setMaxValue(currentYear + MAX_YEARS_AHEAD);
        yearPicker.setValue(currentYear);

        LinearLayout llPickers = new LinearLayout(requireActivity());
        llPickers.setOrientation(LinearLayout.HORIZONTAL);
        llPickers.setGravity(Gravity.CENTER);
        llPickers.addView(monthPicker);
        llPickers.addView(yearPicker);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(llPickers)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            // Values are read when OK is clicked, not when the dialog was built;
                            // the view argument is null, so the listener must not call methods on
                            // it.
                            listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        MonthYearPickerDialog.this.dismiss();
                    }
                });
        return builder.create();
    }
}
