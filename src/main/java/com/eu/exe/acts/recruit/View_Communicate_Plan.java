/*
 * Binds a plan form's start and end date and time labels and its memo field inside a given view,
 * and reads the entries back as a map. The constructor looks up the widgets, attaches click
 * handlers and fills all four labels with the current moment. Each click opens a platform date or
 * time dialog seeded with the current time, not with the label's value. The matching listener
 * field then rewrites only its own label. getData joins each date label with its time label.
 */
package com.eu.exe.acts.recruit;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.eu.exe.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class View_Communicate_Plan {
	private final View view;
	/**
	 * The label text from getDateString or getTimeString is what getData returns, so changing the
	 * text format changes the data format.
	 */
	private final TextView startdate, enddate, endtime, starttime;
	private final EditText memo;

	public View_Communicate_Plan(View view) {
		this.view = view;
		startdate = (TextView) view.findViewById(R.id.startdate);
		enddate = (TextView) view.findViewById(R.id.enddate);
		endtime = (TextView) view.findViewById(R.id.endtime);
		starttime = (TextView) view.findViewById(R.id.starttime);
		memo = (EditText) view.findViewById(R.id.memo);
		startdate.setOnClickListener(new startDateSelect());
		enddate.setOnClickListener(new endDateSelect());
		starttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// The dialog uses 24-hour mode to match getTimeString, which pads hours 0-23 to
				// two digits.
				TimePickerDialog dpg = new TimePickerDialog(view.getContext(),
						startTimeListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
				dpg.show();
			}
		});

		endtime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				TimePickerDialog dpg = new TimePickerDialog(view.getContext(),
						endTimeListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
				dpg.show();
			}
		});
		// A single Calendar snapshot fills both start and end, so the two start out equal.
		Calendar c = Calendar.getInstance();
		startdate.setText(getDateString(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
		enddate.setText(getDateString(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));

		starttime.setText(getTimeString(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
		endtime.setText(getTimeString(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
	}

	private class endDateSelect implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Calendar c = Calendar.getInstance();
			DatePickerDialog dpg = new DatePickerDialog(view.getContext(),
					endDateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			dpg.show();

		}
	}

	private class startDateSelect implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Calendar c = Calendar.getInstance();
			DatePickerDialog dpg = new DatePickerDialog(view.getContext(),
					startDateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			dpg.show();
		}
	}

	/**
	 * Field initializers run before the constructor body, so these listeners already exist when a
	 * click handler passes them to a dialog.
	 */
	private final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			startdate.setText(getDateString(year, monthOfYear, dayOfMonth));
		}
	};
	private final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			enddate.setText(getDateString(year, monthOfYear, dayOfMonth));
		}
	};
	private final TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			starttime.setText(getTimeString(hourOfDay, minute));
		}
	};
	private final TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			endtime.setText(getTimeString(hourOfDay, minute));

		}
	};

	/**
	 * Values are the label texts joined together. For example, the date "0005-01-09 " plus the
	 * time "07:30" gives "0005-01-09 07:30", and the separating space comes from the end of
	 * getDateString.
	 */
	public Map getData() {
		Map map = new HashMap();
		map.put("endDate", enddate.getText().toString() + endtime.getText().toString());
		map.put("startDate", startdate.getText().toString() + starttime.getText().toString());
		map.put("memo", memo.getText().toString());
		return map;
	}

	public void setData(Map map) {}

	// Zero-pads each part by adding a power of ten and dropping the leading digit; month is 0-based
	private String getDateString(int year, int month, int day) {
		// Worked values: year 5 becomes 10005, giving "0005"; month 0 becomes 101, giving "01";
		// day 9 becomes 109, giving "09". Four-digit padding holds for years up to 9999.
		return String.valueOf(year + 10000).substring(1) + "-" + String.valueOf(month + 101).substring(1) + "-" + String.valueOf(day + 100).substring(1) + " ";
	}

	private String getTimeString(int hour, int minute) {
		// Hour 7 becomes 107, giving "07"; minute 30 becomes 130, giving "30".
		return String.valueOf(hour + 100).substring(1) + ":" + String.valueOf(minute + 100).substring(1);
	}
}
