/*
 * Shows a login form, checks the entered username and password on the device, posts them to the
 * login endpoint and, on success, stores the returned user and starts background downloads of four
 * kinds of content before opening ProfileActivity. Control runs from the button listener to
 * LoginTask. Its onPostExecute saves the user through dataStore, picks a pending-change lookup
 * from the token's expiry time, and launches EventsTask, MenusTask, EventProductionsTask or
 * NewsCategoriesTask for each table whose lookup returns a record. Each of those tasks repeats the
 * expiry check to choose between a plain GET and a POST carrying the access token, then saves the
 * parsed reply and updates the change record for its table. Every task shares httpClient and
 * dataStore, which onCreate builds, and the context kept in onAttach, which outlives the
 * fragment's views.
 */
package app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import fold.activities.ProfileActivity;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.galnelia.mahdi.util.AppSettings;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.Change;
import models.EventProductions;
import models.Events;
import models.Menus;
import models.NewsCategories;
import models.User;
import models.Users;

import requests.Login;
import requests.UserToken;

/**
 * The tasks are non-static inner classes, so each holds a reference to this fragment and reads its
 * fields directly: views, typeface, httpClient, dataStore and context.
 */
public class LoginFragment extends Fragment {

    /**
     * Assigned only in onAttach and never cleared in this class, so tasks that finish after the
     * fragment detaches still have a Context for dialogs, the Intent and AppSettings.
     */
    private Context context;
    /**
     * Loaded in onCreateView and applied to the inputs, the remember option, the login button and
     * the title, message and button of every dialog this class builds.
     */
    Typeface typeface;
    /**
     * LoginTask.doInBackground reads these texts to build the request body, so they must still
     * hold the values the click listener checked.
     */
    EditText userNameInput, passwordInput;
    /**
     * Its checked state is sent as the last value of the login request body.
     */
    RadioButton rememberCheckBox;
    /**
     * Paired with loginButton: the listener shows the bar and hides the button when a request
     * starts, and each failure path in LoginTask.onPostExecute reverses this.
     */
    ProgressBar progressBar;
    /**
     * Used by every task for the user record, the downloaded content and the change records; it
     * must be built in onCreate before any task is started.
     */
    ContentDbWriter dataStore;
    /**
     * Overwritten by each launch in LoginTask.onPostExecute. Each task receives the string as its
     * execute argument, so a later overwrite does not change the URL of a task already launched.
     */
    String requestUrl;
    /**
     * One client is shared by every task in this fragment, so the 15-second limits set in onCreate
     * apply to all of them.
     */
    OkHttpClient httpClient;
    Button loginButton;

    @Override
    public void onAttach(Context context) {
        // The superclass call comes first, as Fragment requires; the context is then kept for use
        // after detach.
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }


        // Connect, read and write each get their own 15-second limit. A call stalled longer in any
        // one phase throws an exception, which every task here turns into a null result.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        httpClient = builder.build();

        // Created from requireActivity(), so this needs the fragment to be attached when onCreate
        // runs.
        dataStore = new ContentDbWriter(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View myView = inflater.inflate(R.layout.fragment_login, container, false);
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "BYekan.ttf");

        // These lookups assume the layout holds views with these ids and types; a missing id gives
        // null and the setTypeface calls below would throw.
        userNameInput = myView.findViewById(R.id.user_name);
        passwordInput = myView.findViewById(R.id.password);
        rememberCheckBox = myView.findViewById(R.id.remember);


        userNameInput.setTypeface(typeface);
        passwordInput.setTypeface(typeface);
        rememberCheckBox.setTypeface(typeface);

        // Looked up by the same id as rememberCheckBox, so both names refer to one view; this name
        // is the one relabelled for English further down.
        RadioButton remRadioButton = myView.findViewById(R.id.remember);
        remRadioButton.setTypeface(typeface);

        progressBar = myView.findViewById(R.id.progressBar);
        loginButton = myView.findViewById(R.id.login);


        // The checks run in a fixed order and the first failing one picks the message: empty
        // username, username under 4 characters, empty password, password under 8 characters. For
        // example, username "abc" with an empty password shows only the username message, because
        // the second check already matched.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both language branches run the same four checks and build the same dialog; only
                // the texts differ.
                if (AppConfig.language == AppConfig.Language.ENGLISH) {

                    String errorText;
                    if (userNameInput.getText().toString().equals("")) {
                        errorText = "Mobile number is not entered.";
                    } else if (userNameInput.getText().toString().length() < 4) {
                        errorText = "Username is not entered correctly.";
                    } else if (passwordInput.getText().toString().equals("")) {
                        errorText = "Password not entered.";
                    } else if (passwordInput.getText().toString().length() < 8) {
                        errorText = "The password was not entered correctly.";
                    } else {

                        // Hiding the button before the task starts keeps a second tap from
                        // launching another LoginTask while one is running.
                        progressBar.setVisibility(View.VISIBLE);
                        loginButton.setVisibility(View.GONE);

                        String urlDebug = " Url: "+ AppUtils.loginUrl;
                        // AsyncTask.execute must be called on the main thread, which is where
                        // click listeners run. The return skips the error dialog that follows the
                        // if chain.
                        new LoginTask().execute(AppUtils.loginUrl);
                        return;
                    }

                    // Reached only when one of the checks failed, with errorText holding that
                    // check's message.
                    TextView title = new TextView(context);
                    title.setText("Error");
                    title.setTypeface(typeface);
                    // 16 dp is converted to pixels for the current screen: at a density of 2.0
                    // this gives 32.0, which the cast turns into 32 pixels of padding on each
                    // side.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);
                    // With setCancelable(false) the back key and outside taps do not close the
                    // dialog; the positive button closes it on its own, so its listener can stay
                    // empty.
                    final AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage(errorText)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();

                    // These lookups work only after show(), which builds the dialog's views;
                    // called before it they would return null.
                    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(typeface);

                    Button btn1 = (Button) alertDialog.findViewById(android.R.id.button1);
                    btn1.setTypeface(typeface);
                    // Only the positive button's text colour is changed; the dialog's background
                    // and title keep their defaults.
                    btn1.setTextColor(Color.parseColor("#cc4b4c"));

                } else {

                    // Same four checks in the same order as the English branch, with the texts of
                    // the other language.
                    String errorText;

                    if (userNameInput.getText().toString().equals("")) {
                        errorText = "شماره همراه وارد نشده است.";
                    } else if (userNameInput.getText().toString().length() < 4) {
                        errorText = "نام کاربری به درستی وارد نشده است.";
                    } else if (passwordInput.getText().toString().equals("")) {
                        errorText = "رمز عبور وارد نشده است.";
                    } else if (passwordInput.getText().toString().length() < 8) {
                        errorText = "رمز عبور به درستی وارد نشده است.";
                    } else {

                        // Same start sequence as the English branch: the button is hidden before
                        // the task starts, so the request cannot be sent twice.
                        progressBar.setVisibility(View.VISIBLE);
                        loginButton.setVisibility(View.GONE);


                        String urlDebug = " Url: "+ AppUtils.loginUrl;
                        new LoginTask().execute(AppUtils.loginUrl);
                        return;
                    }

                    // Built only when a check failed; same dialog shape as the English branch with
                    // a translated title and button.
                    TextView title = new TextView(context);
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);
                    final AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage(errorText)
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();

                    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(typeface);

                    Button btn1 = (Button) alertDialog.findViewById(android.R.id.button1);
                    btn1.setTypeface(typeface);
                    btn1.setTextColor(Color.parseColor("#cc4b4c"));

                }
            }
        });

        // Setting the typeface after the listener is attached has no effect on the click handling.
        loginButton.setTypeface(typeface);

        // Only the English setting overrides the texts here; in any other language the texts the
        // layout defines stay in place.
        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            userNameInput.setHint("User Name:");

            passwordInput.setHint("Password");

            remRadioButton.setText("Remember my username");

            loginButton.setText("Login");
        }

        return myView;
    }

    /**
     * Downloads menu data from params[0]. doInBackground chooses GET or POST from the stored
     * token, and onPostExecute saves successful replies and updates the "menu" change record.
     */
    public class MenusTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // A null user skips the expiry check entirely and takes the plain GET in the final
                // else.
                User user = dataStore.loadUser();

                if (user != null) {

                    // The expiry string must match this pattern; if parsing fails localDate stays
                    // null and the token counts as expired.
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Current time when the task runs. compareTo is positive once now is past the
                    // expiry and negative while the token is still valid: an expiry one hour ahead
                    // gives a negative result and the POST branch.
                    Date selectedDate = new Date();
                    Date localDate = null;
                    try {
                        localDate = s.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        // String	-> Date
                        e.printStackTrace();
                    }

                    // An expired or unreadable expiry sends a GET without the token.
                    if (localDate == null || selectedDate.compareTo(localDate) > 0) { //selected date is later

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(params[0]);
                        Request request1 = requestBuilder.build();

                        // try-with-resources closes the response. execute() throws only on
                        // transport failures, so an HTTP error status still returns its body text
                        // here.
                        try(Response response = httpClient.newCall(request1).execute()) {

                            return response.body().string();
                        }
                        catch (final Exception e) {
                            // Any failure becomes null, which onPostExecute treats the same as an
                            // empty body.
                            return null;
                        }

                    } else if (selectedDate.compareTo(localDate) < 0) { //selected date is earlier

                        Gson gson = new Gson();

                        // The body is the JSON form of a UserToken built from the stored access
                        // token, sent as UTF-8 JSON.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(user.getAccessToken())));

                        Request.Builder requestBuilderPost = new Request.Builder();
                        requestBuilderPost.url(params[0]);
                        requestBuilderPost.post(requestBody);
                        Request request1 = requestBuilderPost.build();

                        try (Response response = httpClient.newCall(request1).execute()) {

                            return response.body().string();
                        }
                        catch (final Exception e) {

                            return null;
                        }

                    } else if (selectedDate.compareTo(localDate) == 0) { //dates are the same

                        // Reached only when now equals the expiry to the millisecond; it sends the
                        // same GET as the expired case.
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(params[0]);
                        Request request1 = requestBuilder.build();

                        try (Response response = httpClient.newCall(request1).execute()) {

                            return response.body().string();

                        }
                        catch (final Exception e) {

                            return null;
                        }

                    }

                } else {

                    // No stored user: plain GET without any token.
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(params[0]);
                    Request request1 = requestBuilder.build();

                    try (Response response = httpClient.newCall(request1).execute()) {

                        return response.body().string();
                    }
                    catch (final Exception e) {

                        return null;
                    }

                }

                // Every branch above returns, but the compiler cannot see that the three
                // comparisons cover every case, so a final return is required.
                return null;
            } catch (Exception e) {
                // Catches failures outside the inner try blocks, such as from loadUser or
                // getExpireToken, and reports them as a null result.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread. On a null or empty result nothing is saved and the change
            // record is not updated.
            if (result == null || result.equals("")) {
                // failed

            } else {


                Gson gson = new Gson();
                Menus menus = null;
                try {

                    // Malformed JSON makes Gson throw; the exception goes to the empty catch at
                    // the end, so nothing is saved.
                    menus = gson.fromJson(result, Menus.class);

                    if (menus != null) {
                        // A reply with a false status is ignored: no menus are saved and the
                        // change record is untouched.
                        if (menus.getStatus()) {

                            dataStore.saveMenus(menus);

                            // The user is reloaded and the expiry checked again here, so if the
                            // token expired between the download and this point, the record is
                            // updated in the expired form.
                            User user = dataStore.loadUser();

                            if (user != null) {

                                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date selectedDate = new Date();
                                Date localDate = null;
                                try {
                                    localDate = s.parse(user.getExpireToken());
                                } catch (ParseException e) {
                                    // String	-> Date
                                    e.printStackTrace();
                                }

                                // Expired or unreadable expiry: the record is marked with
                                // getInformation 1 through updateChangeInformation.
                                if (localDate == null || selectedDate.compareTo(localDate) > 0) { //selected date is later

                                    Change change = new Change();

                                    change.setTableName("menu");
                                    change.setGetInformation(1);

                                    dataStore.updateChangeInformation(change);


                                } else if (selectedDate.compareTo(localDate) < 0) { //selected date is earlier

                                    // Token still valid: subscribers is also set to 1 and
                                    // updateChangeSubscribers is used, the form that pairs with
                                    // the lookup LoginTask makes while the token is valid.
                                    Change change = new Change();

                                    change.setTableName("menu");
                                    change.setGetInformation(1);
                                    change.setSubscribers(1);

                                    dataStore.updateChangeSubscribers(change);


                                } else if (selectedDate.compareTo(localDate) == 0) { //dates are the same

                                    // Exact equality with the expiry is handled like the expired
                                    // case.
                                    Change change = new Change();

                                    change.setTableName("menu");
                                    change.setGetInformation(1);

                                    dataStore.updateChangeInformation(change);

                                }

                            } else {

                                // No stored user: the record is updated the same way as for an
                                // expired token.
                                Change change = new Change();

                                change.setTableName("menu");
                                change.setGetInformation(1);

                                dataStore.updateChangeInformation(change);


                            }

                        }

                    }

                } catch (Exception e) {
                }
            }
        }
    }



    /**
     * Same request and update flow as MenusTask, for events data and the "events" change record,
     * with AppSettings refreshed after saving.
     */
    public class EventsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                // A null user skips the expiry comparison and takes the GET in the final else.
                User user = dataStore.loadUser();

                if (user != null) {

                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date selectedDate = new Date();
                    Date localDate = null;
                    try {
                        localDate = s.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        // String	-> Date
                        e.printStackTrace();
                    }

                    // Expired or unreadable expiry: the GET carries no token.
                    if (localDate == null || selectedDate.compareTo(localDate) > 0) { //selected date is later

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(params[0]);
                        Request request1 = requestBuilder.build();

                        // The response is closed by try-with-resources; an HTTP error status still
                        // yields its body, which onPostExecute then tries to parse.
                        try (Response response = httpClient.newCall(request1).execute()) {

                            return response.body().string();

                        }
                        catch (final Exception e) {

                            return null;
                        }

                    } else if (selectedDate.compareTo(localDate) < 0) { //selected date is earlier

                        Gson gson = new Gson();

                        // While the token is valid, the request becomes a POST whose JSON body
                        // carries the stored access token.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(user.getAccessToken())));

                        Request.Builder requestBuilderPost = new Request.Builder();
                        requestBuilderPost.url(params[0]);
                        requestBuilderPost.post(requestBody);
                        Request request1 = requestBuilderPost.build();

                        try (Response response = httpClient.newCall(request1).execute()) {

                            return response.body().string();

                        }
                        catch (final Exception e) {

                            return null;
                        }

                    } else if (selectedDate.compareTo(localDate) == 0) { //dates are the same

                        // Only an expiry equal to the current millisecond lands here; it is
                        // treated like the expired case.
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(params[0]);
                        Request request1 = requestBuilder.build();

                        try (Response response = httpClient.newCall(request1).execute()) {

                            return response.body().string();

                        }
                        catch (final Exception e) {
                            return null;
                        }

                    }

                } else {

                    // Without a stored user the events are fetched by a plain GET.
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(params[0]);
                    Request request1 = requestBuilder.build();

                    try (Response response = httpClient.newCall(request1).execute()) {

                        return response.body().string();

                    }
                    catch (final Exception e) {

                        return null;
                    }

                }

                // Needed only for the compiler, since every branch above returns.
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Null means the request failed or threw; empty means the server sent no body. Neither
            // changes stored data.
            if (result == null || result.equals("")) {
                // failed

            } else {

                Gson gson = new Gson();
                Events events = null;
                try {

                    // Parse failures go to the empty catch below and leave the stored events as
                    // they were.
                    events = gson.fromJson(result, Events.class);

                    if (events != null) {
                        if (events.getStatus()) {

                            // Events are saved only when the reply's status is true.
                            dataStore.saveEvents(events);

                            // Events are refreshed in AppSettings right after saving so it reads
                            // the new rows. The context kept at attach is used, as login has
                            // usually finished the activity and detached this fragment by now.
                            AppSettings.getInstance(context).refresh();

                            // The expiry is checked again after the download, so the record form
                            // follows the token state at this moment.
                            User user = dataStore.loadUser();

                            if (user != null) {

                                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date selectedDate = new Date();
                                Date localDate = null;
                                try {
                                    localDate = s.parse(user.getExpireToken());
                                } catch (ParseException e) {
                                    // String	-> Date
                                    e.printStackTrace();
                                }

                                // Expired or unreadable expiry: plain information update for
                                // "events".
                                if (localDate == null || selectedDate.compareTo(localDate) > 0) { //selected date is later

                                    Change change = new Change();

                                    change.setTableName("events");
                                    change.setGetInformation(1);

                                    dataStore.updateChangeInformation(change);


                                } else if (selectedDate.compareTo(localDate) < 0) { //selected date is earlier

                                    // Valid token: the subscriber form, with subscribers set to 1.
                                    Change change = new Change();

                                    change.setTableName("events");
                                    change.setGetInformation(1);
                                    change.setSubscribers(1);

                                    dataStore.updateChangeSubscribers(change);


                                } else if (selectedDate.compareTo(localDate) == 0) { //dates are the same

                                    Change change = new Change();

                                    change.setTableName("events");
                                    change.setGetInformation(1);

                                    dataStore.updateChangeInformation(change);

                                }

                            } else {

                                // No user: same update as for an expired token.
                                Change change = new Change();

                                change.setTableName("events");
                                change.setGetInformation(1);

                                dataStore.updateChangeInformation(change);

                            }

                        }
                    }


                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Same request and update flow as MenusTask, for production data saved through saveProductions
     * and tracked under "eventsProductive".
     */
    public class EventProductionsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                // A missing user skips the expiry check and falls to the plain GET in the final
                // else.
                User user = dataStore.loadUser();

                if (user != null) {

                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date selectedDate = new Date();
                    Date localDate = null;
                    try {
                        localDate = s.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        // String	-> Date
                        e.printStackTrace();
                    }

                    // Expired or unreadable expiry: GET without the token.
                    if (localDate == null || selectedDate.compareTo(localDate) > 0) { //selected date is later

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(params[0]);
                        Request request1 = requestBuilder.build();

                        try (Response response = httpClient.newCall(request1).execute()) {

                            return response.body().string();

                        }

                        catch (final Exception e) {

                            return null;
                        }

                    } else if (selectedDate.compareTo(localDate) < 0) { //selected date is earlier

                        Gson gson = new Gson();

                        // While the token is valid the access token is sent as a JSON body in a
                        // POST.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(user.getAccessToken())));

                        Request.Builder requestBuilderPost = new Request.Builder();
                        requestBuilderPost.url(params[0]);
                        requestBuilderPost.post(requestBody);
                        Request request1 = requestBuilderPost.build();

                        try (Response response = httpClient.newCall(request1).execute()) {

                            return response.body().string();
                        }

                        catch (final Exception e) {

                            return null;
                        }

                    } else if (selectedDate.compareTo(localDate) == 0) { //dates are the same

                        // Equality to the millisecond is treated like expiry.
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(params[0]);
                        Request request1 = requestBuilder.build();

                        try (Response response = httpClient.newCall(request1).execute()) {

                            return response.body().string();

                        }

                        catch (final Exception e) {

                            return null;
                        }

                    }

                } else {

                    // No stored user: plain GET.
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(params[0]);
                    Request request1 = requestBuilder.build();

                    try (Response response = httpClient.newCall(request1).execute()) {

                        return response.body().string();

                    }
                    catch (final Exception e) {

                        return null;
                    }

                }

                // Required by the compiler; every branch above already returns.
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // A failed or empty download leaves the "eventsProductive" record untouched.
            if (result == null || result.equals("")) {
                // failed

            } else {

                Gson gson = new Gson();
                EventProductions eventProductions = null;
                try {

                    // A parse error is swallowed by the catch below, so nothing is saved.
                    eventProductions = gson.fromJson(result, EventProductions.class);

                    if (eventProductions != null) {
                        if (eventProductions.getStatus()) {

                            // Saved only when the reply's status is true, before the change record
                            // is updated.
                            dataStore.saveProductions(eventProductions);

                            User user = dataStore.loadUser();

                            if (user != null) {

                                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date selectedDate = new Date();
                                Date localDate = null;
                                try {
                                    localDate = s.parse(user.getExpireToken());
                                } catch (ParseException e) {
                                    // String	-> Date
                                    e.printStackTrace();
                                }

                                if (localDate == null || selectedDate.compareTo(localDate) > 0) { //selected date is later

                                    Change change = new Change();

                                    // Records are stored under "eventsProductive", the name
                                    // LoginTask's lookups use.
                                    change.setTableName("eventsProductive");
                                    change.setGetInformation(1);

                                    dataStore.updateChangeInformation(change);


                                } else if (selectedDate.compareTo(localDate) < 0) { //selected date is earlier

                                    // Valid token: subscribers set to 1 and the subscriber update
                                    // used.
                                    Change change = new Change();

                                    change.setTableName("eventsProductive");
                                    change.setGetInformation(1);
                                    change.setSubscribers(1);

                                    dataStore.updateChangeSubscribers(change);


                                } else if (selectedDate.compareTo(localDate) == 0) { //dates are the same

                                    Change change = new Change();

                                    change.setTableName("eventsProductive");
                                    change.setGetInformation(1);

                                    dataStore.updateChangeInformation(change);

                                }

                            } else {

                                // No stored user: same update as for an expired token.
                                Change change = new Change();

                                change.setTableName("eventsProductive");
                                change.setGetInformation(1);

                                dataStore.updateChangeInformation(change);

                            }

                        }
                    }

                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Same request and update flow as MenusTask, for news categories tracked under "news_cat".
     */
    public class NewsCategoriesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                // With no stored user the expiry check is skipped and the final else sends a GET.
                User user = dataStore.loadUser();

                if (user != null) {

                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date selectedDate = new Date();
                    Date localDate = null;
                    try {
                        localDate = s.parse(user.getExpireToken());
                    } catch (ParseException e) {
                        // String	-> Date
                        e.printStackTrace();
                    }

                    // Expired or unreadable expiry: GET without the token.
                    if (localDate == null || selectedDate.compareTo(localDate) > 0) { //selected date is later

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(params[0]);
                        Request request1 = requestBuilder.build();

                        try (Response response = httpClient.newCall(request1).execute()) {
                            return response.body().string();

                        }
                        catch (final Exception e) {
                            return null;
                        }


                    } else if (selectedDate.compareTo(localDate) < 0) { //selected date is earlier

                        Gson gson = new Gson();

                        // Valid token: the access token goes in a JSON POST body.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserToken(user.getAccessToken())));

                        Request.Builder requestBuilderPost = new Request.Builder();
                        requestBuilderPost.url(params[0]);
                        requestBuilderPost.post(requestBody);
                        Request request1 = requestBuilderPost.build();

                        try (Response response = httpClient.newCall(request1).execute()) {
                            return response.body().string();

                        }
                        catch (final Exception e) {
                            return null;
                        }


                    } else if (selectedDate.compareTo(localDate) == 0) { //dates are the same

                        // Expiry equal to now to the millisecond: handled like the expired case.
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(params[0]);
                        Request request1 = requestBuilder.build();

                        try (Response response = httpClient.newCall(request1).execute()) {
                            return response.body().string();

                        }
                        catch (final Exception e) {
                            return null;
                        }


                    }

                } else {

                    // No stored user: plain GET.
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(params[0]);
                    Request request1 = requestBuilder.build();

                    try (Response response = httpClient.newCall(request1).execute()) {
                        return response.body().string();

                    }
                    catch (final Exception e) {
                        return null;
                    }


                }

                // Only there for the compiler; each branch above returns.
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Nothing is saved and no record is updated on a null or empty result.
            if (result == null || result.equals("")) {
                // failed

            } else {

                Gson gson = new Gson();
                NewsCategories newsCategories = null;
                try {
                    // Malformed JSON throws into the empty catch below, leaving stored categories
                    // unchanged.
                    newsCategories = gson.fromJson(result, NewsCategories.class);

                    if (newsCategories != null) {
                        if (newsCategories.getStatus()) {

                            // Categories are saved only when the reply's status is true.
                            dataStore.saveNewsCategories(newsCategories);

                            User user = dataStore.loadUser();

                            if (user != null) {

                                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date selectedDate = new Date();
                                Date localDate = null;
                                try {
                                    localDate = s.parse(user.getExpireToken());
                                } catch (ParseException e) {
                                    // String	-> Date
                                    e.printStackTrace();
                                }

                                // Expired or unreadable expiry: information update for "news_cat".
                                if (localDate == null || selectedDate.compareTo(localDate) > 0) { //selected date is later

                                    Change change = new Change();

                                    change.setTableName("news_cat");
                                    change.setGetInformation(1);

                                    dataStore.updateChangeInformation(change);


                                } else if (selectedDate.compareTo(localDate) < 0) { //selected date is earlier

                                    // Valid token: subscribers set to 1 and the subscriber update
                                    // used.
                                    Change change = new Change();

                                    change.setTableName("news_cat");
                                    change.setGetInformation(1);
                                    change.setSubscribers(1);

                                    dataStore.updateChangeSubscribers(change);


                                } else if (selectedDate.compareTo(localDate) == 0) { //dates are the same

                                    Change change = new Change();

                                    change.setTableName("news_cat");
                                    change.setGetInformation(1);

                                    dataStore.updateChangeInformation(change);

                                }

                            } else {

                                // No user: same update as for an expired token.
                                Change change = new Change();

                                change.setTableName("news_cat");
                                change.setGetInformation(1);

                                dataStore.updateChangeInformation(change);

                            }

                        }
                    }

                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Sends the credentials to params[0] and, on the main thread afterwards, either shows an error
     * and restores the button or saves the user, starts the content tasks and opens
     * ProfileActivity.
     */
    public class LoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try  {

                Gson gson = new Gson();
                // The body is the JSON form of a Login built from a fixed first argument, the
                // username, the password and the remember option. The texts are read when this
                // runs, after the listener's checks passed.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new Login("174", userNameInput.getText().toString(), passwordInput.getText().toString(), rememberCheckBox.isChecked())));

                Request.Builder requestBuilderPost = new Request.Builder();
                requestBuilderPost.url(params[0]);
                requestBuilderPost.post(requestBody);
                Request request1 = requestBuilderPost.build();

                // The response is closed when the block ends; an HTTP error status still returns
                // its body for onPostExecute to parse.
                try (Response response = httpClient.newCall(request1).execute()) {
                    return response.body().string();
                }
                catch (final Exception e) {
                    // A timeout or connection failure becomes null, which onPostExecute reports as
                    // a server error.
                    return null;
                }
            }
            catch (Exception e) {
                // Catches failures while building the request, such as an invalid URL, and reports
                // them as null too.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {

            String debugString = " Result: "+ result;

            // Null or empty result: show the server-error dialog and restore the button so the
            // user can retry.
            if (result == null || result.equals("")) {

                // A screen left while the request ran has nothing to show the error on.
                if (!isAdded()) return;

                // Both branches show the same fixed server-error message in their own language.
                if (AppConfig.language == AppConfig.Language.ENGLISH) {

                    TextView title = new TextView(context);
                    title.setText("Error");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);
                    final AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage("Server error occurred, please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();

                    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(typeface);

                    Button btn1 = (Button) alertDialog.findViewById(android.R.id.button1);
                    btn1.setTypeface(typeface);
                    btn1.setTextColor(Color.parseColor("#cc4b4c"));

                } else {

                    TextView title = new TextView(context);
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);
                    final AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setCustomTitle(title)
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();

                    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(typeface);

                    Button btn1 = (Button) alertDialog.findViewById(android.R.id.button1);
                    btn1.setTypeface(typeface);
                    btn1.setTextColor(Color.parseColor("#cc4b4c"));

                }

                // Without this swap the screen would stay on the spinner with no button to retry.
                progressBar.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);

            } else {


                Gson gson = new Gson();
                final Users users;
                try {
                    // A parse failure jumps to the catch at the end, which shows the same
                    // server-error dialog.
                    users = gson.fromJson(result, Users.class);

                    // Success needs both a parsed object and a true status; anything else takes
                    // the error branch below.
                    if (users != null && users.getStatus()) {

                        // The user is saved and then read back, so the checks below use what the
                        // store returns, not the parsed reply.
                        dataStore.saveUser(users);

                        User user = dataStore.loadUser();

                        if (user != null) {

                            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date selectedDate = new Date();
                            Date localDate = null;
                            try {
                                localDate = s.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                // String	-> Date
                                e.printStackTrace();
                            }

                            // Expired, unreadable or missing expiry: each table is checked with
                            // getPendingChange.
                            if (localDate == null || selectedDate.compareTo(localDate) > 0) { //selected date is later

                                // Tables are checked in the order events, menu, productions, news
                                // categories. AsyncTask.execute runs tasks one after another on a
                                // shared background thread, so downloads start in this order.
                                if (dataStore.getPendingChange("events") != null) {
                                    // The URL is the base address followed by the app version
                                    // code, joined as plain strings.
                                    requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                                    new EventsTask().execute(requestUrl);
                                }

                                if (dataStore.getPendingChange("menu") != null) {
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                    new MenusTask().execute(requestUrl);
                                }

                                // Looks up "eventsProductive", the record EventProductionsTask
                                // stores.
                                if (dataStore.getPendingChange("eventsProductive") != null) {
                                    requestUrl = AppUtils.productionUrl + AppUtils.appVersionCode;
                                    new EventProductionsTask().execute(requestUrl);
                                }

                                if (dataStore.getPendingChange("news_cat") != null) {
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                    new NewsCategoriesTask().execute(requestUrl);
                                }


                            } else if (selectedDate.compareTo(localDate) < 0) { //selected date is earlier

                                // Token still valid: the subscriber lookup is used for each table,
                                // matching the subscriber updates the tasks make in the same case.
                                if (dataStore.getPendingChangeWithSubscribers("events") != null) {
                                    requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                                    new EventsTask().execute(requestUrl);
                                }

                                if (dataStore.getPendingChangeWithSubscribers("menu") != null) {
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                    new MenusTask().execute(requestUrl);
                                }

                                if (dataStore.getPendingChangeWithSubscribers("eventsProductive") != null) {
                                    requestUrl = AppUtils.productionUrl + AppUtils.appVersionCode;
                                    new EventProductionsTask().execute(requestUrl);
                                }

                                if (dataStore.getPendingChangeWithSubscribers("news_cat") != null) {
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                    new NewsCategoriesTask().execute(requestUrl);
                                }


                            } else if (selectedDate.compareTo(localDate) == 0) { //dates are the same

                                // Expiry equal to now to the millisecond: same lookups as the
                                // expired case.
                                if (dataStore.getPendingChange("events") != null) {
                                    requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                                    new EventsTask().execute(requestUrl);
                                }

                                if (dataStore.getPendingChange("menu") != null) {
                                    requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                    new MenusTask().execute(requestUrl);
                                }

                                if (dataStore.getPendingChange("eventsProductive") != null) {
                                    requestUrl = AppUtils.productionUrl + AppUtils.appVersionCode;
                                    new EventProductionsTask().execute(requestUrl);
                                }

                                if (dataStore.getPendingChange("news_cat") != null) {
                                    requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                    new NewsCategoriesTask().execute(requestUrl);
                                }

                            }

                        } else {

                            // No user read back after saving: the plain lookups are used for all
                            // four tables.
                            if (dataStore.getPendingChange("events") != null) {
                                requestUrl = AppUtils.eventsUrl + AppUtils.appVersionCode;
                                new EventsTask().execute(requestUrl);
                            }

                            if (dataStore.getPendingChange("menu") != null) {
                                requestUrl = AppUtils.menuUrl + AppUtils.appVersionCode;
                                new MenusTask().execute(requestUrl);
                            }

                            if (dataStore.getPendingChange("eventsProductive") != null) {
                                requestUrl = AppUtils.productionUrl + AppUtils.appVersionCode;
                                new EventProductionsTask().execute(requestUrl);
                            }

                            if (dataStore.getPendingChange("news_cat") != null) {
                                requestUrl = AppUtils.newsCategoriesUrl + AppUtils.appVersionCode;
                                new NewsCategoriesTask().execute(requestUrl);
                            }

                        }

                        // With FLAG_ACTIVITY_CLEAR_TOP, a ProfileActivity already in the task has
                        // the activities above it cleared instead of a second copy being stacked.
                        Intent i = new Intent(context, ProfileActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // getActivity() is null if the fragment was detached while the request ran; then
                        // no navigation happens.
                        if (getActivity() != null) {
                            getActivity().startActivity(i);
                            // The activity finishes without waiting for the content tasks; they
                            // keep running and use the context kept in onAttach.
                            getActivity().finish();
                        }

                    } else {

                        // Reached when users is null or its status is false; nothing is saved in
                        // that case.
                        if (!isAdded()) return;

                        if (AppConfig.language == AppConfig.Language.ENGLISH) {

                            String errorMessage = "Server error occurred, please try again.";

                            // A parsed reply replaces the default text with the server's own
                            // message; a null reply keeps the default.
                            if (users != null) {
                                errorMessage = users.getMessage();
                            }

                            TextView title = new TextView(context);
                            title.setText("Error");
                            title.setTypeface(typeface);
                            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            title.setPadding(padding, padding, padding, padding);
                            final AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setCustomTitle(title)
                                    .setMessage(errorMessage)
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    })
                                    .show();

                            TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                            textView.setTypeface(typeface);

                            Button btn1 = (Button) alertDialog.findViewById(android.R.id.button1);
                            btn1.setTypeface(typeface);
                            btn1.setTextColor(Color.parseColor("#cc4b4c"));

                        } else {

                            // Same fallback rule as the English branch: the server's message wins
                            // when a reply was parsed.
                            String errorMessage = "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";

                            if (users != null) {
                                errorMessage = users.getMessage();
                            }

                            TextView title = new TextView(context);
                            title.setText("خطا");
                            title.setTypeface(typeface);
                            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            title.setPadding(padding, padding, padding, padding);
                            final AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setCustomTitle(title)
                                    .setMessage(errorMessage)
                                    .setCancelable(false)
                                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    })
                                    .show();

                            TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                            textView.setTypeface(typeface);

                            Button btn1 = (Button) alertDialog.findViewById(android.R.id.button1);
                            btn1.setTypeface(typeface);
                            btn1.setTextColor(Color.parseColor("#cc4b4c"));

                        }

                        // Restores the button so the user can correct the input and try again.
                        progressBar.setVisibility(View.GONE);
                        loginButton.setVisibility(View.VISIBLE);

                    }


                } catch (Exception e){

                    // Any exception in the try above lands here, whether from parsing, saving or
                    // starting ProfileActivity, and shows the server-error dialog.
                    if (!isAdded()) return;
                    if (AppConfig.language == AppConfig.Language.ENGLISH) {

                        TextView title = new TextView(context);
                        title.setText("Error");
                        title.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(padding, padding, padding, padding);
                        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setCustomTitle(title)
                                .setMessage("Server error occurred, please try again.")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                })
                                .show();

                        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                        textView.setTypeface(typeface);

                        Button btn1 = (Button) alertDialog.findViewById(android.R.id.button1);
                        btn1.setTypeface(typeface);
                        btn1.setTextColor(Color.parseColor("#cc4b4c"));

                    } else {

                        TextView title = new TextView(context);
                        title.setText("خطا");
                        title.setTypeface(typeface);
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        title.setPadding(padding, padding, padding, padding);
                        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setCustomTitle(title)
                                .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                })
                                .show();

                        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                        textView.setTypeface(typeface);

                        Button btn1 = (Button) alertDialog.findViewById(android.R.id.button1);
                        btn1.setTypeface(typeface);
                        btn1.setTextColor(Color.parseColor("#cc4b4c"));

                    }

                    // As in the other failure paths, the spinner is hidden and the button shown
                    // again for a retry.
                    progressBar.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);

                }
            }

        }
    }
}
