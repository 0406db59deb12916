/*
 * Shows a grid of locally stored notes with a search bar and an inline form for adding or editing
 * a note, plus a button to an online screen and a profile button that runs a logout task. Notes
 * are Employee records read and written through EmployeeDao: the title goes in name, the text in
 * phone, and new notes get an empty address. The submit button is rebound to submitNewListener or
 * submitEditListener depending on whether the add button, the save menu item or editNote opened
 * the form. Each list change builds a new adapter from a fresh query. The online button may first
 * run MenuFetchTask to download menus when the session store reports a pending menu change, and
 * its paths end on OnlineActivity.
 */
package ir.belnedor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import app.notification.LogoutTask;

import fold.activities.OnlineActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.sellaren.calendar.debug.weektodolist.Employee;
import ir.sellaren.calendar.debug.weektodolist.EmployeeDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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

import requests.UserToken;

/**
 * All listeners below dereference views that onCreate assigns, so none of them may fire before
 * onCreate has run.
 */
public class MainActivityNotepad extends AppCompatActivity {

    FloatingActionButton addButton;
    ImageView onlineButton;
    ProgressBar onlineProgressBar;
    /**
     * Built in onCreate with two-minute connect, read and write timeouts, and shared by every
     * MenuFetchTask run.
     */
    OkHttpClient httpClient;
    /**
     * Holds the logged-in user, pending change flags, the menu timestamp and saved menus; both the
     * online click handler and MenuFetchTask read it.
     */
    ContentDbWriter sessionStore;
    private ImageButton submitButton;
    private ImageButton cancelButton;
    private GridView noteList;
    /**
     * Replaced, never updated in place: refreshList and every search create a new adapter and set
     * it on noteList.
     */
    private EmployeeListAdapter adapter;

    private EditText searchEdit, titleEdit, textEdit;
    /**
     * Set only by editNote and read by submitEditListener, so they describe the note most recently
     * opened for editing.
     */
    private int noteId;
    private String noteAddress;
    //Appbar
    private AppBarLayout appBar;
    /**
     * Opens the form in add mode: it rebinds submit to insert, hides the search bar and list, and
     * makes the add button INVISIBLE rather than GONE so its layout space is kept.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            findViewById(R.id.add_edit_employee).setVisibility(View.VISIBLE);
            findViewById(R.id.search_bar).setVisibility(View.GONE);
            submitButton.setOnClickListener(submitNewListener);

            noteList.setVisibility(View.GONE);
            addButton.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Shows the search bar and closes the form, and restores the list and add button that
     * addClickListener hid.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.add_edit_employee).setVisibility(View.GONE);

            noteList.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Clearing the text also fires the TextWatchers on searchEdit; the onCreate watcher refreshes
     * on empty text, and refreshList then reloads the full list regardless.
     */
    private View.OnClickListener closeSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            findViewById(R.id.search_bar).setVisibility(View.GONE);
            searchEdit.setText("");
            refreshList();
        }
    };
    /**
     * Explicit search: an empty field only shows a prompt and leaves the current list, otherwise
     * the matches replace the list and the toast shows their count before the phrase.
     */
    private View.OnClickListener doSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String word = searchEdit.getText().toString();
            Toast toast;
            if (word.length() == 0) {
                 toast = Toast.makeText(MainActivityNotepad.this, AppConfig.language == AppConfig.Language.ENGLISH ? "Please write a phrase" : "لطفا عبارتی را بنویسید", Toast.LENGTH_SHORT);

            } else {
                List<Employee> list = new EmployeeDao(MainActivityNotepad.this).search(word);

                adapter = new EmployeeListAdapter(MainActivityNotepad.this, list);
                noteList.setAdapter(adapter);

                toast = Toast.makeText(MainActivityNotepad.this, list.size() + (AppConfig.language == AppConfig.Language.ENGLISH ? "Note found " : " یادداشت پیدا شد"), Toast.LENGTH_SHORT);

            }
            toast.show();
        }
    };
    /**
     * Closes the form and clears both fields; submit listeners also reach it through performClick
     * after a successful save, so the form reset lives here alone.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            titleEdit.setText("");
            textEdit.setText("");
            findViewById(R.id.add_edit_employee).setVisibility(View.GONE);

            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text returns without touching the list; the onCreate watcher reloads
                    // the full list in that case.
                    String word = searchEdit.getText().toString();
                    if (word.length() == 0) {
                        return;
                    }

                    List<Employee> list = new EmployeeDao(MainActivityNotepad.this).search(word);
                    adapter = new EmployeeListAdapter(MainActivityNotepad.this, list);
                    noteList.setAdapter(adapter);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            noteList.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        }
    };
    private View.OnClickListener submitNewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both fields must be non-empty; text of only spaces passes this check.
            if (titleEdit.getText().length() != 0 && textEdit.getText().length() != 0) {

                Employee employee = new Employee();
                employee.setName(titleEdit.getText().toString());
                employee.setPhone(textEdit.getText().toString());
                // New notes get an empty address; submitEditListener writes back whatever address
                // editNote stored.
                employee.setAddress("");

                new EmployeeDao(MainActivityNotepad.this).insert(employee);

                // The list is reloaded before the form closes, so the new note is visible once
                // cancel restores the list.
                refreshList();
                Toast.makeText(MainActivityNotepad.this, AppConfig.language == AppConfig.Language.ENGLISH ? "The note was recorded ..." : "یادداشت ثبت شد...", Toast.LENGTH_SHORT).show();

                // Reuses cancelListener to clear the fields, hide the form and show the list and
                // add button again.
                cancelButton.performClick();
            } else {
                Toast.makeText(MainActivityNotepad.this, AppConfig.language == AppConfig.Language.ENGLISH ? "Please enter the information " : "لطفا اطلاعات را وارد کنید", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * The record is updated using the id and address captured in noteId and noteAddress by the
     * last editNote call, so editNote must run before this listener is attached.
     */
    private View.OnClickListener submitEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Same non-empty rule as for new notes; on failure the form stays open with the user's
            // text.
            if (titleEdit.getText().length() != 0 && textEdit.getText().length() != 0) {

                Employee employee = new Employee();
                employee.setId(noteId);
                employee.setName(titleEdit.getText().toString());
                employee.setPhone(textEdit.getText().toString());
                // A weekly to-do, kept in the same table, keeps its day and times.
                employee.setAddress(noteAddress);

                // The update is keyed by noteId, the id stored by editNote.
                new EmployeeDao(MainActivityNotepad.this).update(employee);

                refreshList();

                cancelButton.performClick();

                // cancelListener has already shown these two views; this repeats it.
                noteList.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
            } else
                Toast.makeText(MainActivityNotepad.this, AppConfig.language == AppConfig.Language.ENGLISH ? "Please enter the information " : "لطفا اطلاعات را وارد کنید", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Loads every note through EmployeeDao.getAll and swaps in a new adapter, so any active search
     * filter is dropped.
     */
    private void refreshList() {

        List<Employee> list = new EmployeeDao(MainActivityNotepad.this).getAll();

        adapter = new EmployeeListAdapter(MainActivityNotepad.this, list);
        noteList.setAdapter(adapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The submit button is switched to the update listener, and the id and address are stored for
     * it. The list and add button are not hidden here.
     */
    public void editNote(Employee employee) {
        findViewById(R.id.add_edit_employee).setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(submitEditListener);

        titleEdit.setText(employee.getName());
        textEdit.setText(employee.getPhone());

        noteId = employee.getId();
        noteAddress = employee.getAddress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_note);
        appBar = findViewById(R.id.appbar_layout);
        // setLayoutDirection exists only from API 17, so older devices keep their default
        // direction; from 17 on, an English locale forces left-to-right layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = getResources().getConfiguration();
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration,
                    getResources().getDisplayMetrics());
        }

         // Fetched before the language check because its hint is set there.
         searchEdit = (EditText) findViewById(R.id.edt_search);

        // Only English mode overrides the hints; otherwise the layout's own hints stay.
        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            ((EditText) findViewById(R.id.edt_employee_name)).setHint("Title");
            ((EditText) findViewById(R.id.edt_employee_phone)).setHint("Text");
            searchEdit.setHint("Search");
        }
        // Two minutes for each of connect, read and write; MenuFetchTask blocks its background
        // thread for up to these limits.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(2, TimeUnit.MINUTES);
        builder.readTimeout(2, TimeUnit.MINUTES);
        builder.writeTimeout(2, TimeUnit.MINUTES);
        httpClient = builder.build();
        // Opened with this activity as context and kept for the activity's lifetime.
        sessionStore = new ContentDbWriter(MainActivityNotepad.this);
         addButton = (FloatingActionButton) findViewById(R.id.btn_add);
        FloatingActionButton searchButton = (FloatingActionButton) findViewById(R.id.btn_search);

        ImageButton closeSearchButton = (ImageButton) findViewById(R.id.btn_close_search);
        ImageButton doSearchButton = (ImageButton) findViewById(R.id.btn_do_search);

        cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
         submitButton = (ImageButton) findViewById(R.id.btn_submit);

        titleEdit = (EditText) findViewById(R.id.edt_employee_name);
        textEdit = (EditText) findViewById(R.id.edt_employee_phone);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.activity_main);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "casablanca.ttf");

        //Appbar
        invalidateOptionsMenu();

        // Each of the following buttons maps to one listener field declared above.
        addButton.setOnClickListener(addClickListener);

        searchButton.setOnClickListener(searchClickListener);

        closeSearchButton.setOnClickListener(closeSearchListener);

        doSearchButton.setOnClickListener(doSearchListener);

        cancelButton.setOnClickListener(cancelListener);

        // Must be assigned before refreshList runs below, and before any search or submit listener
        // can fire.
        noteList = (GridView) findViewById(R.id.listView);
        // Live search on every keystroke; an empty field restores the full list instead of showing
        // no results.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String word = searchEdit.getText().toString();
                if (word.length() == 0) {
                    refreshList();
                    return;
                }

                List<Employee> list = new EmployeeDao(MainActivityNotepad.this).search(word);

                adapter = new EmployeeListAdapter(MainActivityNotepad.this, list);
                noteList.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Initial fill of the grid from the database.
        refreshList();

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The progress bar takes the button's place while a menu download runs; the button is
        // restored before OnlineActivity starts.
        onlineButton = (ImageView) findViewById(R.id.navigate_online);
        onlineProgressBar = (ProgressBar) findViewById(R.id.navigate_online_progress_bar);
        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // Without a network the online screen opens at once, without the spinner or any
                // menu check.
                if (AppUtils.isNetworkConnected(MainActivityNotepad.this)) {
                    onlineButton.setVisibility(View.INVISIBLE);
                    onlineProgressBar.setVisibility(View.VISIBLE);
                    User user = sessionStore.loadUser();
                    if (user != null) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date now = new Date();
                        Date date = null;
                        try {
                            // A null expiry string raises NullPointerException inside parse and is
                            // caught with the parse error; date then stays null and the token
                            // counts as expired.
                            date = format.parse(user.getExpireToken());
                        } catch (ParseException | NullPointerException p) {
                            p.printStackTrace();
                        }

                        // Only a token whose expiry lies in the future uses the subscriber variant
                        // of the pending-change query; expired, unparsable or exactly-now tokens,
                        // and no user, use getPendingChange.
                        if (date == null || now.compareTo(date) > 0) {
                            Change change = sessionStore.getPendingChange("menu");
                            if (change != null) {

                                String menuUpdatedAt = sessionStore.getMenuUpdatedAt();
                                String url = null;
                                // With a stored timestamp T the URL is updateMenuUrl +
                                // appVersionCode + "/" + T; with none or an empty one it is
                                // menuUrl + appVersionCode for a full download.
                                if (menuUpdatedAt != null && !menuUpdatedAt.equals(""))
                                    url = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuUpdatedAt;
                                else
                                    url = AppUtils.menuUrl + AppUtils.appVersionCode;

                                new MenuFetchTask().execute(url);

                                // Returns before startActivity; MenuFetchTask.onPostExecute
                                // restores the button and opens OnlineActivity instead.
                                return;
                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }
                        } else if (now.compareTo(date) < 0) {
                            // For a live token the pending menu change is looked up together with
                            // its subscriber state.
                            Change change = sessionStore.getPendingChangeWithSubscribers("menu");

                            if (change != null) {

                                String menuUpdatedAt = sessionStore.getMenuUpdatedAt();
                                String url = null;
                                if (menuUpdatedAt != null && !menuUpdatedAt.equals(""))
                                    url = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuUpdatedAt;
                                else
                                    url = AppUtils.menuUrl + AppUtils.appVersionCode;

                                new MenuFetchTask().execute(url);

                                return;
                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }

                        } else if (now.compareTo(date) == 0) {
                            Change change = sessionStore.getPendingChange("menu");

                            if (change != null) {

                                String menuUpdatedAt = sessionStore.getMenuUpdatedAt();
                                String url = null;
                                if (menuUpdatedAt != null && !menuUpdatedAt.equals(""))
                                    url = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuUpdatedAt;
                                else
                                    url = AppUtils.menuUrl + AppUtils.appVersionCode;
                                new MenuFetchTask().execute(url);

                                return;
                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }
                        } else {
                            Change change = sessionStore.getPendingChange("menu");

                            if (change != null) {

                                String menuUpdatedAt = sessionStore.getMenuUpdatedAt();
                                String url = null;
                                if (menuUpdatedAt != null && !menuUpdatedAt.equals(""))
                                    url = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuUpdatedAt;
                                else
                                    url = AppUtils.menuUrl + AppUtils.appVersionCode;
                                new MenuFetchTask().execute(url);

                                return;
                            } else {
                                onlineButton.setVisibility(View.VISIBLE);
                                onlineProgressBar.setVisibility(View.INVISIBLE);
                                intent = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                            }
                        }
                    } else {
                        Change change = sessionStore.getPendingChange("menu");

                        if (change != null) {

                            String menuUpdatedAt = sessionStore.getMenuUpdatedAt();
                            String url = null;
                            if (menuUpdatedAt != null && !menuUpdatedAt.equals(""))
                                url = AppUtils.updateMenuUrl + AppUtils.appVersionCode + "/" + menuUpdatedAt;
                            else
                                url = AppUtils.menuUrl + AppUtils.appVersionCode;

                            new MenuFetchTask().execute(url);

                            return;
                        } else {
                            onlineButton.setVisibility(View.VISIBLE);
                            onlineProgressBar.setVisibility(View.INVISIBLE);
                            intent = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                        }
                    }
                } else
                    intent = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                // Reached only on paths that set intent, so it is non-null here.
                startActivity(intent);
            }
        });


        ImageView imageView = (ImageView) findViewById(R.id.profile);
        imageView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // Runs the logout task against existsUrl with this
                                             // activity as its context.
                                             new LogoutTask(MainActivityNotepad.this).execute(AppUtils.existsUrl);
                                         }
                                     }
        );

        // With the toggle off the profile button shows a message icon instead of its layout image.
        if (AppConfig.toggleSwitch == AppConfig.ToggleSwitch.OFF)
            imageView.setImageResource(R.drawable.message_ico);
        // In settings profile mode the button stays clickable in layout terms but is invisible.
        if (AppConfig.profileMode == AppConfig.ProfileMode.SETTINGS) {
            imageView.setVisibility(View.INVISIBLE);
        }

        // One calendar type only swaps the online icon; another also enlarges the header and hides
        // the profile button.
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            onlineButton.setImageResource(R.drawable.bank_ico);

        } else if (AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            final RelativeLayout tabHeader = (RelativeLayout) findViewById(R.id.tab_header);
            // The casts require the header's parent to be a FrameLayout and the online button's
            // parent to be a RelativeLayout; otherwise these lines throw ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabHeader.getLayoutParams();
            // Converts 128 dp to pixels: at density 2.0 the header becomes 256 px tall.
            layoutParams.height = (int) (128 * getResources().getDisplayMetrics().density);
            tabHeader.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) onlineButton.getLayoutParams();
            // The online button becomes 66 dp wide, 198 px at density 3.0.
            layoutParams1.width = (int) (66 * getResources().getDisplayMetrics().density);
            onlineButton.setLayoutParams(layoutParams1);
            onlineButton.setImageResource(R.drawable.abzar_ico_naft);
            imageView.setVisibility(View.INVISIBLE);


            final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            // The top margin is 138 dp, 10 dp more than the enlarged header, so the notes start
            // below it: at density 3.0 the header is 384 px and the margin 414 px.
            layoutParams2.topMargin = (int) (138 * getResources().getDisplayMetrics().density);
            scrollView.setLayoutParams(layoutParams2);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflated items start hidden and appear only when the app bar is fully collapsed, where
        // the floating buttons scroll out of view.
        inflater.inflate(R.menu.note_week, menu);
        final MenuItem saveItem = menu.findItem(R.id.save_text);
        final MenuItem searchItem = menu.findItem(R.id.search_text);
        saveItem.setVisible(false);
        searchItem.setVisible(false);
        //Used for responding to the scroll, this listener respond to scroll.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Check if the view is collapsed
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    saveItem.setVisible(true);
                    searchItem.setVisible(true);
                }
                // if the view is not collapsed
                if (Math.abs(verticalOffset) != appBarLayout.getTotalScrollRange()) {
                    saveItem.setVisible(false);
                    searchItem.setVisible(false);
                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // save_text opens the add form like addClickListener but leaves the list and add button
        // visible; search_text shows the search bar and closes the form.
        switch (item.getItemId()) {

            case R.id.save_text:
                findViewById(R.id.add_edit_employee).setVisibility(View.VISIBLE);
                findViewById(R.id.search_bar).setVisibility(View.GONE);
                submitButton.setOnClickListener(submitNewListener);
                break;

            case R.id.search_text:
                findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.add_edit_employee).setVisibility(View.GONE);

                break;

        }
        // Both cases fall through to the superclass, so its result is what is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads menu JSON from the URL passed to execute and, on the main thread, saves it, marks
     * the pending menu change as fetched and opens the online screen.
     */
    public class MenuFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... path) {
            try {
                User user = sessionStore.loadUser();
                if (user != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date date = null;
                    try {
                        date = format.parse(user.getExpireToken());
                    } catch (ParseException | NullPointerException p) {
                        p.printStackTrace();
                    }

                    // An expired or unparsable token gives a plain GET, a token expiring later
                    // gives a POST carrying the access token, and an expiry equal to now gives a
                    // GET.
                    if (date == null || now.compareTo(date) > 0) {

                        Request request = null;
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(path[0]);
                        request = requestBuilder.build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            // The body is read inside try-with-resources, so the response is
                            // closed after reading; the HTTP status is not checked, so an error
                            // page body is returned like any other.
                            return response.body().string();
                        }

                    } else if (now.compareTo(date) < 0) {
                        Gson gson = new Gson();
                        // The JSON body is the Gson form of a UserToken built from the stored
                        // access token.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                                , gson.toJson(new UserToken(user.getAccessToken())));


                        Request request = null;
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(path[0]);
                        requestBuilder.post(body);
                        request = requestBuilder.build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }

                    } else if (now.compareTo(date) == 0) {
                        Request request = null;
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(path[0]);

                        request = requestBuilder.build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            return response.body().string();
                        }
                    } else {
                        return null;
                    }

                } else {
                    // With no stored user a plain GET is sent.
                    Request request = null;
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(path[0]);

                    request = requestBuilder.build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception ex) {
                // Any network, I/O or body error yields null, which onPostExecute treats as a
                // failed fetch.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {

            // Every path opens the online screen: an empty or null result, a parse exception, a
            // parsed reply with a false status or a null parse, or a successful save.
            Intent intent = null;
            // A null or empty body skips parsing; otherwise the body must parse as Menus with a
            // true status before anything is saved.
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    Menus menus = gson.fromJson(result, Menus.class);
                    if (menus != null && menus.getStatus()) {
                        // Menus are saved before the change flag is updated, so a failure in
                        // saveMenus leaves the change pending and is caught below.
                        sessionStore.saveMenus(menus);
                        User user = sessionStore.loadUser();
                        if (user != null) {

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            Date now = new Date();
                            Date date = null;
                            try {
                                date = format.parse(user.getExpireToken());

                            } catch (ParseException | NullPointerException p) {
                                p.printStackTrace();
                            }

                            // Marking getInformation as 1 records the menu change as fetched; the
                            // branches mirror the click handler's query choice, so a future expiry
                            // also sets subscribers through updateChangeSubscribers.
                            if (date == null || now.compareTo(date) > 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);

                                sessionStore.updateChangeInformation(change);
                            } else if (now.compareTo(date) < 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);
                                change.setSubscribers(1);

                                sessionStore.updateChangeSubscribers(change);

                            } else if (now.compareTo(date) == 0) {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);

                                sessionStore.updateChangeInformation(change);
                            } else {
                                Change change = new Change();
                                change.setTableName("menu");
                                change.setGetInformation(1);

                                sessionStore.updateChangeInformation(change);
                            }
                        } else {
                            Change change = new Change();
                            change.setTableName("menu");
                            change.setGetInformation(1);

                            sessionStore.updateChangeInformation(change);
                        }
                        // The spinner is swapped back for the button before the online screen
                        // opens.
                        onlineButton.setVisibility(View.VISIBLE);
                        onlineProgressBar.setVisibility(View.INVISIBLE);
                        Intent intent1 = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                        startActivity(intent1);
                    } else {
                        onlineButton.setVisibility(View.VISIBLE);
                        onlineProgressBar.setVisibility(View.INVISIBLE);
                        intent = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    onlineButton.setVisibility(View.VISIBLE);
                    onlineProgressBar.setVisibility(View.INVISIBLE);
                    intent = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                    startActivity(intent);
                }

            } else {
                // A failed or empty download ends the same way, with nothing saved.
                onlineButton.setVisibility(View.VISIBLE);
                onlineProgressBar.setVisibility(View.INVISIBLE);
                intent = new Intent(MainActivityNotepad.this, OnlineActivity.class);
                startActivity(intent);
            }
        }
    }


}
