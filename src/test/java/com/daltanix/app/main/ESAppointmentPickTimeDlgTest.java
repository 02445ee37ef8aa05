package com.daltanix.app.main;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;

import com.daltanix.app.R;
import com.daltanix.app.common.ESNumberPick;

/** The date-time picker: its number pickers step within their range and take typed values. */
@RunWith(RobolectricTestRunner.class)
public class ESAppointmentPickTimeDlgTest {

	@Test
	public void pickersStepWithinRangeAndTakeTypedValues() {
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.JANUARY, 31, 23, 59, 0);
		ESAppointmentPickTimeDlg dlg = new ESAppointmentPickTimeDlg(RuntimeEnvironment.getApplication(), c);
		dlg.show();
		ESNumberPick year = (ESNumberPick) dlg.findViewById(R.id.yearPicker);
		year.findViewById(R.id.np__increment).performClick();
		assertEquals(2025, dlg.start_year);
		assertEquals("2025", ((EditText) year.findViewById(R.id.np__numberpicker_input)).getText().toString());

		ESNumberPick month = (ESNumberPick) dlg.findViewById(R.id.monthPicker);
		month.findViewById(R.id.np__decrement).performClick(); // already at the lowest month
		assertEquals(1, month.getValue());
		ESNumberPick hours = (ESNumberPick) dlg.findViewById(R.id.hoursPicker);
		hours.findViewById(R.id.np__increment).performClick(); // 23 is the highest hour
		assertEquals(23, dlg.start_hour);

		EditText minute = (EditText) dlg.findViewById(R.id.minutePicker).findViewById(R.id.np__numberpicker_input);
		minute.requestFocus();
		minute.setText("75"); // above 59: the input filter refuses it
		assertEquals("", minute.getText().toString());
		minute.setText("30");
		minute.clearFocus();
		assertEquals(30, dlg.start_minofHour);
	}
}
