/*
 * Shows a dialog of three number pickers for year, month and day, seeded from the Calendar given
 * to the constructor. The constructor copies that Calendar into the public start_* fields and
 * computes dSelectTime from them. onCreate then inflates the layout, and initViews seeds each
 * picker from those fields; the picker listeners write every change straight back. The apply
 * button calls the callback's end() and dismisses, so a caller reads the chosen date from the
 * start_* fields, or calls setSelectTime before getSelectTime to get it as epoch milliseconds.
 */
package com.daltanix.app.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.daltanix.app.R;
import com.daltanix.app.common.ESNumberPick;
import com.daltanix.app.common.OnNumberValueChangeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TTComTimeDlg extends Dialog implements DatePicker.OnDateChangedListener
{
    /**
     * Month is kept 1-based (1 to 12) to match monthPicker and the "MM" pattern in setSelectTime.
     * The pickers overwrite year, month and day whenever the user changes them.
     */
    public int start_year;
    public int start_monthOfYear;
    public int start_dayOfMonth;
    public int start_hour;
    public int start_minofHour;
    public int start_secondofHours;

    private ESNumberPick yearPicker;
    private ESNumberPick monthPicker;
    private ESNumberPick dayPicker;

    /**
     * Local midnight of the start date in epoch milliseconds, refreshed only when setSelectTime
     * runs.
     */
    private double dSelectTime;
    private Button apply;
    CommonUtils.TTTimeChangCallBack callBck;
    public TTComTimeDlg(Context context, Calendar cal)
    {
        super(context);
        start_year = cal.get(Calendar.YEAR);
        start_monthOfYear = cal.get(Calendar.MONTH);
        start_dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so March arrives as 2 and is stored as 3.
        start_monthOfYear += 1;

        start_hour = cal.get(Calendar.HOUR_OF_DAY);
        start_minofHour = cal.get(Calendar.MINUTE);
        start_secondofHours = cal.get(Calendar.SECOND);
        // Must follow the field assignments above, because setSelectTime reads them.
        setSelectTime();
        init();
    }


    private void init()
    {
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @SuppressLint("DefaultLocale")
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // The apply button notifies the callback, then closes the dialog. It does not
            // recompute dSelectTime.
            if(callBck != null)
                callBck.end();
            dismiss();
        }
    };

    private void initViews()
    {
        apply = (Button)findViewById(R.id.apply);
        apply.setOnClickListener(clickListener);

        yearPicker = (ESNumberPick) findViewById(R.id.yearPicker);
        yearPicker.setMaxValue(2100);
        yearPicker.setMinValue(1900);
        yearPicker.setValue(start_year);
        yearPicker.setFocusable(true);
        yearPicker.setFocusableInTouchMode(true);
        // Each picker listener writes its new value into the matching public field, which is the
        // only way picker changes reach the dialog's state.
        yearPicker.setOnValueChangedListener(new OnNumberValueChangeListener() {

            @Override
            public void onValueChange(ESNumberPick picker, int oldVal,
                                      int newVal) {
                start_year = newVal;
            }
        });

        monthPicker = (ESNumberPick) findViewById(R.id.monthPicker);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(start_monthOfYear);
        monthPicker.setFocusable(true);
        monthPicker.setFocusableInTouchMode(true);
        monthPicker.setOnValueChangedListener(new OnNumberValueChangeListener() {

            @Override
            public void onValueChange(ESNumberPick picker, int oldVal,
                                      int newVal) {
                start_monthOfYear = newVal;
            }
        });

        dayPicker = (ESNumberPick) findViewById(R.id.dayPicker);
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        dayPicker.setFocusable(true);
        dayPicker.setValue(start_dayOfMonth);
        dayPicker.setFocusableInTouchMode(true);
        dayPicker.setOnValueChangedListener(new OnNumberValueChangeListener() {

            @Override
            public void onValueChange(ESNumberPick picker, int oldVal,
                                      int newVal) {
                start_dayOfMonth = newVal;
            }
        });

    }
    private void initValues()
    {

    }

    public double getSelectTime()
    {
        return dSelectTime;
    }

    public interface OnDateSetListener
    {
        void onDateSet(int year, int monthOfYear, int dayOfMonth, int hh, int mm, int ss);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try{
            this.setTitle("选择时间");
            setContentView(R.layout.tt_com_time_pick);
            // initViews needs the content view set first, because every findViewById in it looks
            // inside R.layout.tt_com_time_pick.
            initViews();
            initValues();
        }catch(Exception e){

        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    public void setCallBack(CommonUtils.TTTimeChangCallBack callBack){
        this.callBck = callBack;
    }

    /**
     * Builds the string from the date fields only, so hour, minute and second are ignored and the
     * result is local midnight. For example, 2020, 3, 5 gives "2020-03-05 ", and parse(String)
     * leaves the trailing space unread. With SimpleDateFormat's default lenient parsing an
     * out-of-range day rolls over, so 2021-02-30 becomes March 2. If parsing fails, dSelectTime
     * keeps its previous value.
     */
    public void setSelectTime()
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = String.format("%d-%02d-%02d ", start_year, start_monthOfYear, start_dayOfMonth);
        try{
            Date date = df.parse(time);
            dSelectTime = date.getTime();
        }catch (ParseException pe)
        {
            pe.printStackTrace();
        }
    }
}
