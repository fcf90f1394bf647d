package com.eu.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;

/**
 * Dialog fragment that shows a date picker, a time picker or both, echoes the current choice in a
 * text line, and reports the result through DateTimeListener. Instances come from the Builder or
 * getInstance, which set its fields directly.
 */
public class DateTimePicker extends DialogFragment {
    public static final String TAG = DateTimePicker.class.getName();
    /**
     * định dạng đầy đủ
     */
    private static final SimpleDateFormat FORMAT_ALL = new SimpleDateFormat(
            " yyyy \u5e74 MM \u6708 dd \u65e5   HH:mm");
    /**
     * Format date
     */
    private static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat(
            " yyyy \u5e74 MM \u6708 dd \u65e5 ");

    /**
     * Thời gian đơn giản
     */
    private static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm");

    /**
     * Hiển thị thời gian thực tế
     */
    private TextView tvShowTime;

    /**
     * datetimepicker
     */
    private DatePicker datePicker;

    private TimePicker timePicker;

    /**
     * Thời gian đầu tiên của người dùng thiết lập
     */
    private Calendar orignTime;

    /**
     * chỉ ngày hiển thị
     */
    private boolean showDate;

    /**
     * Hiển thị thời gian
     */
    private boolean showTime;

    /**
     * Định dạng thời gian hiển thị
     */
    private SimpleDateFormat sdf;

    /**
     * Hộp thoại dữ liệu xác nhận nút
     */
    private String confirmText;

    /**
     * Diaog_Huỷ bỏ nút xác nhận
     */
    private String cancelText;
    /**
     * Nghe thời gian người dùng để đặt
     */
    private DateTimeListener listener;

    /**
     * Đặt khoảng ngày có thể chọn
     */
    public void setTimeSelectRanged(Date date_start, Date date_end) {
        // The range is read only in initTextView, so it takes effect only if set before the dialog
        // is created. Either bound may be null to leave that side open.
        this.date_start = date_start;
        this.date_end = date_end;
    }

    /**
     * Ngày sớm nhất có thể chọn
     */
    private Date date_start;

    /**
     * Ngày muộn nhất có thể chọn
     */
    private Date date_end;

    /**
     * dialog tiêu đề
     */
    private String dialog_title;

    /**
     * 时间验证
     */
    private DateTimeChecker checker;

    /**
     * Receives the confirmed value, or onCancel when the negative button is pressed.
     */
    public static interface DateTimeListener extends EventListener {

        /**
         * Để chọn ngày tháng
         *
         * @param dt
         */
        public void onDateTimeSelected(Date dt);

        /**
         * Người dùng hủy chọn
         */
        public void onCancel();

    }

    /**
     * Consulted on confirm; returning false keeps the dialog open and reports nothing.
     */
    public static interface DateTimeChecker {
        /**
         * Thời gian có hợp lệ không?
         *
         * @param dt Date object to Kiểm tra
         * @return true nếu hợp lệ
         */
        public boolean isValidDateTime(Date dt);
    }

    /**
     * Builder tạo ra trợ giúp chọn đối tượng
     *
     */
    public static class Builder {
        /**
         * Biểu tượng
         */
        private int icon;
        /**
         * Thời gian ban đầu
         */
        private Date date;

        /**
         * Ngày sớm nhất có thể chọn
         */
        private Date date_start;

        /**
         * Ngày muộn nhất có thể chọn
         */
        private Date date_end;
        /**
         * Có nên hiển thị ngày
         */
        private boolean showDate = true;
        /**
         * Thời gian hay không được hiển thị
         */
        private boolean showTime = true;
        /**
         * Hộp thoại dữ liệu xác nhận nút
         */
        private String confirmText;
        /**
         * Diaog_Huỷ bỏ nút xác nhận
         */
        private String cancelText;

        private Context context;
        /**
         * tiêu đề
         */
        private String title;

        /**
         *  xử lý sự kiện kết quả
         */
        private DateTimeListener listener;

        /**
         * 时间验证
         */
        private DateTimeChecker checker;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Tiêu đề cài đặt
         *
         * @param title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Đặt biểu tượng
         *
         * @param icon
         */
        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Ngày muộn nhất có thể chọn
         *
         * @param date_end Đối tượng của ngày
         * @return Xây dựng duy nhất các đối tượng
         */
        public Builder setDate_end(Date date_end) {
            this.date_end = date_end;
            return this;
        }

        /**
         * Ngày sớm nhất có thể chọn
         *
         * @param date_start Đối tượng của ngày
         * @return Xây dựng duy nhất các đối tượng
         */
        public Builder setDate_start(Date date_start) {
            this.date_start = date_start;
            return this;
        }

        /**
         * Đặt thời gian ban đầu
         *
         * @param date ngày đối tượng
         * @return Xây dựng duy nhất các đối tượng
         */
        public Builder setDate(Date date) {
            this.date = date;
            return this;
        }

        /**
         * Nghe kết quả của DateTimePicker
         *
         * @param listener The listener to set
         * @return Builder object
         */
        public Builder setListener(DateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Đặt các nút xác nhận văn bản
         *
         * @param btnText Văn bản nút
         * @return Xây dựng duy nhất các đối tượng
         */
        public Builder setConfirmText(String btnText) {
            confirmText = btnText;
            return this;
        }

        /**
         * Đặt Nút Hủy
         *
         * @param btnText Văn bản nút
         * @return Xây dựng duy nhất các đối tượng
         */
        public Builder setCancelText(String btnText) {
            cancelText = btnText;
            return this;
        }

        /**
         * Đặt Context
         *
         * @param context Context to set
         * @return Builder object
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Đặt chế độ hiển thị ngày
         *
         * @param shwoDate Đặt trạng thái hiển thị
         * @return Xây dựng duy nhất các đối tượng
         */
        public Builder setShowDate(boolean shwoDate) {
            showDate = shwoDate;
            return this;
        }

        /**
         * Đặt các mô hình hiển thị thời gian
         *
         * @param shwoTime Đặt trạng thái hiển thị
         * @return Xây dựng duy nhất các đối tượng
         */
        public Builder setShowTime(boolean shwoTime) {
            showTime = shwoTime;
            return this;
        }

        public Builder setDateTimeChecker(DateTimeChecker checker) {
            this.checker = checker;
            return this;
        }

        /**
         * Tạo ra đối tượng DateTimePicker từ Builder
         *
         * @return DateTimePicker object
         */
        public DateTimePicker create() {
            // Unset texts and title stay null here and fall back to built-in defaults in
            // onCreateDialog and onStart.
            DateTimePicker picker = new DateTimePicker();
            picker.date_start = date_start;
            picker.date_end = date_end;
            // With no date the picker starts at the current time.
            Calendar calendar = Calendar.getInstance();
            if (date != null) {
                calendar.setTime(date);
            }
            picker.orignTime = calendar;
            picker.confirmText = confirmText;
            picker.cancelText = cancelText;
            picker.showDate = showDate;
            picker.showTime = showTime;
            picker.listener = listener;
            picker.checker = checker;

            picker.dialog_title = title;
            return picker;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fields set by the Builder or getInstance come back from the saved
        // state.
        if (savedInstanceState != null) {
            orignTime = (Calendar) savedInstanceState.getSerializable("orignTime");
            date_start = (Date) savedInstanceState.getSerializable("date_start");
            date_end = (Date) savedInstanceState.getSerializable("date_end");
            showDate = savedInstanceState.getBoolean("showDate");
            showTime = savedInstanceState.getBoolean("showTime");
            confirmText = savedInstanceState.getString("confirmText");
            cancelText = savedInstanceState.getString("cancelText");
            dialog_title = savedInstanceState.getString("dialog_title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("orignTime", orignTime);
        outState.putSerializable("date_start", date_start);
        outState.putSerializable("date_end", date_end);
        outState.putBoolean("showDate", showDate);
        outState.putBoolean("showTime", showTime);
        outState.putString("confirmText", confirmText);
        outState.putString("cancelText", cancelText);
        outState.putString("dialog_title", dialog_title);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View v = factory
                .inflate(R.layout.com_eu_dialogs_datetime_picker, null);
        // The buttons get null listeners here so that they exist; onStart replaces their click
        // handlers with ones that dismiss only on a valid result or on cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.com_eu_dialogs_datetimeicon)
                .setTitle(dialog_title == null ? "日期设置" : dialog_title)
                .setPositiveButton(confirmText == null ? "设置" : confirmText, null)
                .setNegativeButton(cancelText == null ? "取消" : cancelText, null)
                .setCancelable(true).setView(v);
        // Without an explicit listener, a host activity that implements DateTimeListener receives
        // the result.
        if (listener == null && getActivity() instanceof DateTimeListener) {
            listener = ((DateTimeListener) getActivity());
        }
        // The views must be looked up before initTextView, which configures them.
        iniCompoent(v);
        initTextView();
        Dialog d = builder.create();
        // Cancelling by touching outside or by back does not go through setResult, so onCancel is
        // called only for the negative button.
        d.setCanceledOnTouchOutside(true);
        return d;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's buttons exist only once it is shown, which is why the handlers are attached
        // here and not in onCreateDialog.
        AlertDialog d = (AlertDialog) getDialog();
        Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negetiveButton = d.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setText(confirmText == null ? "设置" : confirmText);
        negetiveButton.setText(cancelText == null ? "取消" : cancelText);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the checker rejects the value, the dialog stays open and the listener hears
                // nothing.
                Calendar resultTime = getTime();
                if (checker == null
                        || checker.isValidDateTime(resultTime.getTime())) {
                    setResult(resultTime);
                }
            }
        });

        negetiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result makes setResult call onCancel.
                setResult(null);
                dismiss();
            }
        });
    }

    /**
     * Đặt các kết quả của việc xử lý
     *
     * @param resultTime thời gian đã chọn, null khi hủy
     */
    private void setResult(Calendar resultTime) {
        // With no listener the dialog is only dismissed.
        if (listener != null) {
            if (resultTime == null) {
                listener.onCancel();
            } else {
                listener.onDateTimeSelected(resultTime.getTime());
            }
        }
        dismiss();
    }

    /**
     * Để có được một datetime_pick thể hiện
     *
     * @param date     Đặt thời gian
     * @param showDate Có nên hiển thị ngày
     * @param showTime Có nên hiển thị thời gian
     * @param listener nghe
     */
    public static final DateTimePicker getInstance(
            Date date, boolean showDate, boolean showTime, DateTimeListener listener) {
        // Unlike the Builder, this leaves texts, title, range and checker null, so the default
        // texts apply and no range limit is set.
        DateTimePicker picker = new DateTimePicker();
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        picker.orignTime = calendar;
        picker.showDate = showDate;
        picker.showTime = showTime;
        picker.listener = listener;
        return picker;
    }

    /**
     * @param date     Đặt thời gian
     * @param showDate Có nên hiển thị ngày
     * @param showTime Có nên hiển thị thời gian
     */
    public static final DateTimePicker getInstance(Date date, boolean showDate,
                                                   boolean showTime) {
        return getInstance(date, showDate, showTime, null);
    }

    public static final DateTimePicker getInstance() {
        return getInstance(null, true, true);
    }

    /**
     * @param listener nghe
     */
    public static final DateTimePicker getInstance(DateTimeListener listener) {
        return getInstance(null, true, true, listener);
    }

    /**
     * Để có được một datetime_pick thể hiện
     *
     * @param date     Đặt thời gian
     * @param listener nghe
     */
    public static final DateTimePicker getInstance(Date date,
                                                   DateTimeListener listener) {
        return getInstance(date, true, true, listener);
    }

    /**
     * @param date Đặt thời gian
     */
    public static final DateTimePicker getInstance(Date date) {
        return getInstance(date, true, true);
    }

    /**
     * Khởi tạo các thành phần
     *
     */
    private void iniCompoent(View d) {

        tvShowTime = (TextView) d.findViewById(R.id.com_eu_dialogs_ctda_tv_time);
        datePicker = (DatePicker) d
                .findViewById(R.id.com_eu_dialogs_ctda_date_picker);

        timePicker = (TimePicker) d
                .findViewById(R.id.com_eu_dialogs_ctda_time_picker);
    }

    /**
     * Khởi tạo TextView
     *
     */
    @SuppressLint("NewApi")
    private void initTextView() {
        // Picks the text format from the flags: both gives FORMAT_ALL, date only gives
        // FORMAT_DATE, otherwise FORMAT_TIME. With both flags false the date picker is hidden here
        // and the time picker below, leaving only the text line.
        if (showTime && showDate) {
            sdf = FORMAT_ALL;
        } else if (showDate) {
            sdf = FORMAT_DATE;
            timePicker.setVisibility(View.GONE);
        } else {
            sdf = FORMAT_TIME;
            datePicker.setVisibility(View.GONE);
        }
        // setMinDate and setMaxDate exist from API 11, so on older devices the range is not
        // applied; the NewApi suppression above relies on this check.
        if (date_start != null && Build.VERSION.SDK_INT >= 11) {
            datePicker.setMinDate(date_start.getTime());
        }
        if (date_end != null && Build.VERSION.SDK_INT >= 11) {
            datePicker.setMaxDate(date_end.getTime());
        }

        // Hour and minute are copied from the start time only when the time is shown. In 24-hour
        // view 21:30 stays 21:30 rather than 9:30 PM.
        if (showTime) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(orignTime.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(orignTime.get(Calendar.MINUTE));
        } else {
            timePicker.setVisibility(View.GONE);
        }
        Log.d(TAG, "orignTime.get(Calendar.YEAR):"
                + orignTime.get(Calendar.YEAR)
                + ",orignTime.get(Calendar.MONTH):"
                + orignTime.get(Calendar.MONTH)
                + ",orignTime.get(Calendar.DATE):"
                + orignTime.get(Calendar.DATE));
        // Calendar months and DatePicker months are both zero-based, so 15 March passes as (year,
        // 2, 15) without adjustment.
        datePicker.init(orignTime.get(Calendar.YEAR),
                orignTime.get(Calendar.MONTH), orignTime.get(Calendar.DATE),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        updateTextView();
                    }
                });

        // Both change listeners refresh the text line so that it follows the pickers.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                updateTextView();
            }
        });
        // The initial text shows the start time, e.g. FORMAT_TIME gives "09:05" for 9:05 AM.
        tvShowTime.setText(sdf.format(orignTime.getTime()));
    }

    /**
     * Get datetime_pick thời gian
     */
    private Calendar getTime() {
        // Clearing focus commits a value still being typed into a picker field before it is read.
        datePicker.clearFocus();
        timePicker.clearFocus();
        // Only year through minute are set; seconds and milliseconds keep the values from the
        // moment of the click.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
        return calendar;
    }

    /**
     * Cập nhật văn bản thời gian hiển thị
     *
     */
    private void updateTextView() {
        // Same composition as getTime, used only for display.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
        tvShowTime.setText(sdf.format(calendar.getTime()));
    }

}
