/*
 * Runs a weekly note screen that stores each note as an Employee row through EmployeeDao. The
 * title goes in name, the body in phone, and the weekday plus the picked start and end texts are
 * joined into address. Two spinners share one weekday adapter: selectday filters the grid by day,
 * and edtAddress picks the day for a new note. The add form, search bar and grid are swapped by
 * toggling their visibility, and the shared btnAdd button is pointed at onAdd or onSave depending
 * on how the form was opened. A separate online icon checks the stored user's token expiry, runs
 * MenuFetchTask when a pending menu change exists, and then opens OnlineActivity.
 */
package ir.sellaren.calendar.debug.weektodolist;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import fold.activities.OnlineActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.Change;
import models.Menus;
import models.User;

import app.notification.LogoutTask;

import requests.UserToken;

/**
 * Every listener here runs on the UI thread and reads the shared fields below, so their values
 * carry over from one click to the next rather than being reset for each note.
 */
public class MainActivityNotepad extends AppCompatActivity {
    private ImageButton btnCancel, btnAdd;
    private GridView listView;
    private EmployeeAdapter adapter;
    private EditText edtSearch, edtName, edtPhone;
    private Spinner edtAddress, selectday;
    /**
     * Id of the note opened by editNote; onSave writes it back with setId, so it only means
     * something after editNote has run, and it keeps its last value afterwards.
     */
    private int employeeId;
    private AppBarLayout appBarLayout;
    /**
     * Keep the last picked start and end times. Each picker opens at its calendar's hour and
     * minute, so a second pick starts from the first. Only HOUR_OF_DAY and MINUTE change; the date
     * stays the one taken in onCreate.
     */
    private Calendar alarmCalendar;
    private Calendar alarmCalendar1;
    private String hour, hour1;
    private TextView textTime;
    private TextView textTime1;
    /**
     * Weekday names in the current language, starting on Saturday. The same array feeds both
     * spinners and is searched by editNote, so a stored day restores the spinner only if it
     * matches an entry exactly.
     */
    private String[] slectdays;
    /**
     * Labelled time texts as shown on the two time views, not raw times. They start empty and are
     * not cleared after a save, so a following note keeps them unless new times are picked. onAdd
     * and onSave join them with three spaces, which editNote relies on to split them again.
     */
    private String starttime = "";
    private String endtime = "";
    FloatingActionButton fab;
    ImageView navigateOnlineACtivity;
    ProgressBar navigateOnlineProgressBar;
    /**
     * Local store for the user, pending changes and menus; it is read on each online-icon click
     * and in MenuFetchTask.
     */
    ContentDbWriter contentDbWriter;
    /**
     * One client with two-minute connect, read and write timeouts, shared by every MenuFetchTask.
     */
    OkHttpClient httpClient;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before the activity uses it, so inflated views pass
        // through ViewPump's inflation pipeline.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maskhare);
        appBarLayout = findViewById(R.id.appbar_layout);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        // In English the hints and texts are set from code; otherwise the layout's own texts are
        // kept. The views found here are looked up again below, which returns the same objects.
        if (AppConfig.language == AppConfig.Language.ENGLISH){
            slectdays = new String[]{"Saturday", "Sunday","Monday", "Tuesday", "Wednesday", "Thursday", "Friday"};
            edtName = (EditText)  findViewById(R.id.edt_employee_name);
            edtName.setHint("Title");
            edtPhone = (EditText)  findViewById(R.id.edt_employee_phone);
            edtPhone.setHint("Text");
            textTime = (TextView)  findViewById(R.id.starttime_textview);
            textTime.setText("From the clock...");
            textTime1 = (TextView)  findViewById(R.id.endtime_textview);
            textTime1.setText("until...");
            edtSearch.setHint("Search");
        }else {
            slectdays = new String[]{"شنبه", "یکشنبه", "دو شنبه", "سه شنبه", "چهارشنبه", "پنج شنبه", "جمعه"};
        }
        // Guarded because Configuration.setLayoutDirection exists only from API 17. The changed
        // configuration is written back through updateConfiguration.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // force left-to-right layout direction
            Configuration config = getResources().getConfiguration();
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        // Built once and kept in httpClient. Two minutes on each timeout lets a slow menu download
        // finish before the call fails and doInBackground returns null.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2, TimeUnit.MINUTES);
        builder.readTimeout(2, TimeUnit.MINUTES);
        builder.writeTimeout(2, TimeUnit.MINUTES);
        httpClient = builder.build();

        // Created before any listener can fire, since the online-icon listener and MenuFetchTask
        // both depend on it.
        contentDbWriter = new ContentDbWriter(MainActivityNotepad.this);

        alarmCalendar = Calendar.getInstance();
        alarmCalendar1 = Calendar.getInstance();

        // One adapter serves both spinners, so they show the same list, with Saturday at position
        // 0.
        final ArrayAdapter<String> slectdayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, slectdays);
        slectdayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        fab = (FloatingActionButton) findViewById(R.id.btn_add);
        FloatingActionButton fabMenu = (FloatingActionButton) findViewById(R.id.btn_search);
        ImageButton btnCanceldely = (ImageButton) findViewById(R.id.btn_close_search);
        ImageButton btndely = (ImageButton) findViewById(R.id.btn_do_search);
        btnCancel = (ImageButton) findViewById(R.id.btn_cancel);
        btnAdd = (ImageButton) findViewById(R.id.btn_submit);
        edtName = (EditText) findViewById(R.id.edt_employee_name);
        edtPhone = (EditText) findViewById(R.id.edt_employee_phone);
        edtAddress = (Spinner) findViewById(R.id.edt_employee_address);
        selectday = (Spinner) findViewById(R.id.select_day);
        final LinearLayout activity_main = (LinearLayout) findViewById(R.id.activity_main);
        textTime = (TextView) findViewById(R.id.starttime_textview);
        textTime1 = (TextView) findViewById(R.id.endtime_textview);
        Typeface tf = Typeface.createFromAsset(getAssets(), "casablanca.ttf");

        edtAddress.setAdapter(slectdayAdapter);
        selectday.setAdapter(slectdayAdapter);
        // Filters the grid to the chosen day's notes. A Spinner reports its initial selection once
        // it is laid out, so soon after start the grid shows Saturday's notes in place of the full
        // list from refreshNotes.
        selectday.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String slectday = selectday.getSelectedItem().toString();
                // The day name is passed to getByAddressPrefix because onAdd stores the day at the
                // start of address, before the newline.
                List<Employee> employees = new EmployeeDao(MainActivityNotepad.this).getByAddressPrefix(slectday);
                // refresh adapter data
                adapter = new EmployeeAdapter(MainActivityNotepad.this, employees);
                listView.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getApplicationContext(), AppConfig.language ==
                                AppConfig.Language.ENGLISH ? "Choose your day" : "روز خود را انتخاب کنید",
                        Toast.LENGTH_SHORT).show();
            }
        });


        // handle floating button action
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add form and hides the day filter, search bar, grid and this button.
                // btnAdd is re-pointed at onAdd each time because editNote may have left it on
                // onSave.
                selectday.setVisibility(View.GONE);
                findViewById(R.id.add_edit_employee).setVisibility(View.VISIBLE);
                findViewById(R.id.search_bar).setVisibility(View.GONE);
                btnAdd.setOnClickListener(onAdd);
                listView.setVisibility(View.GONE);
                fab.setVisibility(View.INVISIBLE);

            }
        });
        fabMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the search bar above the grid and closes the add form; the day filter
                // stays hidden while searching.
                selectday.setVisibility(View.GONE);
                findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.add_edit_employee).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);

            }


        });

        btnCanceldely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes search and clears the query. Clearing fires onTextChanged, which returns
                // early on empty text, so the grid keeps the last results until a day is selected.
                selectday.setVisibility(View.VISIBLE);
                findViewById(R.id.search_bar).setVisibility(View.GONE);
                edtSearch.setText("");
                // Replaces the day listener with one that first reloads all notes and then filters
                // by day; the filtered adapter, set last, is the one shown. This listener stays in
                // place for the rest of the activity.
                selectday.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        refreshNotes();
                        String slectday = selectday.getSelectedItem().toString();
                        List<Employee> employees = new EmployeeDao(MainActivityNotepad.this).getByAddressPrefix(slectday);
                        // refresh adapter data
                        adapter = new EmployeeAdapter(MainActivityNotepad.this, employees);
                        listView.setAdapter(adapter);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        Toast.makeText(getApplicationContext(), AppConfig.language ==
                                        AppConfig.Language.ENGLISH ? "Choose your day" : "روز خود را انتخاب کنید",
                                Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });




        btndely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String delysearj = edtSearch.getText().toString();

                // An empty query only shows a prompt and leaves the grid unchanged.
                if (delysearj.length() == 0) {
                    Toast.makeText(MainActivityNotepad.this, AppConfig.language ==
                            AppConfig.Language.ENGLISH ? "Please write a phrase" : "لطفا عبارتی را بنویسید", Toast.LENGTH_SHORT).show();

                } else {
                    List<Employee> employees = new EmployeeDao(MainActivityNotepad.this).search(delysearj);
                    // refresh adapter data
                    adapter = new EmployeeAdapter(MainActivityNotepad.this, employees);
                    listView.setAdapter(adapter);

                    // The count is put directly in front of the message text; three matches give
                    // the digit 3 followed by the found text.
                    Toast.makeText(MainActivityNotepad.this,
                            employees.size() + (AppConfig.language ==
                                    AppConfig.Language.ENGLISH ? "Note found " : " یادداشت پیدا شد"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(onCancel);
        // listView is assigned only here, after the listeners above were created. Those listeners
        // use it only when they fire, but refreshNotes below needs it to be set first.
        listView = (GridView) findViewById(R.id.listView);

        textTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickerDialog mTimePicker;
                // The picker opens at alarmCalendar's current hour and minute and follows the
                // device's 12- or 24-hour setting.
                mTimePicker = new TimePickerDialog(MainActivityNotepad.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        alarmCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        alarmCalendar.set(Calendar.MINUTE, selectedMinute);

                        // hour keeps the bare formatted time. starttime adds a label in the
                        // current language, or a placeholder when the formatter returns null. If
                        // the formatter gives 10:30, the English text is " From the clock :10:30",
                        // with a leading space.
                        hour = DateFormatter.format(alarmCalendar, getApplicationContext());
                        starttime = AppConfig.language == AppConfig.Language.ENGLISH ? DateFormatter.format(alarmCalendar, getApplicationContext()) == null ? "Nothing" : " From the clock :" + DateFormatter.format(alarmCalendar, getApplicationContext()) : DateFormatter.format(alarmCalendar, getApplicationContext()) == null ? "هیچی" : " از ساعت :" + DateFormatter.format(alarmCalendar, getApplicationContext());
                        textTime.setText(starttime);

                    }
                }, alarmCalendar.get(Calendar.HOUR_OF_DAY), alarmCalendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(MainActivityNotepad.this));
                mTimePicker.show();

            }
        });

        textTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(MainActivityNotepad.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        alarmCalendar1.set(Calendar.HOUR_OF_DAY, selectedHour);
                        alarmCalendar1.set(Calendar.MINUTE, selectedMinute);

                        hour1 = DateFormatter.format(alarmCalendar1, getApplicationContext());
                        // endtime is labelled even when the formatted time is null. It starts with
                        // two spaces, so together with the three-space joiner in onAdd, five
                        // spaces separate the two times.
                        endtime = AppConfig.language == AppConfig.Language.ENGLISH ? "  until :" + hour1 : "  تا ساعت :" + hour1;
                        textTime1.setText(endtime);

                    }
                }, alarmCalendar1.get(Calendar.HOUR_OF_DAY), alarmCalendar1.get(Calendar.MINUTE), DateFormat.is24HourFormat(MainActivityNotepad.this));
                mTimePicker.show();

            }
        });

        // Searches as the user types. An empty query returns at once, so deleting the text leaves
        // the last results showing instead of restoring all notes.
        edtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                String search = edtSearch.getText().toString();
                if (search.length() == 0)
                    return;

                List<Employee> employees = new EmployeeDao(MainActivityNotepad.this).search(search);
                // refresh adapter data
                adapter = new EmployeeAdapter(MainActivityNotepad.this, employees);
                listView.setAdapter(adapter);
            }
        });


        // Fills the grid with every note before any filter runs; this call must stay after the
        // listView lookup.
        refreshNotes();

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();

                    }
                }
        );

        navigateOnlineACtivity = (ImageView) findViewById(R.id.navigate_online);
        navigateOnlineProgressBar = (ProgressBar) findViewById(R.id.navigate_online_progress_bar);


        // Offline, this starts OnlineActivity at once. Online, it shows the progress bar. If the
        // store reports a pending menu change, it starts MenuFetchTask and returns, leaving the
        // start to onPostExecute; otherwise it restores the icon and starts the activity here.
        navigateOnlineACtivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = null;
                boolean isConnected = AppUtils.isNetworkConnected(MainActivityNotepad.this);
                if (isConnected) {
                    navigateOnlineACtivity.setVisibility(View.INVISIBLE);
                    navigateOnlineProgressBar.setVisibility(View.VISIBLE);
                    // loadUser may give null when no user is stored; that case is handled by the
                    // outer else.
                    User user = contentDbWriter.loadUser();
                    if (user != null) {

                        // The expiry is read as yyyy-MM-dd HH:mm:ss in the default time zone. An
                        // unparsable value leaves usersExpireDate null, which is handled like an
                        // expired token.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date();
                        Date usersExpireDate = null;
                        try {
                            usersExpireDate = sdf.parse(user.getExpireToken());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Expired or unknown tokens check getPendingChange. Only a still-valid
                        // token, with compareTo below zero, uses getPendingChangeWithSubscribers.
                        // An exact match to the millisecond takes the expired handling.
                        if (usersExpireDate == null || currentDate.compareTo(usersExpireDate) > 0) {
                            Change pendingChangeFromMenus = contentDbWriter.getPendingChange("menu");
                            if (pendingChangeFromMenus != null) {
                                String updatedAt = contentDbWriter.getMenuUpdatedAt();
                                // With no stored update time, the menu URL plus the app version is
                                // used. Otherwise the update URL gets the version, a slash and
                                // that time; version 12 and time T give updateMenuUrl followed by
                                // 12/T.
                                String menuUrlFinal = (updatedAt == null || updatedAt.equals("")) ?
                                        AppUtils.menuUrl + AppUtils.appVersionCode :
                                        AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                // the task opens the online activity when done
                                new MenuFetchTask().execute(menuUrlFinal);
                                // Returning here skips startActivity below; the task starts
                                // OnlineActivity itself once the fetch ends.
                                return;
                            } else {
                                navigateOnlineACtivity.setVisibility(View.VISIBLE);
                                navigateOnlineProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }
                        } else if (currentDate.compareTo(usersExpireDate) < 0) {
                            Change pendingChangeWithSubscribersFromMenus = contentDbWriter.getPendingChangeWithSubscribers("menu");
                            if (pendingChangeWithSubscribersFromMenus != null) {
                                String updatedAt = contentDbWriter.getMenuUpdatedAt();
                                String menuUrlFinal = (updatedAt == null || updatedAt.equals("")) ?
                                        AppUtils.menuUrl + AppUtils.appVersionCode :
                                        AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                new MenuFetchTask().execute(menuUrlFinal);
                                return;
                            } else {
                                navigateOnlineACtivity.setVisibility(View.VISIBLE);
                                navigateOnlineProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }
                        } else if (currentDate.compareTo(usersExpireDate) == 0) {
                            Change pendingChangeFromMenus = contentDbWriter.getPendingChange("menu");
                            if (pendingChangeFromMenus != null) {
                                String updatedAt = contentDbWriter.getMenuUpdatedAt();
                                String menuUrlFinal = (updatedAt == null || updatedAt.equals("")) ?
                                        AppUtils.menuUrl + AppUtils.appVersionCode :
                                        AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                new MenuFetchTask().execute(menuUrlFinal);
                                return;
                            } else {
                                navigateOnlineACtivity.setVisibility(View.VISIBLE);
                                navigateOnlineProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }
                        } else {
                            Change pendingChangeFromMenus = contentDbWriter.getPendingChange("menu");
                            if (pendingChangeFromMenus != null) {
                                String updatedAt = contentDbWriter.getMenuUpdatedAt();
                                String menuUrlFinal = (updatedAt == null || updatedAt.equals("")) ?
                                        AppUtils.menuUrl + AppUtils.appVersionCode :
                                        AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                                new MenuFetchTask().execute(menuUrlFinal);
                                return;
                            } else {
                                navigateOnlineACtivity.setVisibility(View.VISIBLE);
                                navigateOnlineProgressBar.setVisibility(View.INVISIBLE);
                                i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }
                        }
                    } else {
                        Change pendingChangeFromMenus = contentDbWriter.getPendingChange("menu");
                        if (pendingChangeFromMenus != null) {
                            String updatedAt = contentDbWriter.getMenuUpdatedAt();
                            String menuUrlFinal = (updatedAt == null || updatedAt.equals("")) ?
                                    AppUtils.menuUrl + AppUtils.appVersionCode :
                                    AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + updatedAt;
                            new MenuFetchTask().execute(menuUrlFinal);
                            return;
                        } else {
                            navigateOnlineACtivity.setVisibility(View.VISIBLE);
                            navigateOnlineProgressBar.setVisibility(View.INVISIBLE);
                            i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                        }
                    }
                } else {
                    // Without a network the menu check is skipped and the progress bar is never
                    // shown.
                    i = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                }

                // i is set on every path that reaches this line, because each path that starts a
                // fetch has already returned.
                startActivity(i);
            }
        });

        ImageView profile = (ImageView) findViewById(R.id.profile);

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new LogoutTask is made on each click, since an AsyncTask can be executed only
                // once; it is given existsUrl.
                LogoutTask logoutTask = new LogoutTask(MainActivityNotepad.this);

                logoutTask.execute(AppUtils.existsUrl);
            }
        });
        if (AppConfig.toggleSwitch == AppConfig.ToggleSwitch.OFF) {
            profile.setImageResource(R.drawable.message_ico);
        }

        if (AppConfig.profileMode == AppConfig.ProfileMode.SETTINGS) {
            profile.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            // BANK_MELLI_CALENDAR only swaps the online icon. The other named type also resizes
            // the header and icon, hides the profile button and moves the scroll view down.
            navigateOnlineACtivity.setImageResource(R.drawable.bank_ico);
        } else if(AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            RelativeLayout tab_header = (RelativeLayout) findViewById(R.id.tab_header);
            // These casts need tab_header's parent to be a FrameLayout and the icon's parent a
            // RelativeLayout; otherwise a ClassCastException is thrown here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tab_header.getLayoutParams();
            // Sizes are given in dp and turned into pixels with the screen density. At density
            // 2.0, 128 dp becomes 256 px, 66 dp becomes 132 px and 138 dp becomes 276 px.
            params.height = (int)(128 * getResources().getDisplayMetrics().density);
            tab_header.setLayoutParams(params);

            RelativeLayout.LayoutParams paramsbottomRightIcon = (RelativeLayout.LayoutParams) navigateOnlineACtivity.getLayoutParams();
            paramsbottomRightIcon.width = (int)(66 * getResources().getDisplayMetrics().density);
            navigateOnlineACtivity.setLayoutParams(paramsbottomRightIcon);

            navigateOnlineACtivity.setImageResource(R.drawable.abzar_ico_naft);
            profile.setVisibility(View.INVISIBLE);

            NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
            FrameLayout.LayoutParams paramsscrollView = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            // The scroll view starts 10 dp below the taller 128 dp header.
            paramsscrollView.topMargin = (int)(138 * getResources().getDisplayMetrics().density);
            scrollView.setLayoutParams(paramsscrollView);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note_week, menu);
        // Both items start hidden and are shown only while the app bar is fully collapsed.
        final MenuItem item = menu.findItem(R.id.search_text);
        final MenuItem saveComment = menu.findItem(R.id.save_text);
        saveComment.setVisible(false);
        item.setVisible(false);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {


                // verticalOffset is zero when the bar is expanded and grows negative as it
                // collapses. With a scroll range of 300, an offset of -300 shows the items and
                // -120 hides them.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {

                    saveComment.setVisible(true);
                    item.setVisible(true);

                }

                if (Math.abs(verticalOffset) != appBarLayout.getTotalScrollRange()) {
                    saveComment.setVisible(false);
                    item.setVisible(false);

                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the add form and re-points btnAdd to onAdd, as the floating button does, but
        // leaves the grid and day filter as they are.
        if (id == R.id.save_text){
            findViewById(R.id.add_edit_employee).setVisibility(View.VISIBLE);
            findViewById(R.id.search_bar).setVisibility(View.GONE);
            btnAdd.setOnClickListener(onAdd);

        }
     else if (id == R.id.search_text) {
            findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.add_edit_employee).setVisibility(View.GONE);

        } else {

            // Handled ids also end by returning super's result rather than true.
            return super.onOptionsItemSelected(item);
        }


        return super.onOptionsItemSelected(item);

    }


    /**
     * refresh listview with all notes
     */
    private void refreshNotes() {

        // Uses a new DAO on each call and replaces the whole adapter instead of updating the old
        // one.
        List<Employee> employees = new EmployeeDao(this).getAll();
        adapter = new EmployeeAdapter(this, employees);
        listView.setAdapter(adapter);

    }

    private View.OnClickListener onAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both title and text must be non-empty. The day comes from the spinner, and the times
            // may still be empty.
            if (edtName.getText().length() == 0 || edtPhone.getText().length() == 0) {
                Toast.makeText(MainActivityNotepad.this, AppConfig.language ==
                        AppConfig.Language.ENGLISH ? "Please enter the information " : "لطفا اطلاعات را وارد کنید", Toast.LENGTH_SHORT).show();
                return;
            }

            Employee employee = new Employee();
            employee.setName(edtName.getText().toString());
            employee.setPhone(edtPhone.getText().toString());
            // Stored as day, newline, start text, three spaces, end text; editNote splits on the
            // first newline and the first run of three spaces. Monday with only an end time gives
            // Monday, a newline, three spaces and the end text.
            employee.setAddress(edtAddress.getSelectedItem().toString() + "\n" + starttime + "   " + endtime);
            selectday.setVisibility(View.GONE);


            EmployeeDao dao = new EmployeeDao(MainActivityNotepad.this);
            dao.insert(employee);

            refreshNotes();
            // performClick runs onCancel, which clears the inputs, hides the form and shows the
            // grid and the day filter again.
            btnCancel.performClick();
        }
    };

    /**
     * cancel button click listener
     * clears the inputs, closes the edit form and shows the list again
     */
    private View.OnClickListener onCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            edtName.setText("");
            edtPhone.setText("");

            selectday.setVisibility(View.VISIBLE);
            findViewById(R.id.add_edit_employee).setVisibility(View.GONE);

            // Each cancel registers one more watcher on edtSearch, in addition to the one from
            // onCreate, so later typing runs the same search once for each registered watcher.
            edtSearch.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    String search = edtSearch.getText().toString();
                    if (search.length() == 0)
                        return;

                    List<Employee> employees = new EmployeeDao(MainActivityNotepad.this).search(search);
                    // refresh adapter data
                    adapter = new EmployeeAdapter(MainActivityNotepad.this, employees);
                    listView.setAdapter(adapter);
                }
            });
            listView.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);

        }

    };

    /**
     * update button clicked
     * updates note and refreshes list
     */
    private View.OnClickListener onSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (edtName.getText().length() == 0 || edtPhone.getText().length() == 0) {
                Toast.makeText(MainActivityNotepad.this, AppConfig.language ==
                        AppConfig.Language.ENGLISH ? "Please enter the information " : "لطفا اطلاعات را وارد کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            selectday.setVisibility(View.GONE);
            Employee employee = new Employee();
            // Carries the id from the last editNote call into the update.
            employee.setId(employeeId);
            employee.setName(edtName.getText().toString());
            employee.setPhone(edtPhone.getText().toString());
            employee.setAddress(edtAddress.getSelectedItem().toString() + "\n" + starttime + "   " + endtime);

            EmployeeDao dao = new EmployeeDao(MainActivityNotepad.this);
            dao.update(employee);

            refreshNotes();
            // onCancel already shows the grid and the floating button, so the two lines after it
            // set the same state again.
            btnCancel.performClick();
            listView.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);


        }

    };


    /**
     * opening the editing mode
     *
     * @param employee the note to edit
     */
    public void editNote(Employee employee) {
        selectday.setVisibility(View.GONE);
        findViewById(R.id.add_edit_employee).setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(onSave);

        edtName.setText(employee.getName());
        edtPhone.setText(employee.getPhone());
        // The saved day and times are put back, so a save that changes only the text keeps them.
        // A note written in the notepad, which shares this table, has no day or times.
        String[] address = employee.getAddress().split("\n", 2);
        if (address.length == 2) {
            // indexOf gives the spinner position of the stored day; Monday is position 2 in the
            // English list.
            edtAddress.setSelection(Arrays.asList(slectdays).indexOf(address[0]));
            // The first run of three spaces separates the two texts. For " From the clock :10:30
            // until :11:00", gap points just after 10:30, starttime gets the part before it, and
            // endtime gets the rest with its two leading spaces. Only the fields are set; the time
            // views keep their current text.
            int gap = address[1].indexOf("   ");
            starttime = address[1].substring(0, gap);
            endtime = address[1].substring(gap + 3);
        }

        // keep the employee id, to use it on update
        employeeId = employee.getId();
    }

    /**
     * Fetches the menu URL off the UI thread, then on the UI thread saves a good response and
     * opens OnlineActivity on every outcome. A new instance is made per click, since each
     * AsyncTask runs only once.
     */
    public class MenuFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // try-with-resources closes the response after the body is read. Any failure,
            // including a null response from getMyResponse that makes body() throw, ends in null,
            // which onPostExecute treats as a failed fetch.
            try (Response response = getMyResponse(params);) {
                return response.body().string();
            }catch (Exception e){
                return null;
            }
        }



        /**
         * Rechecks the token the way the click handler did. A still-valid token sends the access
         * token in a JSON POST body built with Gson; an expired, unparsable or equal expiry, or no
         * user, sends a plain GET. The synchronous execute() is allowed here because this runs
         * inside doInBackground.
         */
        private Response getMyResponse(String... params)throws IOException{
            User user=contentDbWriter.loadUser();
            if(user!=null) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDate = new Date();
                Date usersExpireDate = null;
                try {
                    usersExpireDate = sdf.parse(user.getExpireToken());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (usersExpireDate == null || currentDate.compareTo(usersExpireDate) > 0) {
                    Request.Builder builder = new Request.Builder();
                    builder.url(params[0]);
                    Request request = builder.build();

                    return httpClient.newCall(request).execute();
                } else if (currentDate.compareTo(usersExpireDate) < 0) {
                    Gson gson = new Gson();
                    UserToken t = new UserToken(user.getAccessToken());
                    String json = gson.toJson(t);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            json);

                    Request.Builder builder = new Request.Builder();
                    builder.url(params[0]);
                    builder.post(body);
                    Request request = builder.build();
                    return httpClient.newCall(request).execute();
                } else if (currentDate.compareTo(usersExpireDate) == 0) {
                    Request.Builder builder = new Request.Builder();
                    builder.url(params[0]);
                    Request request = builder.build();

                    return httpClient.newCall(request).execute();
                }
            }else{
                Request.Builder builder = new Request.Builder();
                builder.url(params[0]);
                Request request = builder.build();

                return httpClient.newCall(request).execute();
            }
            // Reached only if no branch returned, which the three comparisons rule out for any
            // parsed date.
            return null;
        }

        /**
         * Every path that ends the fetch restores the online icon and hides the progress bar
         * before starting OnlineActivity.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (!result.equals("")) {
                    Gson gson = new Gson();
                    try {
                        // Gson parse errors and failures while saving land in the catch below,
                        // which still opens OnlineActivity.
                        Menus menus = gson.fromJson(result, Menus.class);
                        if (menus != null) {

                            // Only a true status stores the menus and updates the menu change
                            // record; a false status falls through to the end of the method.
                            if (menus.getStatus()) {

                                contentDbWriter.saveMenus(menus);

                                User user = contentDbWriter.loadUser();
                                if (user != null) {

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date currentDate = new Date();
                                    Date usersExpireDate = null;
                                    try {
                                        usersExpireDate = sdf.parse(user.getExpireToken());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // The change record is marked with getInformation 1. For a
                                    // still-valid token it also sets subscribers to 1 and goes
                                    // through updateChangeSubscribers, matching the
                                    // getPendingChangeWithSubscribers check in the click handler.
                                    if (usersExpireDate == null || currentDate.compareTo(usersExpireDate) > 0) {
                                        Change change = new Change();
                                        change.setTableName("menu");
                                        change.setGetInformation(1);
                                        contentDbWriter.updateChangeInformation(change);
                                    } else if (currentDate.compareTo(usersExpireDate) < 0) {
                                        Change change = new Change();
                                        change.setTableName("menu");
                                        change.setGetInformation(1);
                                        change.setSubscribers(1);
                                        contentDbWriter.updateChangeSubscribers(change);
                                    } else if (currentDate.compareTo(usersExpireDate) == 0) {
                                        Change change = new Change();
                                        change.setTableName("menu");
                                        change.setGetInformation(1);
                                        contentDbWriter.updateChangeInformation(change);
                                    } else {
                                        Change change = new Change();
                                        change.setTableName("menu");
                                        change.setGetInformation(1);
                                        contentDbWriter.updateChangeInformation(change);
                                    }
                                } else {
                                    Change change = new Change();
                                    change.setTableName("menu");
                                    change.setGetInformation(1);
                                    contentDbWriter.updateChangeInformation(change);
                                }
                                navigateOnlineACtivity.setVisibility(View.VISIBLE);
                                navigateOnlineProgressBar.setVisibility(View.INVISIBLE);
                                Intent i = new Intent(MainActivityNotepad.this,OnlineActivity.class);
                                startActivity(i);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        navigateOnlineACtivity.setVisibility(View.VISIBLE);
                        navigateOnlineProgressBar.setVisibility(View.INVISIBLE);
                        Intent i = new Intent(MainActivityNotepad.this,OnlineActivity.class);
                        startActivity(i);
                        return;
                    }
                }
            }else{
                navigateOnlineACtivity.setVisibility(View.VISIBLE);
                navigateOnlineProgressBar.setVisibility(View.INVISIBLE);
                Intent i = new Intent(MainActivityNotepad.this,OnlineActivity.class);
                startActivity(i);
                return;
            }
            // This is reached when the body is the empty string, or a parsed response is null or
            // has a false status. It is handled the same as a failed fetch.
            navigateOnlineACtivity.setVisibility(View.VISIBLE);
            navigateOnlineProgressBar.setVisibility(View.INVISIBLE);
            Intent i = new Intent(MainActivityNotepad.this,OnlineActivity.class);
            startActivity(i);
        }
    }
}
