/*
 * Shows a registration form, checks its six fields on the main thread when the button is pressed,
 * and only when every check passes starts a RegisterTask that posts the form as JSON through the
 * OkHttpClient built in onCreate. The task parses the reply with Gson into Users and shows one of
 * three dialogs: success (form cleared), the server's own message, or a generic server error. The
 * progress bar and the register button swap visibility: the button hides when a request starts and
 * every reply path that runs puts it back. AppConfig.language picks English hints and messages;
 * any other value keeps the layout's own texts and the non-English messages.
 */
package app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.Users;

import requests.Register;

/**
 * The form screen; the nested RegisterTask reads this fragment's fields directly, so the views
 * must stay bound while a request runs.
 */
public class RegisterFragment extends Fragment {

    /**
     * Built once per fragment in onCreate and used by every RegisterTask, so all requests share
     * its timeouts.
     */
    OkHttpClient httpClient;

    /**
     * Set in onCreateView and applied to the inputs, the button and each dialog's title, message
     * and button; dialogs are built only after the view exists, so it is never read before being
     * set.
     */
    Typeface font;

    /**
     * Read twice: by the click validation on the main thread and again by doInBackground when
     * building the request body.
     */
    EditText firstName, lastName, userName, phoneNumber, password, repeatPassword;
    Button registerButton;

    /**
     * Kept from onAttach and used to build every dialog and custom title view, including the ones
     * shown after the network reply.
     */
    private Context context;
    /**
     * Shown in place of the register button while a request is in flight.
     */
    ProgressBar progressBar;

    /**
     * The framework recreates fragments through a public no-argument constructor, so any setup
     * belongs in the lifecycle methods instead.
     */
    public RegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Runs before onCreate and onCreateView, so context is already set when the click listener or
     * onPostExecute builds dialogs.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Creates the HTTP client before any view exists, so the first button press already has a
     * client to use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Each of connect, read and write is capped at 15 seconds; passing a limit throws inside
        // doInBackground, which turns it into null and the generic error dialog.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        httpClient = builder.build();

        new ContentDbWriter(
                requireActivity());
    }

    /**
     * Binds the views, applies the font, wires validation to the button and, only in English mode,
     * replaces the hints and button text; the other language relies on the texts in the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_register, container, false);

        font = Typeface.createFromAsset(requireActivity().getAssets(), "BYekan.ttf");

        firstName = (EditText) rootView.findViewById(R.id.first_name);
        lastName = (EditText) rootView.findViewById(R.id.last_name);
        userName = (EditText) rootView.findViewById(R.id.user_name);
        phoneNumber = (EditText) rootView.findViewById(R.id.phone_number);
        password = (EditText) rootView.findViewById(R.id.password);
        repeatPassword = (EditText) rootView.findViewById(R.id.repeat_password);

        firstName.setTypeface(font);
        lastName.setTypeface(font);
        userName.setTypeface(font);
        phoneNumber.setTypeface(font);
        password.setTypeface(font);
        repeatPassword.setTypeface(font);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        registerButton = (Button) rootView.findViewById(R.id.register);
        // The checks run in a fixed order and the first failing one picks the message, so a
        // 3-letter username with an empty phone reports the username. Text is compared as typed
        // with no trimming, so a single space counts as filled in.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches run the same checks with the same limits and differ only in the
                // message and dialog texts.
                if (AppConfig.language == AppConfig.Language.ENGLISH) {

                    String errorMessage;
                    if (firstName.getText().toString().equals("")) errorMessage = "Name not entered.";
                    else if (lastName.getText().toString().equals("")) errorMessage = "Last name not entered.";
                    else if (userName.getText().toString().equals("")) errorMessage = "Username not entered.";
                    else if (userName.getText().toString().length() < 4) errorMessage = "Username can not be less than 4 letters.";
                    else if (phoneNumber.getText().toString().equals("")) errorMessage = "Mobile number is not entered.";
                    else if (phoneNumber.getText().toString().length() < 10 ||
                            phoneNumber.getText().toString().length() > 11) errorMessage = "The mobile number was not entered correctly.";
                    else if (password.getText().toString().length() < 8) errorMessage = "Password can not be less than 8 letters.";
                    else if (!password.getText().toString().equals(repeatPassword.getText().toString())) errorMessage = "Password and password repetition are not the same.";

                    else {
                        // Hiding the button before starting the task stops a second press from
                        // sending a duplicate request while the first one runs.
                        progressBar.setVisibility(View.VISIBLE);
                        registerButton.setVisibility(View.GONE);
                        String temp = "";
                        temp = " Url: " + AppUtils.registerUrl;
                        // The URL arrives in doInBackground as urls[0]; the field values are read
                        // from the views there, not passed in.
                        new RegisterTask().execute(AppUtils.registerUrl);
                        // Returning here skips the error dialog, which is why errorMessage is
                        // always assigned on the path that reaches the dialog code.
                        return;
                    }

                    // A custom title view is used so the title can take the same font as the rest
                    // of the dialog.
                    TextView tv=new TextView(context);
                    tv.setText("Error");
                    tv.setTypeface(font);
                    // Converts 16 dp to pixels for the current screen, e.g. 32 px at density 2.0,
                    // and uses it on all four sides.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    tv.setPadding(padding, padding, padding, padding);

                    // Not cancelable, so only the button closes it; the empty listener is enough
                    // because an AlertDialog button dismisses the dialog after its click.
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setCustomTitle(tv)  // Sets custom title for the dialog
                            .setMessage(errorMessage)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();

                    // The message and button views exist only once show() has run, so the font and
                    // color are applied afterwards.
                    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                    textView.setTypeface(font);

                    // button1 is the positive button set just above.
                    Button btnYes = (Button) dialog.findViewById(android.R.id.button1);
                    btnYes.setTypeface(font);
                    btnYes.setTextColor(Color.parseColor("#cc4b4c"));
                } else {
                    String errorMessage;
                    if (firstName.getText().toString().equals("")) errorMessage = "نام وارد نشده است.";
                    else if (lastName.getText().toString().equals("")) errorMessage = "نام خانوادگی وارد نشده است.";
                    else if (userName.getText().toString().equals("")) errorMessage = "نام کاربری وارد نشده است.";
                    else if (userName.getText().toString().length() < 4) errorMessage = "نام کاربری نمی تواند کمتر از 4 حرف باشد.";
                    else if (phoneNumber.getText().toString().equals("")) errorMessage = "شماره همراه وارد نشده است.";
                    else if (phoneNumber.getText().toString().length() < 10 ||
                            phoneNumber.getText().toString().length() > 11) errorMessage = "شماره همراه به درستی وارد نشده است.";
                    else if (password.getText().toString().length() < 8) errorMessage = "رمز عبور نمی تواند کمتر از 8 حرف باشد.";
                    else if (!password.getText().toString().equals(repeatPassword.getText().toString())) errorMessage = "رمز عبور و تکرار رمز عبور باهم یکسان نمی باشد.";

                    else {
                        progressBar.setVisibility(View.VISIBLE);
                        registerButton.setVisibility(View.GONE);
                        String temp = "";
                        temp = " Url: " + AppUtils.registerUrl;
                        // Same start as the English branch: button hidden, progress shown, then
                        // the request.
                        new RegisterTask().execute(AppUtils.registerUrl);
                        return;
                    }

                    TextView tv=new TextView(context);
                    tv.setText("خطا");
                    tv.setTypeface(font);

                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    tv.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setCustomTitle(tv)  // Sets custom title for the dialog
                            .setMessage(errorMessage)
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();



                    TextView txt = (TextView) dialog.findViewById(android.R.id.message);
                    txt.setTypeface(font);

                    // The positive button gets the same font and color as in every other dialog on
                    // this screen.
                    Button btnYes = (Button) dialog.findViewById(android.R.id.button1);
                    btnYes.setTypeface(font);
                    btnYes.setTextColor(Color.parseColor("#cc4b4c"));
                }
            }
        });
        // Applied after the listener is set; the button text itself is replaced below only in
        // English mode.
        registerButton.setTypeface(font);

        // Without this block the layout's own hints and button text are shown.
        if(AppConfig.language == AppConfig.Language.ENGLISH) {
            firstName.setHint("First Name");
            lastName.setHint("Last Name");
            userName.setHint("User Name");
            phoneNumber.setHint("Phone Number");
            password.setHint("Password");
            repeatPassword.setHint("Repeat Password");
            registerButton.setText("Register");
        }

        return rootView;
    }

    /**
     * Inner (non-static) task, so it can read the fragment's views, client and font directly.
     */
    public class RegisterTask extends AsyncTask<String, Void, String> {

        /**
         * Returns the raw response body or null; errors never leave this method, they all become
         * null.
         */
        @Override
        protected String doInBackground(String... urls) {
            // One catch covers body building, the network call and reading the body, so a timeout
            // and a malformed URL look the same to onPostExecute.
            try {

                Gson gson = new Gson();

                // The body is a Register object turned into JSON by Gson, built from a fixed first
                // argument followed by the form values in the order first name, last name,
                // username, phone, password.
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        gson.toJson(new Register("174", firstName.getText().toString(), lastName.getText().toString(), userName.getText().toString(),
                                phoneNumber.getText().toString(), password.getText().toString())));

                // A POST to the single URL given to execute().
                Request.Builder newRequestBuilder = new Request.Builder();
                newRequestBuilder.url(urls[0]);
                newRequestBuilder.post(body);
                Request request = newRequestBuilder.build();

                // try-with-resources closes the response after the body is read into a string. The
                // HTTP status is not checked, so an error status with a body still goes to the
                // JSON parsing in onPostExecute.
                try (Response response = httpClient.newCall(request).execute()) {
                    String result = response.body().string();
                    return result;
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the main thread with the string from doInBackground. Four outcomes: null or
         * empty gives the generic error; a parsed reply with status true gives success; a reply
         * with status false or a null parse gives the server message or the generic one; a parse
         * exception gives the generic error.
         */
        @Override
        protected void onPostExecute(String result) {
            String temp = " Result: " + result;
            // A screen left while the request ran has nothing to show the reply on.
            if (!isAdded()) return;
            // null comes from any failure in doInBackground, the empty string from a reply with an
            // empty body; both go to the generic error at the end.
            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                try {
                    // Malformed JSON throws here and is handled by the catch below; a reply that
                    // parses to nothing leaves register null.
                    Users register = gson.fromJson(result, Users.class);
                    // Only a parsed reply whose status is true counts as success; a null register
                    // falls to the error branch with the generic message.
                    if (register != null && register.getStatus()) {


                        if (AppConfig.language == AppConfig.Language.ENGLISH) {

                            // The form is cleared only on success, so after any error the user can
                            // correct and resend without retyping.
                            firstName.setText("");
                            lastName.setText("");
                            userName.setText("");

                            phoneNumber.setText("");
                            password.setText("");
                            repeatPassword.setText("");

                            TextView tv=new TextView(context);
                            tv.setText("Register");
                            tv.setTypeface(font);

                            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            tv.setPadding(padding, padding, padding, padding);

                            AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setCustomTitle(tv)  // Sets custom title for the dialog
                                    .setMessage("Your registration was successful, you can now login.")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();

                            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                            textView.setTypeface(font);

                            Button btnYes = (Button) dialog.findViewById(android.R.id.button1);
                            btnYes.setTypeface(font);
                            btnYes.setTextColor(Color.parseColor("#cc4b4c"));

                            // Swapping back lets the user register again.
                            progressBar.setVisibility(View.GONE);
                            registerButton.setVisibility(View.VISIBLE);
                        } else {
                            firstName.setText("");
                            lastName.setText("");
                            userName.setText("");

                            phoneNumber.setText("");
                            password.setText("");
                            repeatPassword.setText("");

                            TextView tv = new TextView(context);
                            tv.setText("ثبت نام");
                            tv.setTypeface(font);

                            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            tv.setPadding(padding, padding, padding, padding);

                            AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setCustomTitle(tv)  // Sets custom title for the dialog
                                    .setMessage("ثبت نام شما با موفقیت انجام شد، هم اکنون می توانید وارد شوید.")
                                    .setCancelable(false)
                                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();

                            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                            textView.setTypeface(font);

                            Button btnYes = (Button) dialog.findViewById(android.R.id.button1);
                            btnYes.setTypeface(font);
                            btnYes.setTextColor(Color.parseColor("#cc4b4c"));

                            // Same restore as the English success branch.
                            progressBar.setVisibility(View.GONE);
                            registerButton.setVisibility(View.VISIBLE);
                        }

                    } else {


                        if (AppConfig.language == AppConfig.Language.ENGLISH) {

                            // Generic text for a null parse; replaced by the server's message
                            // whenever a reply object exists.
                            String message = "Server error occurred, please try again.";
                            if (register != null) message = register.getMessage();

                            TextView tv=new TextView(context);
                            tv.setText("Error");
                            tv.setTypeface(font);

                            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            tv.setPadding(padding, padding, padding, padding);

                            AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setCustomTitle(tv)  // Sets custom title for the dialog
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();

                            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                            textView.setTypeface(font);

                            Button btnYes = (Button) dialog.findViewById(android.R.id.button1);
                            btnYes.setTypeface(font);
                            btnYes.setTextColor(Color.parseColor("#cc4b4c"));
                            // Each error path restores the button itself, since no shared finally
                            // block does it.
                            progressBar.setVisibility(View.GONE);
                            registerButton.setVisibility(View.VISIBLE);

                        } else {

                            // Same choice as the English branch: generic text unless the reply
                            // parsed into an object.
                            String message = "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";
                            if (register != null) message = register.getMessage();

                            TextView tv = new TextView(context);
                            tv.setText("خطا");
                            tv.setTypeface(font);

                            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                            tv.setPadding(padding, padding, padding, padding);

                            AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setCustomTitle(tv)  // Sets custom title for the dialog
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();

                            TextView txt = (TextView) dialog.findViewById(android.R.id.message);
                            txt.setTypeface(font);

                            Button btnYes = (Button) dialog.findViewById(android.R.id.button1);
                            btnYes.setTypeface(font);
                            btnYes.setTextColor(Color.parseColor("#cc4b4c"));
                            progressBar.setVisibility(View.GONE);
                            registerButton.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {

                    if (AppConfig.language == AppConfig.Language.ENGLISH) {
                        TextView tv=new TextView(context);
                        tv.setText("Error");
                        tv.setTypeface(font);

                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        tv.setPadding(padding, padding, padding, padding);

                        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setCustomTitle(tv)  // Sets custom title for the dialog
                                .setMessage("Server error occurred, please try again.")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();


                        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                        textView.setTypeface(font);

                        Button btnYes = (Button) dialog.findViewById(android.R.id.button1);
                        btnYes.setTypeface(font);
                        btnYes.setTextColor(Color.parseColor("#cc4b4c"));
                        progressBar.setVisibility(View.GONE);
                        registerButton.setVisibility(View.VISIBLE);
                    } else {
                        TextView tv=new TextView(context);
                        tv.setText("خطا");
                        tv.setTypeface(font);

                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                        tv.setPadding(padding, padding, padding, padding);

                        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setCustomTitle(tv)  // Sets custom title for the dialog
                                .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                                .setCancelable(false)
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();

                        TextView txt = (TextView) dialog.findViewById(android.R.id.message);
                        txt.setTypeface(font);

                        Button btnYes = (Button) dialog.findViewById(android.R.id.button1);
                        btnYes.setTypeface(font);
                        btnYes.setTextColor(Color.parseColor("#cc4b4c"));

                        progressBar.setVisibility(View.GONE);
                        registerButton.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                if (AppConfig.language == AppConfig.Language.ENGLISH) {
                    TextView tv=new TextView(context);
                    tv.setText("Error");
                    tv.setTypeface(font);

                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    tv.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setCustomTitle(tv)  // Sets custom title for the dialog
                            .setMessage("Server error occurred, please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();

                    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                    textView.setTypeface(font);

                    Button btnYes = (Button) dialog.findViewById(android.R.id.button1);
                    btnYes.setTypeface(font);
                    btnYes.setTextColor(Color.parseColor("#cc4b4c"));
                    progressBar.setVisibility(View.GONE);
                    registerButton.setVisibility(View.VISIBLE);
                } else {
                    TextView tv=new TextView(context);
                    tv.setText("خطا");
                    tv.setTypeface(font);

                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    tv.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setCustomTitle(tv)  // Sets custom title for the dialog
                            .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();


                    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                    textView.setTypeface(font);

                    Button btnYes = (Button) dialog.findViewById(android.R.id.button1);
                    btnYes.setTypeface(font);
                    btnYes.setTextColor(Color.parseColor("#cc4b4c"));
                    progressBar.setVisibility(View.GONE);
                    registerButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
