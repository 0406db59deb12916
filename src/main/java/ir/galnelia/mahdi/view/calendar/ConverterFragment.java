/*
 * Converts a date between the Gregorian, Islamic and Shamsi calendars on a page of four spinners.
 * onCreateView binds and styles the views, fills the year, month and day spinners for the chosen
 * type through AppSettings.fillDateSpinners, and keeps the year offset that call returns. A change
 * of type refills the spinners. A year, month or day selection runs updateConversion, which builds
 * the date in the chosen calendar, converts it with CalendarConverter and writes three localized
 * strings. Tapping any of the three results copies it through AppSettings.
 */
package ir.galnelia.mahdi.view.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import calendar.CalendarConverter;
import calendar.CalendarDate;
import calendar.CalendarDateSpan;
import calendar.CalendarDay;
import calendar.IslamicDate;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.galnelia.mahdi.adapter.DateTypeAdapter;
import ir.galnelia.mahdi.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Date converter: the user picks a calendar type and a date, and the date is shown in that
 * calendar and in the two others.
 */
public class ConverterFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Year shown at position 0 of the year spinner. It is set from fillDateSpinners on creation
     * and on every type change, and updateConversion adds it to the year position.
     */
    private int selectionIndex = 0;
    /**
     * firstResult shows the source calendar with its weekday; the order of the other two depends
     * on the source type, as set in updateConversion.
     */
    private TextView firstResult, secondResult, thirdResult;
    private AppSettings calendarHelper;
    private Spinner typeSpinner, yearSpinner, monthSpinner, daySpinner;
    private RelativeLayout moreDateLayout;

    /**
     * Reads the three date spinners, converts for the selected type and writes the results; any
     * runtime failure on the way replaces them with the error text.
     */
    private void updateConversion() {
        // Spinner positions start at 0. selectionIndex, returned by fillDateSpinners, is the year
        // at position 0, so an offset of 1990 plus position 5 gives 1995.
        int year = yearSpinner.getSelectedItemPosition() + selectionIndex;
        // Month and day positions start at 0, so position 0 is month 1 and position 11 is month
        // 12.
        int month = monthSpinner.getSelectedItemPosition() + 1;
        int day = daySpinner.getSelectedItemPosition() + 1;

        StringBuilder resultSummary = new StringBuilder();
        try {
            // Made visible first so that a valid date after an earlier failure shows the extra
            // results again.
            moreDateLayout.setVisibility(View.VISIBLE);
            CalendarDate baseDate;
            CalendarDateSpan weekDate;
            List<String> calendars = new ArrayList<>();
            // Each case adds the source calendar's date first, and only that one gets the weekday
            // prefix below.
            switch (calendarHelper.calendarTypeFromPosition(typeSpinner.getSelectedItemPosition())) {
                    case GREGORIAN:
                        baseDate = new CalendarDate(year, month, day);
                        IslamicDate islamicBaseDate = CalendarConverter.gregorianToIslamic(baseDate, 0);
                        CalendarDay solarBaseDate = CalendarConverter.gregorianToShamsi(baseDate);
                        // The order here is Gregorian, Shamsi, Islamic; the other cases put their
                        // source calendar first and Gregorian second.
                        calendars.add(calendarHelper.formatDate(baseDate));
                        calendars.add(calendarHelper.formatDate(solarBaseDate));
                        calendars.add(calendarHelper.formatDate(islamicBaseDate));
                        break;
                    case ISLAMIC:
                        IslamicDate islamicDate = new IslamicDate(year, month, day);
                        baseDate = CalendarConverter.islamicToGregorian(islamicDate);
                        // In this case weekDate holds the Shamsi date; in the SHAMSI case it holds
                        // the Islamic one.
                        weekDate = CalendarConverter.islamicToShamsi(islamicDate);
                        calendars.add(calendarHelper.formatDate(islamicDate));
                        calendars.add(calendarHelper.formatDate(baseDate));
                        calendars.add(calendarHelper.formatDate(weekDate));
                        break;
                    case SHAMSI:
                        CalendarDay solardate = new CalendarDay(year, month, day);
                        baseDate = CalendarConverter.shamsiToGregorian(solardate);
                        weekDate = CalendarConverter.shamsiToIslamic(solardate);
                        calendars.add(calendarHelper.formatDate(solardate));
                        calendars.add(calendarHelper.formatDate(baseDate));
                        calendars.add(calendarHelper.formatDate(weekDate));
                        break;
                    default:
                        // An unknown type leaves the list empty, so get(0) below throws and the
                        // catch shows the error text.
                        baseDate = null;
                        break;
            }

            // The weekday always comes from the Gregorian date, whatever the source calendar.
            resultSummary.append(calendarHelper.getWeekDayName(baseDate)).append('،').append(" ").append(calendars.get(0));

            // Each string passes through localize before it is shown.
            firstResult.setText(calendarHelper.localize(resultSummary.toString()));
            secondResult.setText(calendarHelper.localize(calendars.get(1)));
            thirdResult.setText(calendarHelper.localize(calendars.get(2)));

        } catch (RuntimeException e) {
            // Reached on any RuntimeException from building, converting or formatting the date, or
            // from get on a short list. Only firstResult is rewritten, so the second and third
            // text views keep their last text.
            moreDateLayout.setVisibility(View.GONE);
            firstResult.setText(calendarHelper.localize(getString(R.string.date_exception)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_converter, container, false);
        // Every callback uses calendarHelper, so it is set before any listener is attached.
        calendarHelper = AppSettings.getInstance(requireContext());
        FragmentActivity activity = requireActivity();
        String title = getString(R.string.date_converter);
        calendarHelper.setActivityTitleAndSubtitle(activity, title, "");

        typeSpinner = (Spinner) view.findViewById(R.id.calendarTypeSpinner);
        yearSpinner = (Spinner) view.findViewById(R.id.yearSpinner);
        monthSpinner = (Spinner) view.findViewById(R.id.monthSpinner);
        daySpinner = (Spinner) view.findViewById(R.id.daySpinner);

        firstResult = (TextView) view.findViewById(R.id.date0);
        secondResult = (TextView) view.findViewById(R.id.date1);
        thirdResult = (TextView) view.findViewById(R.id.date2);

        // The fragment itself handles these clicks, and onClick copies the tapped view.
        firstResult.setOnClickListener(this);
        secondResult.setOnClickListener(this);
        thirdResult.setOnClickListener(this);

        moreDateLayout = (RelativeLayout) view.findViewById(R.id.more_date);
        calendarHelper.styleLabelText((TextView) view.findViewById(R.id.converterLabelDay));
        calendarHelper.styleLabelText((TextView) view.findViewById(R.id.converterLabelMonth));
        calendarHelper.styleLabelText((TextView) view.findViewById(R.id.converterLabelYear));
        calendarHelper.styleLabelText((TextView) view.findViewById(R.id.calendarTypeTitle));
        calendarHelper.styleValueText(firstResult);
        calendarHelper.styleValueText(secondResult);
        calendarHelper.styleValueText(thirdResult);

        // Adapter positions follow the calendar_type array, and calendarTypeFromPosition turns a
        // position into the type used by updateConversion.
        DateTypeAdapter adapter = new DateTypeAdapter(requireContext(),
                R.layout.select_dialog_item, getResources()
                .getStringArray(R.array.calendar_type));
        typeSpinner.setAdapter(adapter);
        // Position 0 is selected before the first fill, so fillDateSpinners, which receives this
        // spinner, works from a defined type.
        typeSpinner.setSelection(0);
        // The year offset depends on the selected type, so it is refreshed here and again whenever
        // the type spinner changes.
        selectionIndex = calendarHelper.fillDateSpinners(requireContext(),typeSpinner, yearSpinner, monthSpinner, daySpinner);

        // The four spinners share this fragment as their listener, and onItemSelected tells them
        // apart by view id.
        typeSpinner.setOnItemSelectedListener(this);
        yearSpinner.setOnItemSelectedListener(this);
        monthSpinner.setOnItemSelectedListener(this);
        daySpinner.setOnItemSelectedListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // The tapped result view is handed over whole to copyToClipboard.
        calendarHelper.copyToClipboard(view);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // A type change only refills the spinners and stores the new year offset; conversions run
        // from year, month and day selections.
        switch (parent.getId()) {
            case R.id.calendarTypeSpinner:
                selectionIndex = calendarHelper.fillDateSpinners(requireContext(),typeSpinner, yearSpinner, monthSpinner, daySpinner);
                break;
            case R.id.yearSpinner:
            case R.id.monthSpinner:
            case R.id.daySpinner:
                updateConversion();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
