// Stand-in for SwitchDateTimePicker (not served here): a dialog fragment that picks a date and a time with the platform's DatePicker and TimePicker; the header switches between them.
package com.kunzisoft.switchdatetime;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SwitchDateTimeDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    private OnButtonClickListener onButtonClickListener;
    private boolean startAtCalendarView;
    private boolean is24Hours;
    private Date minimumDateTime;
    private Date defaultDateTime = new Date();
    private SimpleDateFormat monthAndDayFormat = new SimpleDateFormat("MMMM dd", Locale.getDefault());
    private final Calendar selected = Calendar.getInstance();

    public static SwitchDateTimeDialogFragment newInstance(String title, String positiveButton, String negativeButton) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_POSITIVE, positiveButton);
        args.putString(ARG_NEGATIVE, negativeButton);
        fragment.setArguments(args);
        return fragment;
    }

    /** The date is shown first; without this the time is. */
    public void startAtCalendarView() {
        startAtCalendarView = true;
    }

    public void set24HoursMode(boolean is24Hours) {
        this.is24Hours = is24Hours;
    }

    /** No earlier date can be picked, and an earlier time on that date gives this one. */
    public void setMinimumDateTime(Date minimumDateTime) {
        this.minimumDateTime = minimumDateTime;
    }

    public void setDefaultDateTime(Date defaultDateTime) {
        this.defaultDateTime = defaultDateTime;
    }

    public void setSimpleDateMonthAndDayFormat(SimpleDateFormat monthAndDayFormat) {
        // Any format is stored here unchecked, whereas the library's setter throws
        // SimpleDateMonthAndDayFormatException for a pattern it does not take as a month-and-day
        // format.
        this.monthAndDayFormat = monthAndDayFormat;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = requireArguments();
        selected.setTime(defaultDateTime);

        TextView header = new TextView(context);
        header.setTextAppearance(android.R.style.TextAppearance_Medium);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);

        DatePicker datePicker = new DatePicker(context);
        if (minimumDateTime != null) {
            datePicker.setMinDate(minimumDateTime.getTime());
        }
        datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH),
                (view, year, month, dayOfMonth) -> {
                    selected.set(year, month, dayOfMonth);
                    showSelection(header);
                });

        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(is24Hours);
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
            selected.set(Calendar.MINUTE, minute);
            showSelection(header);
        });

        datePicker.setVisibility(startAtCalendarView ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(startAtCalendarView ? View.GONE : View.VISIBLE);
        header.setOnClickListener(v -> {
            boolean showDate = datePicker.getVisibility() != View.VISIBLE;
            datePicker.setVisibility(showDate ? View.VISIBLE : View.GONE);
            timePicker.setVisibility(showDate ? View.GONE : View.VISIBLE);
        });
        showSelection(header);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(header);
        layout.addView(datePicker);
        layout.addView(timePicker);

        return new AlertDialog.Builder(context)
                .setTitle(args.getString(ARG_TITLE))
                .setView(layout)
                .setPositiveButton(args.getString(ARG_POSITIVE), (dialog, which) -> {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onPositiveButtonClick(selectedDate());
                    }
                })
                .setNegativeButton(args.getString(ARG_NEGATIVE), (dialog, which) -> {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onNegativeButtonClick(selectedDate());
                    }
                })
                .create();
    }

    private void showSelection(TextView header) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(is24Hours ? "HH:mm" : "hh:mm a", Locale.getDefault());
        Date date = selectedDate();
        header.setText(monthAndDayFormat.format(date) + "  " + timeFormat.format(date));
    }

    /** The picked minute, raised to the minimum where it lies before it. */
    private Date selectedDate() {
        Calendar picked = (Calendar) selected.clone();
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        Date date = picked.getTime();
        return minimumDateTime != null && date.before(minimumDateTime) ? minimumDateTime : date;
    }
}
