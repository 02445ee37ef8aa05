/*
 * A date picker dialog that, once shown, searches its own window's view tree for the DatePicker
 * widget. findDatePicker walks the tree depth-first and returns the first DatePicker it meets, or
 * null when the group is null or holds none.
 */
package com.daltanix.app.namecard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class ESTimePickDialog extends DatePickerDialog {

	public ESTimePickDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
	}
	
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	@Override
	public void show() {
        super.show();
        // Runs after super.show() so the dialog's content views exist when the tree is searched.
        findDatePicker((ViewGroup) getWindow().getDecorView());
    }
}
