/*
 * Shows a dialog for picking a date, and optionally a time, with a live formatted preview, then
 * hands the picked Date to registered DateTimeListener objects when the user confirms. Each
 * constructor fixes dateTime and showTime and then calls initTextView. initTextView builds the
 * title, content and buttons through super, because this class's own public overrides of those
 * setters throw. Changes on either picker call updateTextView, and confirm calls getTime; both
 * rebuild the value from the pickers' current fields.
 */
package com.eu.exe.component.date;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.eu.exe.R;
import com.eu.exe.component.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;

public class CustomDateTimeDialog extends CustomDialog {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private TextView tvShowTime;

	private static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat(
			"yyyy 年 MM 月 dd 日");
	private static final SimpleDateFormat FORMAT_ALL = new SimpleDateFormat(
			"yyyy 年 MM 月 dd 日     HH:mm");

	/**
	 * Points to one of the two shared formats, chosen once by showTime in initTextView, and is
	 * used for every preview text.
	 */
	private SimpleDateFormat sdf;
	private Date dateTime;
	private final boolean showTime;

	public CustomDateTimeDialog(Context context) {
		super(context, null, null, null);
		dateTime = Calendar.getInstance().getTime();
		showTime = true;
		initTextView();
	}

	public CustomDateTimeDialog(Context context, Date dateTime) {
		super(context, null, null, null);
		// A null date falls back to the current time, so the pickers always start from a real
		// value.
		if (dateTime == null) {
			this.dateTime = Calendar.getInstance().getTime();
		} else {
			this.dateTime = dateTime;
		}
		showTime = true;
		initTextView();
	}

	public CustomDateTimeDialog(Context context, Date dateTime, boolean showTime) {
		super(context, null, null, null);
		if (dateTime == null) {
			this.dateTime = Calendar.getInstance().getTime();
		} else {
			this.dateTime = dateTime;
		}
		this.showTime = showTime;
		initTextView();
	}

	private void initTextView() {
		if (showTime) {
			this.sdf = FORMAT_ALL;
			// Goes through super because this class's setTitle throws
			// UnsupportedOperationException.
			super.setTitle("日期，时间选择");
		} else {
			this.sdf = FORMAT_DATE;
			super.setTitle("日期选择");
		}

		View v = getLayoutInflater().inflate(
				R.layout.view_choose_date_time_dialog, null);
		super.setContent(v);
		super.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the pickers before dismissing and keeps the result in dateTime. Only
				// listeners that are DateTimeListener instances are notified; any other
				// EventListener in the list is skipped.
				dateTime = getTime();
				dismiss();
				if (listeners != null) {
					for (EventListener listener : listeners) {
						if (listener instanceof DateTimeListener) {
							((DateTimeListener) listener)
									.onDateTimeSelected(dateTime);
						}
					}
				}
			}
		});

		super.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tvShowTime = (TextView) v.findViewById(R.id.ctda_tv_time);
		datePicker = (DatePicker) v.findViewById(R.id.ctda_date_picker);
		timePicker = (TimePicker) v.findViewById(R.id.ctda_time_picker);

		// When the time picker is hidden, getTime and updateTextView still read its hour and
		// minute, so the returned Date carries whatever values that picker holds.
		if (showTime) {
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(this.dateTime.getHours());
			timePicker.setCurrentMinute(this.dateTime.getMinutes());
		} else {
			timePicker.setVisibility(View.GONE);
		}

		// Adds 1900 because Date.getYear counts years from 1900. getMonth is already zero-based,
		// which is what DatePicker expects.
		datePicker
				.init(1900 + this.dateTime.getYear(),
						this.dateTime.getMonth(), this.dateTime.getDate(),
						new DatePicker.OnDateChangedListener() {
							@Override
							public void onDateChanged(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								updateTextView();
							}
						});

		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
									  int minute) {
				updateTextView();
			}
		});

		if (this.dateTime != null) {
			tvShowTime.setText(this.sdf.format(this.dateTime));
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.set(datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
					timePicker.getCurrentMinute());
			tvShowTime.setText(this.sdf.format(calendar.getTime()));
		}
	}

	/**
	 * Calendar.set leaves seconds and milliseconds as they were from getInstance, so the returned
	 * Date keeps the current second rather than zero.
	 */
	private Date getTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		return calendar.getTime();
	}

	private void updateTextView() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		tvShowTime.setText(this.sdf.format(calendar.getTime()));
	}

	/**
	 * These overrides block callers from replacing the title, content, confirm handler or menu
	 * that initTextView sets up through super.
	 */
	public void setConfirmListener(String title_confirm,
								   android.view.View.OnClickListener confirmListener) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The only override that forwards to the parent, so callers may replace the default cancel
	 * handler, which only dismisses.
	 */
	public void setCancelListener(android.view.View.OnClickListener cancelListener) {
		super.setCancelListener(cancelListener);
	}

	public void setConfirmListener(android.view.View.OnClickListener confirmListener) {
		throw new UnsupportedOperationException();
	}

	public void setCancelListener(String title_cancel,
								  android.view.View.OnClickListener cancelListener) {
		throw new UnsupportedOperationException();
	}

	public void setContent(View v) {
		throw new UnsupportedOperationException();
	}

	public void setMenuAdapter(BaseAdapter baseAdapter,
							   AdapterView.OnItemClickListener onItemClickListener) {
		throw new UnsupportedOperationException();
	}

	public void setMessage(String message) {
		throw new UnsupportedOperationException();
	}

	public void setTitle(String title) {
		throw new UnsupportedOperationException();
	}

}
