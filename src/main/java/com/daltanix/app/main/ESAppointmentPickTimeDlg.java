/*
 * Dialog for picking a date and time with five ESNumberPick wheels (year, month, day, hour,
 * minute), seeded from a Calendar. Each wheel's change listener writes straight into the matching
 * public start_* field. setSelectTime turns those fields into epoch milliseconds held in
 * dSelectTime, which getSelectTime returns. The constructor calls it once, so the stored time
 * changes only when setSelectTime is called again after the wheels move.
 */
package com.daltanix.app.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.daltanix.app.R;
import com.daltanix.app.common.ESNumberPick;
import com.daltanix.app.common.OnNumberValueChangeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class ESAppointmentPickTimeDlg extends Dialog implements
        DatePicker.OnDateChangedListener {
    private ESNumberPick yearPicker;
    private ESNumberPick monthPicker;
    private ESNumberPick dayPicker;
    private ESNumberPick hoursPicker;
    private ESNumberPick minutePicker;
    private Button apply;
    private Context context;

    /**
     * Current selection; the month is 1-based (1–12), unlike Calendar.MONTH.
     */
    public int start_year;
    public int start_monthOfYear;
    public int start_dayOfMonth;
    public int start_hour;
    public int start_minofHour;
    public int start_secondofHours;
    /**
     * Milliseconds since the epoch for the formatted selection, held as a double; stays 0.0 if
     * parsing fails.
     */
    private double dSelectTime;

    public ESAppointmentPickTimeDlg(Context context, Calendar c) {
        super(context);
        this.context = context;
        start_year = c.get(Calendar.YEAR);
        start_monthOfYear = c.get(Calendar.MONTH);
        start_dayOfMonth = c.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so the month is raised by one to match the monthPicker
        // range 1–12 and the MM field; March comes back as 2 and is stored as 3.
        start_monthOfYear++;
        start_hour = c.get(Calendar.HOUR_OF_DAY);
        start_minofHour = c.get(Calendar.MINUTE);
        // Seconds have no wheel and keep the value from the Calendar.
        start_secondofHours = c.get(Calendar.SECOND);

        // Computes the initial time before any views exist; the wheels are created later in
        // onCreate.
        setSelectTime();
        init();

    }

    private void init() {
        // Touching outside does not dismiss the dialog, but the back key still cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private void initValues() {

    }

    @SuppressLint("DefaultLocale")
	private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


        }
    };

    @Override
    public void onDateChanged(DatePicker view, int year, int moyOfYear,
                              int dayOfMonth) {


    }

    private OnDateSetListener onDateSetListener;
    
    private void initViews() {
        apply = (Button) findViewById(R.id.apply);
        apply.setOnClickListener(clickListener);
    	yearPicker = (ESNumberPick) findViewById(R.id.yearPicker);
        yearPicker.setMaxValue(2100);
        yearPicker.setMinValue(1900);
        yearPicker.setValue(start_year);
        yearPicker.setFocusable(true);
        yearPicker.setFocusableInTouchMode(true);
        yearPicker.setOnValueChangedListener(new OnNumberValueChangeListener() {
			
			@Override
			public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
				start_year = newVal;
				
			}
		});
        //月
    	monthPicker = (ESNumberPick) findViewById(R.id.monthPicker);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(start_monthOfYear);
        
        monthPicker.setFocusable(true);
        monthPicker.setFocusableInTouchMode(true);
        monthPicker.setOnValueChangedListener(new OnNumberValueChangeListener() {
			
			@Override
			public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
				start_monthOfYear = newVal;
				
			}
		});
        //天数
        dayPicker = (ESNumberPick) findViewById(R.id.dayPicker);
        // The day range is 1–31 whatever the month. Because the parser in setSelectTime is
        // lenient, a day past the month's end rolls into the next month: day 31 of a 30-day month
        // becomes the 1st of the following month.
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        dayPicker.setFocusable(true);
        dayPicker.setValue(start_dayOfMonth);
        dayPicker.setFocusableInTouchMode(true);
        dayPicker.setOnValueChangedListener(new OnNumberValueChangeListener() {
			
			@Override
			public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
				start_dayOfMonth = newVal;
			}
		});
        
        hoursPicker = (ESNumberPick) findViewById(R.id.hoursPicker);
        hoursPicker.setMaxValue(23);
        hoursPicker.setMinValue(0);
        hoursPicker.setFocusable(true);
        hoursPicker.setValue(start_hour);
        
        hoursPicker.setFocusableInTouchMode(true);
        hoursPicker.setOnValueChangedListener(new OnNumberValueChangeListener() {
			
			@Override
			public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
				start_hour = newVal;
			}
		});
        
        minutePicker = (ESNumberPick) findViewById(R.id.minutePicker);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(start_minofHour);
        minutePicker.setFocusable(true);
        
        minutePicker.setFocusableInTouchMode(true);
        minutePicker.setOnValueChangedListener(new OnNumberValueChangeListener() {
			
			@Override
			public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
				start_minofHour = newVal;
			}
		});
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth, int start_hour, int start_minofHour, int start_secondofHours);
    }
    public double getSelectTime(){
    	return dSelectTime;    
    }
    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    public void setSelectTime(){
    	// Parses in the default time zone, so the result is local wall-clock time converted to
    	// epoch milliseconds.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The year is written unpadded and the other fields are zero-padded to two digits; month
		// 3, day 7, hour 9 give "03", "07", "09".
		String tmp = String.format("%d-%02d-%02d %02d:%02d:%02d",start_year,start_monthOfYear,start_dayOfMonth,start_hour,start_minofHour,start_secondofHours);
		try {
			
			// getTime returns a long, which is widened to double.
			dSelectTime=sdf.parse(tmp).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from setting the layout or the wheels is caught and logged under tag
        // "ero", and the dialog stays open.
        try {
            setTitle("选择约会时间");
            setContentView(R.layout.es_time_pick);

            initViews();
            initValues();

        } catch (Exception e) {
            Log.e("ero", e.getMessage());
        }
    }
}
