/*
 * Writes a date picked in the dialog into the group's birth text as yyyy-MM-dd. DatePicker months
 * are zero-based, so month 0 prints as 01.
 */
package com.ss.android.kids.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthDateListener implements DatePickerDialog.OnDateSetListener {
    final KidInfoViewGroup group;

    BirthDateListener(KidInfoViewGroup group) {
        this.group = group;
    }

    @Override
    public void onDateSet(DatePicker __, int year, int month, int day) {
        group.birthText.setText(String.format("%d-%02d-%02d", year, month + 1, day));
    }

}
