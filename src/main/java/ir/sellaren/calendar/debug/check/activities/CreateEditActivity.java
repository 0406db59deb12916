/*
 * Provides the screen for creating or editing a stored check reminder. It fills the form fields,
 * either blank for a new record or from a record in the "check" database for an edit. The user
 * picks a time, a Persian or Gregorian date, a repeat rule and a colour through dialogs, and their
 * callbacks update the shared calendar, repeatType, repeatInterval and repeatDays fields and the
 * matching labels. Saving validates the form, writes a NotificationData record and schedules an
 * alarm at the chosen time. onCreate must run initViews before loadCheck and setListeners, because
 * both use the views and the AppSettings instance that initViews assigns. English or Persian text
 * and fonts are chosen from AppConfig.language at each step.
 */
package ir.sellaren.calendar.debug.check.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import calendar.CalendarDate;
import calendar.CalendarDay;
import calendar.CalendarConverter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import fold.utils.AlarmReceiver;
import fold.utils.AlarmScheduler;
import fold.utils.CalendarUtils;
import fold.utils.NotificationData;
import fold.utils.NotificationDatabase;
import ir.sellaren.calendar.debug.dialogs.DaysDialog;
import ir.sellaren.calendar.debug.dialogs.RepeatEveryDialog;
import ir.sellaren.calendar.debug.dialogs.RepeatSelectorDialog;
import ir.sellaren.calendar.debug.core.models.CheckColour;
import ir.sellaren.calendar.debug.core.utils.RepeatUtils;
import ir.galnelia.mahdi.util.AppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the listener for the colour, repeat-interval, weekday, repeat-type and Persian date
 * dialogs it opens. Each dialog reports its result through one of the overridden callbacks below,
 * which write into the activity's fields and labels.
 */
public class CreateEditActivity extends AppCompatActivity implements ColorChooserDialog.ColorCallback, RepeatEveryDialog.RepeatListener, DaysDialog.DaysListener, RepeatSelectorDialog.RepeatSelectorListener, com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    /**
     * Loaded in onCreate before initViews, which applies one or the other to the inputs and labels
     * depending on the language.
     */
    private Typeface persianTypeface, latinTypeface;

    /**
     * Assigned at the end of initViews. onCreate reads today's date from it, and the Persian date
     * callback uses it to format and localise the shown date.
     */
    AppSettings calendarConverter;

    CoordinatorLayout coordinatorLayout;
    EditText titleInput;

    EditText contentInput;
    EditText bankInput;
    EditText amountInput;

    /**
     * Set just before the watcher rewrites the amount text itself, so the nested onTextChanged
     * caused by that setText returns at once instead of reformatting again. The nested call clears
     * it.
     */
    boolean formattingAmount = false;

    EditText checkNumberInput;

    /**
     * Built once per activity instance from the creation time in milliseconds, so it looks like
     * 1234567890123.jpg, and stored with the record in saveCheck.
     */
    private String imageFileName = System.currentTimeMillis() + ".jpg";

    EditText showTimesInput;
    LinearLayout foreverRow;
    LinearLayout bottomRow;
    View bottomView;
    TextView timeText;
    TextView dateText;
    TextView repeatDayText;
    SwitchCompat foreverSwitch;
    TextView showLabel;
    TextView timesLabel;
    TextView selectIconText;
    TextView selectColourText;
    ImageView colourIcon;
    ImageView selectedIcon;
    ImageView errorTimeIcon;
    ImageView errorDateIcon;
    ImageView errorShowIcon;

    RadioButton paidRadio;
    RadioButton receiveRadio;

    /**
     * Static, so its value is shared across all instances of the activity. updateTransactionType
     * sets it from the checked radio button, and saveCheck stores it.
     */
    public static String transactionType;

    FloatingActionButton saveButton;


    AppBarLayout appBarLayout;
    ImageView backButton;

    /**
     * Picks the English or Persian string for whichever radio button is checked. If neither button
     * is checked, the previous value of transactionType stays in place.
     */
    private void updateTransactionType() {

        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            if (paidRadio.isChecked()) {
                transactionType = getResources().getString(R.string.paid_en);
            }
            if (receiveRadio.isChecked()) {
                transactionType = getResources().getString(R.string.received_en);
            }
        } else {
            if (paidRadio.isChecked()) {
                transactionType = getResources().getString(R.string.paid);
            }
            if (receiveRadio.isChecked()) {
                transactionType = getResources().getString(R.string.received);
            }

        }

    }

    /**
     * Defaults come from string resources in onCreate and are replaced from the stored record in
     * loadCheck.
     */
    private String iconName;
    private String colourHex;
    /**
     * Holds the chosen reminder date and time. The pickers change single fields of it,
     * onSaveClicked fills an unset date or time from the clock, and saveCheck formats it for
     * storage and schedules the alarm at it.
     */
    private Calendar calendar;
    /**
     * 0 means no repeat and 6 means repeat on the weekdays in repeatDays. Other non-zero values
     * index the repeat text arrays read in loadCheck.
     */
    private int repeatType;
    /**
     * One flag per weekday, stored with the record only when repeatType is 6.
     */
    private boolean[] repeatDays = new boolean[7];

    /**
     * How many times the reminder was already shown, read from the stored record on edit. A new
     * record starts at 0.
     */
    private int timesShownCount = 0;
    /**
     * Maximum number of showings, parsed from showTimesInput in onSaveClicked.
     */
    private int showTimesLimit = 1;
    private int repeatInterval = 1;
    /**
     * Identifies the record and is also passed as the alarm id to AlarmScheduler.
     */
    private int notificationId;
    /**
     * Today's date from AppSettings, set in onCreate. Both date callbacks refuse any picked date
     * earlier than it.
     */
    CalendarDay todayDate;

    /**
     * Binds every view field and, depending on the language, sets hints, labels and fonts. It must
     * run after the typefaces are loaded and before anything touches a view or calendarConverter.
     */
    public void initViews() {

        //get views by id
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.create_coordinator);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainlinearlayout);
        titleInput = (EditText) findViewById(R.id.notification_title);
        contentInput = (EditText) findViewById(R.id.notification_content);
        bankInput = (EditText) findViewById(R.id.notification_content2);
        amountInput = (EditText) findViewById(R.id.notification_content3);
        // Regroups the digits with commas on every edit of the amount.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Skips the callback that the setText below triggers, so the formatter does not
                // run again on its own output.
                if (formattingAmount) {
                    formattingAmount = false;
                    return;
                }
                try {

                    // we delete the ',' and group the reversed characters by three
                    String value = new StringBuilder(
                            charSequence.toString().replace(",", "")).reverse().toString();
                    StringBuilder amount = new StringBuilder();
                    // Walks the reversed digits and adds a comma after every third one unless it
                    // is the last digit. For 1234567, the reversed text 7654321 becomes 765,432,1,
                    // and reversing back gives 1,234,567. For 123 no comma is added, because
                    // position 3 equals the length.
                    for (int position = 1; position <= value.length(); position++) {
                        char c = value.charAt(position - 1);
                        if (position % 3 == 0 && position != value.length() && position > 0) {
                            amount.append(c).append(",");
                        } else {
                            amount.append(c);
                        }
                    }
                    // Must be set before setText, which calls onTextChanged again synchronously.
                    formattingAmount = true;
                    amountInput.setText(amount.reverse());
                    //we set the cursor to the last position of the EditText
                    amountInput.setSelection(amount.length());
                } catch (Exception e) {
                }

            }
        });

        checkNumberInput = (EditText) findViewById(R.id.check_number);

        showTimesInput = (EditText) findViewById(R.id.show_times_number);
        foreverRow = (LinearLayout) findViewById(R.id.forever_row);
        bottomRow = (LinearLayout) findViewById(R.id.bottom_row);
        bottomView = findViewById(R.id.bottom_view);
        timeText = (TextView) findViewById(R.id.time);
        dateText = (TextView) findViewById(R.id.date);

        repeatDayText = (TextView) findViewById(R.id.repeat_day);
        showLabel = (TextView) findViewById(R.id.show);
        timesLabel = (TextView) findViewById(R.id.times);

        selectIconText = (TextView) findViewById(R.id.select_icon_text);
        selectColourText = (TextView) findViewById(R.id.select_colour_text);
        paidRadio = (RadioButton) findViewById(R.id.paid_radio);
        receiveRadio = (RadioButton) findViewById(R.id.receive_radio);
        // English mode replaces the layout's hints and labels with fixed English text and uses the
        // Latin font. The Persian branch keeps the layout text and only sets the Persian font.
        if (AppConfig.language == AppConfig.Language.ENGLISH)
            //English Situation
        {

            titleInput.setHint("The title of the check");
            contentInput.setHint("Pay to ...");
            bankInput.setHint("Bank ...");
            amountInput.setHint("Amount ...");
            checkNumberInput.setHint("Check number ...");

            titleInput.setTypeface(latinTypeface);
            contentInput.setTypeface(latinTypeface);
            bankInput.setTypeface(latinTypeface);
            amountInput.setTypeface(latinTypeface);
            checkNumberInput.setTypeface(latinTypeface);
            showTimesInput.setTypeface(latinTypeface);

            timeText.setText("When to be reminded");

            TextView timeDescription = (TextView) findViewById(R.id.timeDescription);
            timeDescription.setText("The current clock will be recorded if not set");

            dateText.setText("What a date to remember");

            TextView dateDescription = (TextView) findViewById(R.id.dateDescription);
            dateDescription.setText("If you do not enter the date, the date will be recorded today");

            repeatDayText.setText("do not repeat");


            TextView foreverText = (TextView) findViewById(R.id.forever);
            foreverText.setText("Forever");

            showLabel.setText("The number of repetitions");

            paidRadio.setText("Payment");
            receiveRadio.setText("Received");

            timeText.setTypeface(latinTypeface);
            timeDescription.setTypeface(latinTypeface);
            dateText.setTypeface(latinTypeface);
            dateDescription.setTypeface(latinTypeface);
            repeatDayText.setTypeface(latinTypeface);
            showLabel.setTypeface(latinTypeface);
            timesLabel.setTypeface(latinTypeface);

            selectIconText.setTypeface(latinTypeface);
            selectColourText.setTypeface(latinTypeface);
        }
        else {
            titleInput.setTypeface(persianTypeface);
            contentInput.setTypeface(persianTypeface);
            bankInput.setTypeface(persianTypeface);
            amountInput.setTypeface(persianTypeface);
            checkNumberInput.setTypeface(persianTypeface);
            showTimesInput.setTypeface(persianTypeface);

            timeText.setTypeface(persianTypeface);
            dateText.setTypeface(persianTypeface);
            repeatDayText.setTypeface(persianTypeface);
            showLabel.setTypeface(persianTypeface);
            timesLabel.setTypeface(persianTypeface);
            selectIconText.setTypeface(persianTypeface);
            selectColourText.setTypeface(persianTypeface);
        }
        foreverSwitch = (SwitchCompat) findViewById(R.id.switch_toggle);

        colourIcon = (ImageView) findViewById(R.id.colour_icon);
        selectedIcon = (ImageView) findViewById(R.id.selected_icon);
        errorTimeIcon = (ImageView) findViewById(R.id.error_time);
        errorDateIcon = (ImageView) findViewById(R.id.error_date);
        errorShowIcon = (ImageView) findViewById(R.id.error_show);

        // These two radio buttons get the Persian font in both languages.
        paidRadio.setTypeface(persianTypeface);
        receiveRadio.setTypeface(persianTypeface);

        saveButton = (FloatingActionButton) findViewById(R.id.save_floating);

        // Must be assigned here, because onCreate reads today's date from it right after initViews
        // returns.
        calendarConverter = AppSettings.getInstance(getApplicationContext());

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        backButton = (ImageView) findViewById(R.id.back);
    }


    /**
     * Fills the form from the stored record with id notificationId. The record's generic fields
     * carry this form's data: timeout holds the times already shown, priority the repeat type,
     * visibility the repeat interval, ticker the formatted date, importance the show limit,
     * expandedText the forever flag as a string, and options the weekdays.
     */
    public void loadCheck() {
        // Keeps the keyboard closed when an existing record opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        NotificationDatabase checkDatabase = NotificationDatabase.getInstance(this, "check");
        NotificationData check = checkDatabase.findNotification(notificationId);
        // The record is read into check before the database is closed, so everything below uses
        // that in-memory copy.
        checkDatabase.close();

        // figure out how many times the alarm was shown

        timesShownCount = check.getTimeout();

        repeatType = check.getPriority();
        repeatInterval = check.getVisibility();

        iconName = check.getImage();
        colourHex = check.getColor();


        // Replaces the current time that onCreate put in calendar with the stored reminder time.
        calendar = CalendarUtils.parseCalendar(check.getTicker());

        showLabel.setText(getString(R.string.times_shown_edit, check.getTimeout()));

        titleInput.setText(check.getTitle());
        contentInput.setText(check.getMessage());

        bankInput.setText(check.getSubtitle());
        amountInput.setText(check.getSummary());

        checkNumberInput.setText(check.getCheckNumber());

        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            // Here the stored type is matched by its ending against either the Persian or the
            // English "paid" string. Anything else selects "received".
            if (check.getTransactionType().endsWith(getResources().getString(R.string.paid))
                    || check.getTransactionType().endsWith(getResources().getString(R.string.paid_en))) {
                paidRadio.setChecked(true);
                receiveRadio.setChecked(false);
            } else {
                receiveRadio.setChecked(true);
                paidRadio.setChecked(false);
            }
        } else {

            // In Persian mode only the Persian paid string is recognised as an ending. Any other
            // stored value selects received.
            if (check.getTransactionType().endsWith(getResources().getString(R.string.paid))) {
                paidRadio.setChecked(true);
                receiveRadio.setChecked(false);
            } else {
                receiveRadio.setChecked(true);
                paidRadio.setChecked(false);
            }

        }


        // Converts the stored Gregorian date to the Shamsi calendar and shows it as
        // year/month/day.
        CalendarDay persianCal = CalendarConverter.gregorianToShamsi(new CalendarDate(calendar));
        dateText.setText(persianCal.getYear() + "/" + persianCal.getMonth() + "/" + persianCal.getDayOfMonth());
        timeText.setText(CalendarUtils.getTimeString(calendar, this));

        showTimesInput.setText(String.valueOf(check.getImportance()));

        selectColourText.setText(colourHex);
        colourIcon.setColorFilter(Color.parseColor(colourHex));
        timesLabel.setVisibility(View.VISIBLE);

        // Only a non-default icon name changes the image, which is looked up as a drawable
        // resource by that name.
        if (!getString(R.string.default_icon).equals(iconName)) {
            selectedIcon.setImageResource(getResources().getIdentifier(check.getImage(), "drawable", getPackageName()));
            selectIconText.setText(R.string.custom_icon);
        }


        // A non-zero repeat type shows its label and the forever and limit rows. With an interval
        // above 1 the label comes from RepeatUtils. Otherwise the repeat type indexes the
        // language's repeat string array, so type 2 shows element 2.
        if (check.getPriority() != 0) {
            if (check.getVisibility() > 1) {
                repeatDayText.setText(RepeatUtils.getRepeatText(this, repeatType, repeatInterval));
            } else {
                if (AppConfig.language == AppConfig.Language.ENGLISH) {
                    repeatDayText.setText(getResources().getStringArray(R.array.repeat_array_en)[check.getPriority()]);
                } else {
                    repeatDayText.setText(getResources().getStringArray(R.array.repeat_array)[check.getPriority()]);
                }
            }

            setRepeatVisible(true);
        }

        // Weekday repeats replace that label with the names of the stored days and restore
        // repeatDays from the record.
        if (check.getPriority() == 6) {
            boolean[] days = check.getOptions();

            repeatDays = days;
            repeatDayText.setText(RepeatUtils.getDaysText(this, days));
        }

        // A stored forever flag of true checks the switch and hides the show-limit row.
        if (Boolean.parseBoolean(check.getExpandedText())) {
            foreverSwitch.setChecked(true);
            bottomRow.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the colour chooser with the colours saved earlier by onColorSelection as custom
     * colours and the current colourHex preselected. The chosen colour comes back through
     * onColorSelection.
     */
    public void showColourPicker() {

        NotificationDatabase checkDatabase = NotificationDatabase.getInstance(this, "check");
        int[] colors = checkDatabase.getColours();
        checkDatabase.close();

        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            new ColorChooserDialog.Builder(this, R.string.select_colour_en)
                    .cancelButton(R.string.select_colour_cancel_btn_en)
                    .doneButton(R.string.select_colour_done_btn_en)
                    .customButton(R.string.select_colour_custom_btn_en)
                    .presetsButton(R.string.select_colour_preselect_btn_en)
                    .accentMode(false)
                    .customColors(colors, null)
                    .preselect(Color.parseColor(colourHex))
                    .show();

        } else {
            //Persian Language
            new ColorChooserDialog.Builder(this, R.string.select_colour)
                    .cancelButton(R.string.select_colour_cancel_btn)
                    .doneButton(R.string.select_colour_done_btn)
                    .customButton(R.string.select_colour_custom_btn)
                    .presetsButton(R.string.select_colour_preselect_btn)
                    .accentMode(false)
                    .customColors(colors, null)
                    .preselect(Color.parseColor(colourHex))
                    .show();
        }


    }

    /**
     * Wires the save button and the time, date, colour, repeat and forever rows. It runs after
     * loadCheck, so the time picker opens on the loaded values.
     */
    public void setListeners() {
        // onClick listener for the bottom floating action button
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClicked();
            }
        });

        // onClick listener for the time row

        findViewById(R.id.time_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at the hour and minute already in calendar and follows the
                // device's 24-hour setting. On set it changes only those two fields of calendar
                // and refreshes the label.
                TimePickerDialog timePicker = new TimePickerDialog(CreateEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        timeText.setText(CalendarUtils.getTimeString(calendar, CreateEditActivity.this.getApplicationContext()));
                    }
                },
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(CreateEditActivity.this));

                timePicker.show();
            }
        });
        final String[] xyear = {"1396", "1397", "1398", "1399"};
        final String[] xxxmonth = new String[]{"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
        final String[] xday = new String[31];
        for (int i = 0; i <= 30; i++) {
            xday[i] = String.valueOf(i + 1);
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, xyear);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, xxxmonth);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, xday);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        findViewById(R.id.date_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // English mode uses the platform Gregorian picker, opened on today's date. Persian
                // mode opens the Persian picker, whose result arrives in this activity's
                // onDateSet.
                if (AppConfig.language == AppConfig.Language.ENGLISH) {

                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);


                    DatePickerDialog datePicker = new DatePickerDialog(
                            CreateEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int ayear, int amonth, int dayOfMonth) {
                            // The picker month is zero-based, so amonth + 1 is compared with
                            // todayDate's month. A year before today's, or the same year with an
                            // earlier month, is refused with a warning, and calendar is left
                            // unchanged.
                            if(CreateEditActivity.this.todayDate.getYear()>ayear || (CreateEditActivity.this.todayDate.getYear()==ayear && CreateEditActivity.this.todayDate.getMonth()>amonth+1) ){
                                SweetAlertDialog alertDialog = new SweetAlertDialog(CreateEditActivity.this,
                                        SweetAlertDialog.WARNING_TYPE);
                                alertDialog.setTitleText("Warning");
                                alertDialog.setContentText("The date entered is incorrect!");
                                alertDialog.setConfirmText("I understood");
                                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                            else if (CreateEditActivity.this.todayDate.getYear()==ayear && CreateEditActivity.this.todayDate.getMonth()==amonth+1 && CreateEditActivity.this.todayDate.getDayOfMonth()>dayOfMonth ) {
                                // Reached for the same year and month with an earlier day, and
                                // refused with the same warning as above.
                                SweetAlertDialog info = new SweetAlertDialog(CreateEditActivity.this,
                                        SweetAlertDialog.WARNING_TYPE);
                                info.setTitleText("Warning");
                                info.setContentText("The date entered is incorrect!");
                                info.setConfirmText("I understood");
                                info.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                });
                                info.show();
                            }
                            else {

                                // Accepted dates are built into a year-month-day string that is
                                // parsed with the input format below and then shown with the
                                // English long-date format.
                                String date_ = ayear + "-" + (amonth + 1) + "-" + dayOfMonth;
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

                                Log.e("[P YEAR]", "" + ayear + "");
                                Log.e("[P MONTH]", "" + (amonth + 1) + "");
                                Log.e("[P DAY]", "" + dayOfMonth + "");
                               // The month stays zero-based here, because Calendar.MONTH is
                               // zero-based like the picker's value.
                               calendar.set(Calendar.YEAR, ayear);
                                calendar.set(Calendar.MONTH, amonth);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                int xyear = calendar.get(Calendar.YEAR);
                                int xmonth = calendar.get(Calendar.MONTH);
                                int xday = calendar.get(Calendar.DAY_OF_MONTH);
                                SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);
                                Date date = null;
                                try {
                                    date = inputFormat.parse(date_);
                                    dateText.setText(outputFormat.format(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.e("[YEAR]", "" + xyear + "");
                                Log.e("[MONTH]", "" + xmonth + "");
                                Log.e("[DAY]", "" + xday + "");
                                Log.e("[COMPLITE]", "" + CalendarUtils.formatCalendar(calendar) + "");
                            }

                        }
                    }, year, month, day);
                    datePicker.show();
                } else {
                    //Persian Language

                    com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();

                    // Opened on today's Persian date, with this activity passed as the listener.
                    com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog = com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(
                            CreateEditActivity.this,
                            now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());

                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
                }
            }
        });


        // onClick listener for the colour select row
        findViewById(R.id.colour_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColourPicker();
            }
        });

        // onClick listener for the repeat row
        findViewById(R.id.repeat_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatSelector();
            }
        });

        // onClick listeners to forever toggle
        findViewById(R.id.forever_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleForever();
            }
        });

        // Clicking the switch has already flipped it, so toggleBottomRow only reads its state. A
        // click on the row goes through toggleForever, which flips the switch first.
        findViewById(R.id.switch_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomRow();
            }
        });
    }

    /**
     * The dialog's choice comes back through onRepeatSelectorResult.
     */
    public void showRepeatSelector() {
        RepeatSelectorDialog repeatSelectorFragment = new RepeatSelectorDialog();
        repeatSelectorFragment.show(getSupportFragmentManager(), "RepeatSelector");
    }


    @Override
    public void onRepeatChosen(int repeatType, int repeatInterval, String repeatText) {
        this.repeatType = repeatType;
        this.repeatInterval = repeatInterval;
        repeatDayText.setText(repeatText);
        setRepeatVisible(true);
    }

    /**
     * Setting the layout direction from the English locale forces left-to-right. The method exists
     * only from API 17, hence the version check, and onStart repeats the call.
     */
    public void forceLtrLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = getResources().getConfiguration();
            configuration.setLayoutDirection(Locale.ENGLISH);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation in this activity.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Writes the form into a new NotificationData under notificationId, schedules its alarm and
     * closes the screen. It relies on onSaveClicked having already filled the default date, time
     * and show limit.
     */
    public void saveCheck() {
        updateTransactionType();

        NotificationDatabase checkDatabase = NotificationDatabase.getInstance(this, "check");
        NotificationData check = new NotificationData();

        check.setNotificationId(notificationId);
        check.setTitle(titleInput.getText().toString());
        check.setMessage(contentInput.getText().toString());
        check.setSubtitle(bankInput.getText().toString());
        check.setSummary(amountInput.getText().toString());
        check.setCheckNumber(checkNumberInput.getText().toString());
        check.setTransactionType(transactionType);



        check.setImageFileName(imageFileName);


        check.setTicker(CalendarUtils.formatCalendar(calendar));
        check.setPriority(repeatType);
        check.setExpandedText(Boolean.toString(foreverSwitch.isChecked()));
        check.setImportance(showTimesLimit);
        check.setTimeout(timesShownCount);
        check.setImage(iconName);
        check.setColor("#" + Integer.toHexString(getResources().getColor(R.color.defaultColor)));
        check.setVisibility(repeatInterval);
        // The record is added with every field except the weekdays. For weekday repeats the
        // options are set afterwards, and the record is written again with saveNotification.
        checkDatabase.addNotification(check);

        // repeat type 6 repeats on the selected days of the week
        if (repeatType == 6) {
            check.setOptions(repeatDays);
            checkDatabase.saveNotification(check);
        }

        checkDatabase.close();
        Intent checkReceiver = new Intent(this, AlarmReceiver.class).setAction("check");

        // Zeroing the seconds makes the alarm fire at the start of the chosen minute.
        calendar.set(Calendar.SECOND, 0);

        // The record id is passed as the alarm id, together with an intent for AlarmReceiver
        // carrying the action "check".
        AlarmScheduler.scheduleAlarm(this, checkReceiver, check.getNotificationId(), calendar);

        // Close the activity
        finish();
    }

    @Override
    public void onRepeatSelectorResult(androidx.fragment.app.DialogFragment dialog, int repeatType, String repeatText) {
        // A choice from the type selector resets the interval to 1. Type 0 hides the repeat rows
        // and, through setRepeatVisible, turns off forever.
        repeatInterval = 1;
        this.repeatType = repeatType;
        repeatDayText.setText(repeatText);
        setRepeatVisible(repeatType != 0);
    }

    /**
     * Shows or hides the forever row, the show-limit row and the divider together. Hiding also
     * unchecks the forever switch.
     */
    public void setRepeatVisible(boolean repeatVisible) {
        int visible = View.VISIBLE;

        if (!repeatVisible) {
            visible = View.GONE;
            foreverSwitch.setChecked(false);
        }

        foreverRow.setVisibility(visible);
        bottomRow.setVisibility(visible);
        bottomView.setVisibility(visible);
    }

    @Override
    public void onDaysChosen(boolean[] days) {
        String daysText = RepeatUtils.getDaysText(this, days);
        repeatDayText.setText(daysText);
        repeatDays = days;
        repeatType = 6;
        setRepeatVisible(true);
    }

    /**
     * Hides the show-limit row while forever is on. onSaveClicked also skips the limit check in
     * that case.
     */
    public void toggleBottomRow() {
        int visibility;
        if (foreverSwitch.isChecked()) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        bottomRow.setVisibility(visibility);
    }

    public void toggleForever() {
        foreverSwitch.toggle();
        int visibility;
        if (foreverSwitch.isChecked()) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        bottomRow.setVisibility(visibility);
    }

    /**
     * Validates the form and saves only if every check passes. A time or date label that still
     * shows its initial text takes the current time or today's date, and an empty show count
     * becomes 1.
     */
    public void onSaveClicked() {
        // Hide the error icons

        errorShowIcon.setVisibility(View.GONE);
        errorTimeIcon.setVisibility(View.GONE);
        errorDateIcon.setVisibility(View.GONE);

        Calendar currentTime = Calendar.getInstance();
        updateTransactionType();
        // The label still holds the Persian default or the English initial text only when no time
        // was picked, so the current hour and minute are used.
        if (timeText.getText().equals(getString(R.string.time_now))
                || timeText.getText().toString().equals("When to be reminded")) {
            this.calendar.set(Calendar.HOUR_OF_DAY, currentTime.get(Calendar.HOUR_OF_DAY));
            this.calendar.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE));
        }


        // Likewise, an untouched date label means today's year, month and day are copied into
        // calendar.
        if (dateText.getText().equals(getString(R.string.date_today))
                || dateText.getText().toString().equals("What a date to remember")) {
            this.calendar.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
            this.calendar.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
            this.calendar.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH));
        }


        if (showTimesInput.getText().toString().isEmpty()) {
            showTimesInput.setText("1");
        }


        showTimesLimit = Integer.parseInt(showTimesInput.getText().toString());

        // A non-repeating reminder gets a limit one above the times already shown, so the limit
        // check below passes for it. With 2 showings the limit becomes 3.
        if (repeatType == 0) {
            showTimesLimit = timesShownCount + 1;
        }


        // Check that the current time is before the selected time
        if (CalendarUtils.toTimeValue(calendar) < CalendarUtils.toTimeValue(currentTime)) {
            if (AppConfig.language == AppConfig.Language.ENGLISH) {
                String message = "Be careful in recording time ...";
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            } else {
                String message = "در ثبت زمان دقت کنید ...";
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }


        } else if (titleInput.getText().toString().trim().isEmpty()) {
            Snackbar.make(coordinatorLayout, "عنوان نمیتواند خالی باشد", Snackbar.LENGTH_SHORT).show();

            // Check if the show times limit is lower than the times already shown
        } else if (showTimesLimit <= timesShownCount && !foreverSwitch.isChecked()) {
            // With 3 showings already and a limit of 3, the save is refused and the error icon is
            // shown.
            Snackbar.make(coordinatorLayout, R.string.toast_higher_number, Snackbar.LENGTH_SHORT).show();
            errorShowIcon.setVisibility(View.VISIBLE);
        } else {

            saveCheck();
        }

    }

    @Override
    public void onColorSelection(ColorChooserDialog colorChooserDialog, int color) {


        // Masking with 0xFFFFFF drops the alpha byte, so 0xFF3366CC becomes #3366CC.
        colourHex = String.format("#%06X", (0xFFFFFF & color));
        colourIcon.setColorFilter(color);
        selectColourText.setText(colourHex);

        // Each chosen colour is stored with the current time, so showColourPicker can offer it
        // later.
        NotificationDatabase db = NotificationDatabase.getInstance(this, "check");
        CheckColour checkColour = new CheckColour(color, CalendarUtils.formatCalendar(Calendar.getInstance()));
        db.addColour(checkColour);
        db.close();
    }

    @Override
    public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (todayDate.getYear() > year || (todayDate.getYear() == year && todayDate.getMonth() > monthOfYear + 1)) {
            SweetAlertDialog alertDialog = new SweetAlertDialog(CreateEditActivity.this,
                    SweetAlertDialog.WARNING_TYPE);
            alertDialog.setTitleText("هشدار");
            alertDialog.setContentText("تاریخ وارد شده صحیح نیست!");
            alertDialog.setConfirmText("فهمیدم");
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
            alertDialog.show();
        } else if (todayDate.getYear() == year && todayDate.getMonth() == monthOfYear + 1 && todayDate.getDayOfMonth() > dayOfMonth) {
            SweetAlertDialog info = new SweetAlertDialog(CreateEditActivity.this,
                    SweetAlertDialog.WARNING_TYPE);
            info.setTitleText("هشدار");
            info.setContentText("تاریخ وارد شده صحیح نیست!");
            info.setConfirmText("فهمیدم");
            info.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
            info.show();
        } else {

            // Converts the picked Shamsi date to Gregorian. That month is one-based, so it is
            // reduced by 1 for Calendar.MONTH.
            CalendarDate value = CalendarConverter.shamsiToGregorian(new CalendarDay(year, monthOfYear + 1, dayOfMonth));

            Log.e("[P DAY]", "" + calendarConverter.localize(calendarConverter.formatDate(value)) + "");
            Log.e("[P YEAR]", "" + year + "");
            Log.e("[P MONTH]", "" + (monthOfYear + 1) + "");
            Log.e("[P DAY]", "" + dayOfMonth + "");
            calendar.set(Calendar.YEAR, value.getYear());
            calendar.set(Calendar.MONTH, value.getMonth() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, value.getDayOfMonth());
            int xyear = calendar.get(Calendar.YEAR);
            int xmonth = calendar.get(Calendar.MONTH) + 1;
            int xday = calendar.get(Calendar.DAY_OF_MONTH);
            // Reads the date back from calendar and converts it to Shamsi again, so the label
            // shows a localised string of the date actually stored.
            CalendarDay persianCal = CalendarConverter.gregorianToShamsi(new CalendarDate(xyear, xmonth, xday));


            dateText.setText(calendarConverter.localize(calendarConverter.formatDate(persianCal)));



            Log.e("[YEAR]", "" + value.getYear() + "");
            Log.e("[MONTH]", "" + value.getMonth() + "");
            Log.e("[DAY]", "" + value.getDayOfMonth() + "");
            Log.e("[COMPLITE]", "" + CalendarUtils.formatCalendar(calendar) + "");
        }


    }

    /**
     * Sets up the screen in a fixed order: fonts, layout, views, default reminder values, then
     * either a new id or the stored record, then the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retrieve the Typeface from the asset
        this.persianTypeface = Typeface.createFromAsset(this.getAssets(), "BYekan.ttf");


            this.latinTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");

        setContentView(R.layout.activity_check);
        ButterKnife.bind(this);
        initViews();


        forceLtrLayout();
        Typeface.createFromAsset(this.getAssets(), "casablanca.ttf");

        // calendarConverter is assigned inside initViews, so this line must come after that call.
        CalendarDay today = calendarConverter.getToday();
        todayDate = today;

        // The icon and colour rows are hidden, though the colour row's listener is still set in
        // setListeners.
        findViewById(R.id.icon_select).setVisibility(View.GONE);
        findViewById(R.id.colour_select).setVisibility(View.GONE);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }

        // Defaults for a new record. loadCheck overwrites them when editing.
        calendar = Calendar.getInstance();
        iconName = getString(R.string.default_icon_value);
        colourHex = getString(R.string.default_colour_value);
        repeatType = 0;

        // See if we are loading a check or creating a new one
        Intent intent = getIntent();
        // An extra of 0, or a missing extra, means a new record. It takes the next id after the
        // database's last one, so a last id of 41 gives 42.
        notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);

        // If 0 we are creating a new check
        if (notificationId == 0) {
            NotificationDatabase checkDatabase = NotificationDatabase.getInstance(this, "check");
            notificationId = checkDatabase.getLastId() + 1;
            checkDatabase.close();
        } else {
            loadCheck();
        }

        setListeners();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save action starts hidden. The app bar's offset is negative while it scrolls up, so
        // its absolute value equals the total scroll range exactly when the bar is fully
        // collapsed, and only then is the item shown.
        getMenuInflater().inflate(R.menu.menu_create, menu);
        MenuItem saveItem = menu.findItem(R.id.action_save);
        saveItem.setVisible(false);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    //  Collapsed
                    saveItem.setVisible(true);
                }
                if (Math.abs(verticalOffset) != appBarLayout.getTotalScrollRange()) {
                    //  Not collapsed
                    saveItem.setVisible(false);
                }
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Respond to a click on the Save button in the action bar
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_save:
                onSaveClicked();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {

        super.onStart();
        forceLtrLayout();
    }


}
