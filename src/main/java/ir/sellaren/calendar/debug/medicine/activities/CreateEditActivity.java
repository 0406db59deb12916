/*
 * Lets the user create or edit one medicine reminder, then stores it in the "medicine"
 * NotificationDatabase and schedules an alarm for it through AlarmScheduler and AlarmReceiver.
 * onCreate loads the fonts, binds the views and sets defaults. It then either reserves the next id
 * for a new reminder or, when a NOTIFICATION_ID extra is passed, loads the existing one. The edit
 * state lives in shared fields (calendar, repeat type, interval, day flags, counts, icon and
 * colour); the picker callbacks and dialog listeners update these, validateAndSave checks them,
 * and saveAndScheduleAlarm writes them out. NotificationData's generic fields carry the reminder:
 * priority holds the repeat type, visibility the interval, importance the repetition target,
 * timeout the times already shown, ticker the formatted calendar and expandedText the forever
 * flag.
 */
package ir.sellaren.calendar.debug.medicine.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import fold.utils.AlarmScheduler;
import fold.utils.CalendarUtils;
import fold.utils.NotificationData;
import fold.utils.NotificationDatabase;
import ir.sellaren.calendar.debug.medicine.receivers.AlarmReceiver;
import ir.sellaren.calendar.debug.dialogs.DaysDialog;
import ir.sellaren.calendar.debug.dialogs.RepeatEveryDialog;
import ir.sellaren.calendar.debug.dialogs.RepeatSelectorDialog;
import ir.sellaren.calendar.debug.core.models.CheckColour;
import ir.sellaren.calendar.debug.core.utils.RepeatUtils;
import ir.galnelia.mahdi.util.AppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the listeners of the colour, repeat, days and Persian date dialogs, so each dialog
 * reports its result straight back into this activity's fields.
 */
public class CreateEditActivity extends AppCompatActivity implements ColorChooserDialog.ColorCallback, RepeatEveryDialog.RepeatListener, DaysDialog.DaysListener, RepeatSelectorDialog.RepeatSelectorListener, com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    CoordinatorLayout coordinatorLayout;
    EditText medicineNameInput;
    EditText patientNameInput;
    EditText showTimesNumber;
    LinearLayout foreverRow;
    LinearLayout bottomRow;
    View bottomView;
    TextView timeText;
    TextView timeDescriptionText;
    TextView dateText;
    TextView dateDescriptionText;
    TextView repeatDayView;
    TextView showText;
    TextView timesText;
    TextView selectIconText;
    TextView selectColourText;
    SwitchCompat switchToggle;
    ImageView colourIcon;
    ImageView selectedIcon;
    ImageView errorTimeIcon;
    ImageView errorDateIcon;
    ImageView errorShowIcon;
    FloatingActionButton saveFab;
    /**
     * Date and time of the reminder being edited; the time picker, both date pickers and
     * validateAndSave all write into it, and saveAndScheduleAlarm stores and schedules it.
     */
    private Calendar calendar;
    private String iconName;
    private String colourHex;
    /**
     * One flag per weekday for the custom-days repeat; it is stored only when repeatType is 6.
     */
    private boolean[] repeatDays = new boolean[7];
    /**
     * Repeat type chosen in the dialogs; 0 means no repeat and hides the repeat rows, and 6 means
     * the custom days held in repeatDays.
     */
    private int repeatType;
    /**
     * How many times the reminder has already been shown, loaded from the stored timeout; a new
     * reminder starts at 0.
     */
    private int timesShown = 0;
    /**
     * Target number of repetitions, read from showTimesNumber in validateAndSave and saved as the
     * importance.
     */
    private int repetitionCount = 1;
    /**
     * Number of units between repeats; onRepeatSelectorResult resets it to 1 and onRepeatChosen
     * sets it from the dialog.
     */
    private int repeatInterval = 1;
    AppSettings calendarManager;
    private Typeface persianTypeface;
    private Typeface latinTypeface;
    /**
     * Today's date from AppSettings, read in onCreate; both date callbacks reject any pick earlier
     * than it.
     */
    CalendarDay today;
    /**
     * Id of the reminder, taken from the intent extra or one past the last stored id, and reused
     * as the alarm id.
     */
    private int notificationId;
    AppSettings persianCalendar;

    /**
     * Looks up the views and sets their fonts and, in English, their labels; persianTypeface and
     * latinTypeface must already be loaded, which is why onCreate creates them before calling
     * this.
     */
    public void initViews() {
        coordinatorLayout = findViewById(R.id.create_coordinator);
        LinearLayout mainLinearLayout = findViewById(R.id.mainlinearlayout);
        medicineNameInput = findViewById(R.id.notification_content);
        patientNameInput = findViewById(R.id.notification_content2);
        showTimesNumber = findViewById(R.id.show_times_number);
        foreverRow = findViewById(R.id.forever_row);
        bottomRow = findViewById(R.id.bottom_row);
        bottomView = findViewById(R.id.bottom_view);
        timeText = findViewById(R.id.time);
        timeDescriptionText = findViewById(R.id.timeDescription);
        dateText = findViewById(R.id.date);
        dateDescriptionText = findViewById(R.id.dateDescription);
        repeatDayView = findViewById(R.id.repeat_day);
        showText = findViewById(R.id.show);
        timesText = findViewById(R.id.times);
        selectIconText = findViewById(R.id.select_icon_text);
        selectColourText = findViewById(R.id.select_colour_text);
        // set Font Style
        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            medicineNameInput.setHint("Medicine Name");
            patientNameInput.setHint("Patient Name ");
            medicineNameInput.setTypeface(latinTypeface);
            patientNameInput.setTypeface(latinTypeface);
            showTimesNumber.setTypeface(latinTypeface);
            // These English labels double as unset markers: validateAndSave compares the time and
            // date text with "Consumption Time" and "Expiry date" to decide whether to fill in the
            // current time and date.
            timeText.setText("Consumption Time");
            timeDescriptionText.setText("The current clock will be recorded if not set");
            dateText.setText("Expiry date");
            dateDescriptionText.setText("If you do not enter the date, the date will be recorded today");
            repeatDayView.setText("do not repeat");
            TextView forever = findViewById(R.id.forever);
            forever.setText("Forever");
            showText.setText("The number of repetitions");
            timeText.setTypeface(latinTypeface);
            timeDescriptionText.setTypeface(latinTypeface);
            dateText.setTypeface(latinTypeface);
            dateDescriptionText.setTypeface(latinTypeface);
            repeatDayView.setTypeface(latinTypeface);
            showText.setTypeface(latinTypeface);
            timesText.setTypeface(latinTypeface);
            selectIconText.setTypeface(latinTypeface);
            selectColourText.setTypeface(latinTypeface);
        } else {
            medicineNameInput.setTypeface(persianTypeface);
            patientNameInput.setTypeface(persianTypeface);
            showTimesNumber.setTypeface(persianTypeface);
            timeText.setTypeface(persianTypeface);
            timeDescriptionText.setTypeface(persianTypeface);
            dateText.setTypeface(persianTypeface);
            dateDescriptionText.setTypeface(persianTypeface);
            repeatDayView.setTypeface(persianTypeface);
            showText.setTypeface(persianTypeface);
            timesText.setTypeface(persianTypeface);
            selectIconText.setTypeface(persianTypeface);
            selectColourText.setTypeface(persianTypeface);
        }
        switchToggle = findViewById(R.id.switch_toggle);
        colourIcon = findViewById(R.id.colour_icon);
        selectedIcon = findViewById(R.id.selected_icon);
        errorTimeIcon = findViewById(R.id.error_time);
        errorDateIcon = findViewById(R.id.error_date);
        errorShowIcon = findViewById(R.id.error_show);
        saveFab = findViewById(R.id.save_floating);
        // Used by onDateSet to localize and format the picked Persian date for the label.
        persianCalendar = AppSettings.getInstance(getApplicationContext());

    }

    /**
     * Copies a stored reminder into the edit fields and views; notificationId must already hold
     * the id of an existing record, so onCreate calls this only when the intent supplied one.
     */
    public void loadMedicine() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        NotificationDatabase db = NotificationDatabase.getInstance(this, "medicine");
        NotificationData notification = db.findNotification(notificationId);
        // The database is closed straight after the read; the record's values live on in the
        // fields set below.
        db.close();
        // hold in variables while user changes them
        timesShown = notification.getTimeout();
        repeatType = notification.getPriority();
        repeatInterval = notification.getVisibility();
        iconName = notification.getImage();
        colourHex = notification.getColor();
        // The stored ticker text is parsed back into a Calendar, the reverse of
        // CalendarUtils.formatCalendar in saveAndScheduleAlarm.
        calendar = CalendarUtils.parseCalendar(notification.getTicker());
        // 1 - set times shown
        String showTimesEdit = getString(R.string.times_shown_edit, notification.getTimeout());
        showText.setText(showTimesEdit);
        // set medicine and patient names
        medicineNameInput.setText(notification.getMessage());
        patientNameInput.setText(notification.getSubtitle());
        // set the date header text and show date
        CalendarDate currentDate = new CalendarDate(calendar);
        // The stored date is Gregorian; it is converted to the Shamsi calendar and shown as
        // year/month/day.
        CalendarDay day = CalendarConverter.gregorianToShamsi(currentDate);
        dateText.setText(day.getYear() + "/" + day.getMonth() + "/" + day.getDayOfMonth());
        timeText.setText(CalendarUtils.getTimeString(calendar, this));
        // set number of times to be shown
        showTimesNumber.setText(String.valueOf(notification.getImportance()));
        selectColourText.setText(colourHex);
        // Color.parseColor throws IllegalArgumentException if the stored hex text is not a colour
        // it accepts.
        colourIcon.setColorFilter(Color.parseColor(colourHex));
        timesText.setVisibility(View.VISIBLE);

        // change icon text
        if (!getString(R.string.default_icon).equals(iconName)) {
            // getIdentifier looks the drawable up by its stored name and returns 0 if no such
            // drawable exists.
            int id = getResources().getIdentifier(notification.getImage(), "drawable", getPackageName());
            selectedIcon.setImageResource(id);
            selectIconText.setText(R.string.custom_icon);
        }
        // describe the repeat if it is set
        if (notification.getPriority() != 0) {
            // With an interval above 1 the text comes from RepeatUtils, for example type 2 with
            // interval 3; with interval 1 it is the array entry at the type index, so type 2 shows
            // the third entry.
            if (notification.getVisibility() > 1) {
                repeatDayView.setText(RepeatUtils.getRepeatText(this, repeatType, repeatInterval));
            } else {
                if (AppConfig.language == AppConfig.Language.ENGLISH) {
                    repeatDayView.setText(getResources().getStringArray(R.array.repeat_array_en)[notification.getPriority()]);
                } else {
                    repeatDayView.setText(getResources().getStringArray(R.array.repeat_array)[notification.getPriority()]);
                }

            }
            // 2 - set repeat rows to visible
            setRepeatRowsVisible(true);
        }
        // Type 6 overwrites the text set above with the weekday list built from the stored day
        // flags.
        if (notification.getPriority() == 6) {
            // convert repeat day code into friendly string
            repeatDays = notification.getOptions();
            repeatDayView.setText(RepeatUtils.getDaysText(this, repeatDays));
        }
        // Boolean.parseBoolean is true only for "true", ignoring case, so null or any other text
        // leaves the forever switch off.
        if (Boolean.parseBoolean(notification.getExpandedText())) {
            switchToggle.setChecked(true);
            // 3.2 - hide "retry times" section rows
            bottomRow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the colour chooser with the colours saved by onColorSelection as custom choices and
     * the current colourHex preselected; the choice comes back through onColorSelection.
     */
    public void showColourPicker() {
        // get custom colours used previously
        NotificationDatabase db = NotificationDatabase.getInstance(this, "medicine");
        int[] ccArray = db.getColours();
        db.close();
        // create & show dialog, pass arguments
        ColorChooserDialog.Builder b;
        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            b = new ColorChooserDialog.Builder(this, R.string.select_colour_en);
            b.cancelButton(R.string.select_colour_cancel_btn_en);
            b.doneButton(R.string.select_colour_done_btn_en);
            b.customButton(R.string.select_colour_custom_btn_en);
            b.presetsButton(R.string.select_colour_preselect_btn_en);
        } else {
            b = new ColorChooserDialog.Builder(this, R.string.select_colour);
            b.cancelButton(R.string.select_colour_cancel_btn);
            b.doneButton(R.string.select_colour_done_btn);
            b.customButton(R.string.select_colour_custom_btn);
            b.presetsButton(R.string.select_colour_preselect_btn);
        }
        b.accentMode(false);
        b.customColors(ccArray, null);
        // colourHex must be parseable by Color.parseColor here, or the call throws before the
        // dialog is shown.
        b.preselect(Color.parseColor(colourHex));
        b.show();
    }

    /**
     * Wires the save button and each row to its picker or dialog; the time picker opens on
     * calendar's current hour and minute, so calendar must be set before any row is tapped.
     */
    public void setupListeners() {
        saveFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving always goes through validation first; the button never writes directly.
                validateAndSave();
            }
        });
        // show time picker when time row is tapped
        findViewById(R.id.time_row).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(CreateEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only the hour and minute change; the date already held in calendar is
                        // kept.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        timeText.setText(CalendarUtils.getTimeString(calendar, getApplicationContext()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(CreateEditActivity.this));
                timePickerDialog.show();
            }
        });
        // Spinner Drop down elements
        ArrayList<String> categories = new ArrayList<String>();
        categories.add("1396");
        categories.add("1397");
        categories.add("1398");
        categories.add("1399");
        ArrayList<String> months = new ArrayList<>();
        months.add("فروردین");
        months.add("اردیبهشت");
        months.add("خرداد");
        months.add("تیر");
        months.add("مرداد");
        months.add("شهریور");
        months.add("مهر");
        months.add("آبان");
        months.add("آذر");
        months.add("دی");
        months.add("بهمن");
        months.add("اسفند");
        ArrayList<String> days = new ArrayList<>();
        for (int d = 0; d <= 30; d++) {
            days.add(String.valueOf(d + 1));
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> monthsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, months);
        monthsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, days);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // show date picker when date row is tapped
        findViewById(R.id.date_row).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppConfig.language == AppConfig.Language.ENGLISH) {
                    // The English picker opens on the current Gregorian date, not on the date
                    // already held in calendar.
                    Calendar c = Calendar.getInstance(Locale.ENGLISH);
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(CreateEditActivity.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            int cYear, cMonth, cDay;
                            String custom;
                            SimpleDateFormat sdf;
                            // The platform picker's month is zero-based; it is made one-based to
                            // compare with today and to build the custom string, then reduced by
                            // one again when written into calendar.
                            ++monthOfYear;

                            // the selected date must not be before today
                            if (!(today.getYear() <= year) || !(today.getYear() != year || today.getMonth() <= monthOfYear) || !(today.getYear() != year || today.getMonth() != monthOfYear || today.getDayOfMonth() <= dayOfMonth)) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(CreateEditActivity.this, SweetAlertDialog.WARNING_TYPE);
                                pDialog.setTitleText("Warning");
                                pDialog.setContentText("The date entered is incorrect!");
                                pDialog.setConfirmText("I understood");
                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                    }
                                });
                                pDialog.show();
                            } else {
                                // Example: picking day 5 of the month at index 2 gives monthOfYear
                                // 3 and the text year-3-5, which the yyyy-MM-dd pattern still
                                // parses without zero padding.
                                custom = year + "-" + (monthOfYear) + "-" + dayOfMonth;

                                sdf = new SimpleDateFormat("yyyy-MM-dd");

                                Log.e("[P YEAR]", year + "");
                                Log.e("[P MONTH]", monthOfYear + "");
                                Log.e("[P DAY]", dayOfMonth + "");

                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear - 1);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                cYear = calendar.get(Calendar.YEAR);
                                cMonth = calendar.get(Calendar.MONTH);
                                cDay = calendar.get(Calendar.DAY_OF_MONTH);

                                // The label is built by parsing the custom string back into a Date
                                // and formatting it as weekday, day, month name and year in
                                // English; on a ParseException the label keeps its old text while
                                // calendar is already updated.
                                SimpleDateFormat df = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);

                                Date d;
                                try {
                                    d = sdf.parse(custom);
                                    dateText.setText(df.format(d));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Log.e("[YEAR]", calendar.get(Calendar.YEAR) + "");
                                Log.e("[MONTH]", calendar.get(Calendar.MONTH) + "");
                                Log.e("[DAY]", calendar.get(Calendar.DAY_OF_MONTH) + "");
                                Log.e("[COMPLITE]", CalendarUtils.formatCalendar(calendar) + "");

                            }
                        }
                    }, mYear, mMonth, mDayOfMonth);
                    datePickerDialog.show();
                } else {
                    // The Persian picker opens on today's Persian date and reports the pick to
                    // this activity's onDateSet.
                    com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
                    com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog =
                            com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(
                                    CreateEditActivity.this,
                                    now.getPersianYear(),
                                    now.getPersianMonth(),
                                    now.getPersianDay()
                            );
                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
                }
            }
        });

        findViewById(R.id.colour_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColourPicker();
            }
        });

        findViewById(R.id.repeat_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatSelector();
            }
        });

        // repeat forever row will toggle the switch
        findViewById(R.id.forever_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips the switch in code, so toggleForever also updates the
                // bottom row to match.
                toggleForever();
            }
        });

        // safety measure, in case they tap the switch on its own
        findViewById(R.id.switch_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the switch itself has already flipped it, so only the bottom row is
                // updated; calling toggleForever here would flip it back.
                toggleBottomRowVisibility();
            }
        });
    }

    /*
   Shows the repeat selector dialog
   */
    public void showRepeatSelector() {
        RepeatSelectorDialog repeatSelectorDialog = new RepeatSelectorDialog();
        repeatSelectorDialog.show(getSupportFragmentManager(), "RepeatSelector");
    }

    /**
     * Forces a left-to-right layout by taking the configuration's direction from Locale.ENGLISH;
     * setLayoutDirection exists only from API 17, hence the version check.
     */
    public void applyLocaleLayoutDirection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = getResources().getConfiguration();
            configuration.setLayoutDirection(Locale.ENGLISH);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onRepeatChosen(int type, int numberOfUnits, String friendlyDescription) {
        repeatType = type;
        repeatInterval = numberOfUnits;
        repeatDayView.setText(friendlyDescription);
        setRepeatRowsVisible(true);
    }

    /**
     * Builds a NotificationData from the edit state, writes it, schedules its alarm and closes the
     * activity; validateAndSave calls it only once the time, count and names have passed their
     * checks.
     */
    public void saveAndScheduleAlarm() {
        NotificationDatabase db = NotificationDatabase.getInstance(this, "medicine");
        // Get all notification info
        NotificationData medicine = new NotificationData();
        // The same id serves as the record id and the alarm id, so editing an existing reminder
        // reuses both.
        medicine.setNotificationId(notificationId);
        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            medicine.setTitle("Reminder of the drug");
        } else {
            medicine.setTitle("یادآور دارو");
        }
        medicine.setMessage(medicineNameInput.getText().toString());
        medicine.setSubtitle(patientNameInput.getText().toString());
        // The date and time are stored as text; loadMedicine parses them back with
        // CalendarUtils.parseCalendar.
        medicine.setTicker(CalendarUtils.formatCalendar(calendar));
        medicine.setPriority(repeatType);
        // The forever flag is stored as the text "true" or "false", which loadMedicine reads with
        // Boolean.parseBoolean.
        medicine.setExpandedText(Boolean.toString(switchToggle.isChecked()));
        medicine.setImportance(repetitionCount);
        medicine.setTimeout(timesShown);
        medicine.setImage(iconName);
        medicine.setColor(colourHex);
        medicine.setVisibility(repeatInterval);
        // save the medicine
        db.addNotification(medicine);

        // custom days are stored separately
        if (repeatType == 6) {
            // The weekday flags go through a second write with saveNotification after
            // addNotification, and only for the custom-days type 6.
            medicine.setOptions(repeatDays);
            db.saveNotification(medicine);
        }
        db.close();
        // schedule the alarm
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // Seconds are cleared so the alarm is scheduled at the start of the chosen minute.
        calendar.set(Calendar.SECOND, 0);
        AlarmScheduler.scheduleAlarm(this, alarmIntent, medicine.getNotificationId(), calendar);
        // finish activity
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before the activity attaches to it, so ViewPump can
        // take part in view inflation.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    /*
    * matches the row layout to the repeat chosen
    */
    public void setRepeatRowsVisible(boolean visible) {
        // Shows or hides the forever row, the bottom row and the divider view together; showing
        // also brings back the bottom row even when forever is checked, for example after
        // onRepeatChosen.
        int visibility = visible ? View.VISIBLE : View.GONE;
        // if repeat is 0, means turn off the retry section
        if (!visible) {
            // Unchecking forever on hide means a reminder without repeat is not saved with the
            // forever flag.
            switchToggle.setChecked(false);
        }
        foreverRow.setVisibility(visibility);
        bottomRow.setVisibility(visibility);
        bottomView.setVisibility(visibility);
    }

    @Override
    public void onRepeatSelectorResult(androidx.fragment.app.DialogFragment dialog, int type, String description) {
        // Listener for RepeatSelectorDialog: any new type resets the interval to 1, and type 0
        // hides the repeat rows.
        repeatInterval = 1; // default repeat interval
        repeatType = type;
        repeatDayView.setText(description);
        setRepeatRowsVisible(type != 0);
    }

    public void toggleBottomRowVisibility() {
        // Checked forever hides the bottom row, since a repetition target does not apply;
        // validateAndSave also skips its count check then.
        int visibility = switchToggle.isChecked() ? View.GONE : View.VISIBLE;
        bottomRow.setVisibility(visibility);
    }

    /**
     * subscriber for days picker
     */
    @Override
    public void onDaysChosen(boolean[] daysChecked) {
        // Custom weekdays are marked with repeat type 6, which saveAndScheduleAlarm uses to decide
        // whether to store repeatDays.
        repeatDayView.setText(RepeatUtils.getDaysText(this, daysChecked));
        repeatDays = daysChecked;
        repeatType = 6;
        setRepeatRowsVisible(true);
    }

    public void toggleForever() {
        // Unlike the switch's own click, a tap on the row must toggle the switch in code before
        // its state is read.
        switchToggle.toggle();
        int visibility = switchToggle.isChecked() ? View.GONE : View.VISIBLE;
        bottomRow.setVisibility(visibility);
    }

    /**
     * Fills in defaults, then checks in order that the time is not past, that the target count
     * exceeds the times already shown unless forever is on, and that both names are non-blank; the
     * first failure shows a message and stops, and only a full pass saves.
     */
    public void validateAndSave() {
        // hide error fields
        errorShowIcon.setVisibility(View.GONE);
        errorTimeIcon.setVisibility(View.GONE);
        errorDateIcon.setVisibility(View.GONE);
        Calendar todayCal = Calendar.getInstance();
        // if user kept the current time, use the current time
        if (timeText.getText().equals(getString(R.string.time_now))
                || timeText.getText().toString().equals("Consumption Time")) {
            // The time label still shows its unset text in Persian or English, so the current hour
            // and minute are copied into calendar.
            calendar.set(Calendar.HOUR_OF_DAY, todayCal.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, todayCal.get(Calendar.MINUTE));
        }
        // if user kept today, use today's date
        if (dateText.getText().equals(getString(R.string.date_today))
                || dateText.getText().toString().equals("Expiry date")) {
            // Likewise an unset date label means today's year, month and day are copied into
            // calendar, keeping its time.
            calendar.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
            calendar.set(Calendar.DATE, todayCal.get(Calendar.DATE));
        }
        // Add default text if nothing is set
        if (showTimesNumber.getText().toString().isEmpty()) {
            showTimesNumber.setText("1");
        }
        // An empty field has just been set to 1, so at least that default is read here.
        repetitionCount = Integer.parseInt(showTimesNumber.getText().toString());
        // a non-repeating reminder needs a count that passes the check below
        if (repeatType == 0) {
            // Example: with timesShown 3 and no repeat the count becomes 4, so 4 <= 3 is false and
            // the count check below passes.
            repetitionCount = timesShown + 1;
        }
        // time must not be in the past
        if (CalendarUtils.toTimeValue(calendar) < CalendarUtils.toTimeValue(todayCal)) {
            // A calendar earlier than todayCal, taken at the start of this call, is refused with a
            // toast and nothing is saved.
            Toast.makeText(this.getApplicationContext(), AppConfig.language == AppConfig.Language.ENGLISH ? "Be careful in recording time ..." : "در ثبت زمان دقت کنید ...", Toast.LENGTH_SHORT).show();
        } else if (repetitionCount <= timesShown && !switchToggle.isChecked()) { // show times should be more than times already shown
            /* if repeating Forever        skip */
            Snackbar.make(coordinatorLayout, R.string.toast_higher_number, Snackbar.LENGTH_SHORT).show();
            // The error icon beside the count field marks which input failed.
            errorShowIcon.setVisibility(View.VISIBLE);
        } else if (!medicineNameInput.getText().toString().trim().isEmpty() && !patientNameInput.getText().toString().trim().isEmpty()) { // must have some kind of description
            saveAndScheduleAlarm();
        } else {
            Snackbar.make(coordinatorLayout, "اطلاعات دارو کامل نیست ... ", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onColorSelection(ColorChooserDialog dialog, int colour) {
        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six upper-case digits, so a
        // colour of 0xFF00A0FF becomes #00A0FF.
        colourHex = String.format("#%06X", (0xFFFFFF & colour));
        colourIcon.setColorFilter(colour);
        selectColourText.setText(colourHex);
        // save custom colours
        NotificationDatabase db = NotificationDatabase.getInstance(this, "medicine");
        // Each pick is stored with the current time formatted by CalendarUtils, and
        // showColourPicker later offers the stored colours as custom choices.
        db.addColour(new CheckColour(colour, CalendarUtils.formatCalendar(Calendar.getInstance())));
        db.close();
    }

    @Override
    public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        int cYear, cMonth, cDay;
        // Shifts the picker's month by one so it matches the one-based months of today and
        // CalendarDay.
        ++monthOfYear;
        // the selected date must not be before today
        if (!(today.getYear() <= year) || !(today.getYear() != year || today.getMonth() <= monthOfYear) || !(today.getYear() != year || today.getMonth() != monthOfYear || today.getDayOfMonth() <= dayOfMonth)) {
            SweetAlertDialog pDialog = new SweetAlertDialog(CreateEditActivity.this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("هشدار");
            pDialog.setContentText("تاریخ وارد شده صحیح نیست!");
            pDialog.setConfirmText("فهمیدم");
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                }
            });
            pDialog.show();
        } else {
            CalendarDay day = new CalendarDay(year, monthOfYear, dayOfMonth);
            // The Shamsi day becomes a Gregorian CalendarDate whose one-based month is reduced by
            // one for Calendar.MONTH; the time of day in calendar is left unchanged.
            CalendarDate d = CalendarConverter.shamsiToGregorian(day);
            Log.e("[P DAY]", persianCalendar.localize(persianCalendar.formatDate(d)) + "");
            Log.e("[P YEAR]", year + "");
            Log.e("[P MONTH]", monthOfYear + "");
            Log.e("[P DAY]", dayOfMonth + "");
            calendar.set(Calendar.YEAR, d.getYear());
            calendar.set(Calendar.MONTH, (d.getMonth() - 1));
            calendar.set(Calendar.DAY_OF_MONTH, d.getDayOfMonth());
            cYear = calendar.get(Calendar.YEAR);
            // Reading calendar back and adding one restores a one-based month, so the label is
            // built from what calendar actually holds, after a round trip back to Shamsi.
            cMonth = calendar.get(Calendar.MONTH) + 1;
            cDay = calendar.get(Calendar.DAY_OF_MONTH);
            CalendarDate calendarDate = new CalendarDate(cYear, cMonth, cDay);
            day = CalendarConverter.gregorianToShamsi(calendarDate);
            dateText.setText(persianCalendar.localize(persianCalendar.formatDate(day)));
            Log.e("[YEAR]", d.getYear() + "");
            Log.e("[MONTH]", d.getMonth() + "");
            Log.e("[DAY]", d.getDayOfMonth() + "");
            Log.e("[COMPLITE]", CalendarUtils.formatCalendar(calendar) + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        persianTypeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        latinTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        setContentView(R.layout.activity_medicine);
        ButterKnife.bind(this);
        initViews();
        applyLocaleLayoutDirection();
        invalidateOptionsMenu();
        calendarManager = AppSettings.getInstance(this);
        // today must be read before any date pick, since both date callbacks compare against it.
        today = calendarManager.getToday();
        // With the icon and colour rows hidden, a new reminder keeps the default icon and colour
        // set below.
        findViewById(R.id.icon_select).setVisibility(View.GONE);
        findViewById(R.id.colour_select).setVisibility(View.GONE);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // clear the toolbar title
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        // defaults for a new reminder
        calendar = Calendar.getInstance();
        iconName = getString(R.string.default_icon_value);
        // Integer.toHexString keeps the alpha byte, so an opaque colour gives eight digits, which
        // Color.parseColor reads as #AARRGGBB.
        colourHex = "#" + Integer.toHexString(getResources().getColor(R.color.defaultColor));
        repeatType = 0;
        // Check if ID is passed and if not, then it's a new notification
        notificationId = getIntent().getIntExtra("NOTIFICATION_ID", 0);
        if (notificationId == 0) {
            NotificationDatabase db = NotificationDatabase.getInstance(this, "medicine");
            // A new reminder takes the id after the last stored one.
            notificationId = db.getLastId() + 1;
            db.close();
        } else {
            loadMedicine();
        }
        setupListeners();
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create, menu);
        // The menu's save item is hidden, so saving normally goes through the floating button; the
        // action_save case below still calls validateAndSave if the item is shown.
        MenuItem item = menu.findItem(R.id.action_save);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handles action bar item clicks here
            case R.id.action_save:
                // validate format and time set is correct and saves
                validateAndSave();
                return true;
            // The home button closes the screen the same way as back, without saving.
            case android.R.id.home:
                // act same way as back pressed to close the activity
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start, since the call in onCreate does not run again when the
        // activity returns from the background.
        applyLocaleLayoutDirection();
    }
}
