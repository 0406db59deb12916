/*
 * Password-change screen: it shows the stored user's name and phone, checks the three password
 * fields locally, then posts the change as JSON on a background task and reports the outcome in
 * styled dialogs. onCreate builds the OkHttp client, the ContentDbWriter session and the typeface,
 * and onResume and ChangePasswordTask both rely on these. On success the reply is parsed as Users
 * and saved through the session, the fields are cleared, and confirming the dialog leaves the
 * screen. Every dialog is non-cancelable and gets the BYekan typeface and the same button color.
 */
package fold.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.testcalendar.CreateMenu;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.User;
import models.Users;

import requests.EditProfile;

public class EditActivity extends AppCompatActivity {
    TextView userNameView, phoneNumberView;
    EditText currentPasswordInput, newPasswordInput, repeatPasswordInput;
    Typeface typeface;
    /**
     * Built once in onCreate and shared by every ChangePasswordTask started from this activity.
     */
    OkHttpClient httpClient;
    /**
     * Session store read in onResume and by the task, and written after a successful change.
     */
    ContentDbWriter userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); setContentView(R.layout.activity_edit);

        // Connect, read and write timeouts are each 15 seconds. A stalled server makes the call
        // throw, the task returns null, and onPostExecute reports it as a server error.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        httpClient = builder.build();
        userSession = new ContentDbWriter(this);

        ImageView navigate_btn = findViewById(R.id.navigate);
        // Only the icon changes for that calendar type; the click below still opens CreateMenu
        // either way.
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR){
            navigate_btn.setImageResource(R.drawable.abzar_wo_ico);
        }

        navigate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditActivity.this, CreateMenu.class);
                startActivity(intent);
            }
        });

        ((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditActivity.this.onBackPressed();
            }
        });

        ((TextView)findViewById(R.id.app_version)).setText("Demo App Version " + AppUtils.getVersionName(this) + " - GP");
        // Loaded once from assets and applied to every text view and dialog on this screen,
        // including those built later in onResume and the task.
        typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        userNameView = findViewById(R.id.user_name);
        userNameView.setTypeface(typeface);
        phoneNumberView = findViewById(R.id.phone_number);
        phoneNumberView.setTypeface(typeface);

        currentPasswordInput = (EditText) findViewById(R.id.current_password);
        currentPasswordInput.setTypeface(typeface);
        newPasswordInput = (EditText) findViewById(R.id.new_password);
        newPasswordInput.setTypeface(typeface);
        repeatPasswordInput = (EditText) findViewById(R.id.repeat_new_password);
        repeatPasswordInput.setTypeface(typeface);

        ((ImageButton)findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays null only on the branch that starts the task and returns, so the dialog
                // below always receives a message.
                String errorMassage = null;

                // Checks run in order and only the first failure is reported: an empty current
                // password, then a new password under 8 characters, then a mismatch with the
                // repeat field. A 7-character password fails at the second check even if the
                // repeat matches.
                if (currentPasswordInput.getText().toString().equals("")) {
                    errorMassage = "رمز عبور فعلی وارد نشده است.";
                } else if (newPasswordInput.getText().toString().length() < 8){
                    errorMassage = "رمز عبور جدید نمی تواند کمتر از 8 حرف باشد.";
                } else if (!newPasswordInput.getText().toString().equals(repeatPasswordInput.getText().toString())) {
                    errorMassage = "رمز عبور جدید و تکرار رمز عبور جدید باهم یکسان نمی باشند.";
                } else {
                    String tmpLog = " Url: " + AppUtils.passwordUrl;

                    // The URL is passed as params[0]; the task reads the password fields itself
                    // when it runs.
                    new ChangePasswordTask().execute(AppUtils.passwordUrl);
                    return;
                }

                TextView title = new TextView(EditActivity.this);
                title.setText("خطا");
                title.setTypeface(typeface);
                // 16dp converted to pixels for the screen density, such as 32 px at a density of
                // 2.0.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);

                // The positive button has an empty handler, so it only dismisses the dialog and
                // the user stays on the form.
                AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                        .setCustomTitle(title)
                        .setMessage(errorMassage)
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .show();
                ((TextView)dialog.findViewById(android.R.id.message)).setTypeface(typeface);
                Button btn = dialog.findViewById(android.R.id.button1);
                btn.setTypeface(typeface);
                btn.setTextColor(Color.parseColor("#cc4b4c"));
            }
        });

        ((ImageButton)findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The user is reloaded on every resume, so the name and phone reflect what the session
        // holds each time the screen returns. With no stored user, the dialog's button finishes
        // the activity instead of leaving empty fields.
        User user = userSession.loadUser();
        if (user == null){
            TextView title = new TextView(this);
            title.setText("خطا");
            title.setTypeface(typeface);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding);

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setCustomTitle(title)
                    .setMessage("ورود شما با خطا مواجه شد، لطفا دوباره تلاش نمایید.")
                    .setCancelable(false)
                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .show();
            ((TextView)dialog.findViewById(android.R.id.message)).setTypeface(typeface);
            Button btn = dialog.findViewById(android.R.id.button1);
            btn.setTypeface(typeface);
            btn.setTextColor(Color.parseColor("#cc4b4c"));
        } else {
            userNameView.setText(user.getName() + " " + user.getLastName());
            phoneNumberView.setText(user.getPhoneNumber());
        }
    }

    /**
     * doInBackground returns the raw response body, or null when no user is stored or any
     * exception is thrown. onPostExecute turns that result into an error or success dialog.
     */
    public class ChangePasswordTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Gson gson = new Gson();

                final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                User user = userSession.loadUser();
                if (user == null) {
                    TextView title = new TextView(EditActivity.this);
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                            .setCustomTitle(title)
                            .setMessage("متاسفانه خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    ((TextView)dialog.findViewById(android.R.id.message)).setTypeface(typeface);
                    Button btn = dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(typeface);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                    return null;
                } else {
                    // The body is the JSON of an EditProfile built from the stored access token
                    // and the current and new password fields; the repeat field is used only in
                    // the local check.
                    RequestBody body = RequestBody.create(JSON, gson.toJson(new EditProfile(user.getAccessToken(), currentPasswordInput.getText().toString(), newPasswordInput.getText().toString())));

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(params[0]);
                    requestBuilder.post(body);
                    Request request = requestBuilder.build();

                    // try-with-resources closes the response once the body is read. A non-2xx
                    // reply still returns its body here; only exceptions such as timeouts, network
                    // failures or a null body become null through the outer catch.
                    try (Response response = httpClient.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            } catch (Exception ex){
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            String tmpLog = " Result: " + result;

            // A null or empty body gets the generic server-error dialog and ends the method before
            // any JSON parsing.
            if (result == null || result.equals("")) {
                TextView title = new TextView(EditActivity.this);
                title.setText("خطا");
                title.setTypeface(typeface);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);

                AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                        .setCustomTitle(title)
                        .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .show();
                ((TextView)dialog.findViewById(android.R.id.message)).setTypeface(typeface);
                Button btn = dialog.findViewById(android.R.id.button1);
                btn.setTypeface(typeface);
                btn.setTextColor(Color.parseColor("#cc4b4c"));
                return;
            }

            Gson gson = new Gson();
            try {
                Users users = gson.fromJson(result, Users.class);
                // A reply that parses to null, or that has a false status, counts as failure. When
                // the parsed object exists, the server's own message replaces the generic text.
                if (users == null || !users.getStatus()) {
                    String message = "در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.";

                    if (users != null) message = users.getMessage();

                    TextView title = new TextView(EditActivity.this);
                    title.setText("خطا");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                            .setCustomTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    ((TextView)dialog.findViewById(android.R.id.message)).setTypeface(typeface);
                    Button btn = dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(typeface);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                } else {
                    // The parsed Users is stored back through the session, which onResume later
                    // reads. The three fields are then emptied, so the form starts blank if the
                    // user stays.
                    userSession.saveUser(users);
                    currentPasswordInput.setText("");
                    newPasswordInput.setText("");
                    repeatPasswordInput.setText("");

                    TextView title = new TextView(EditActivity.this);
                    title.setText("ثبت رمز عبور");
                    title.setTypeface(typeface);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                            .setCustomTitle(title)
                            .setMessage("رمز عبور جدید با موفقیت به ثبت رسید.")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                // Confirming success leaves the screen through onBackPressed,
                                // unlike the error dialogs, whose buttons keep the form open.
                                public void onClick(DialogInterface dialog, int id) {
                                    EditActivity.this.onBackPressed();
                                }
                            })
                            .show();
                    ((TextView)dialog.findViewById(android.R.id.message)).setTypeface(typeface);
                    Button btn = dialog.findViewById(android.R.id.button1);
                    btn.setTypeface(typeface);
                    btn.setTextColor(Color.parseColor("#cc4b4c"));
                }
            } catch (Exception ex){
                // Any exception from parsing or the steps after it falls back to the generic
                // server-error dialog. One example is a non-JSON body such as an HTML error page.
                String tmpLog2 = "Error: " + ex.getMessage();

                TextView title = new TextView(EditActivity.this);
                title.setText("خطا");
                title.setTypeface(typeface);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);

                AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
                        .setCustomTitle(title)
                        .setMessage("در ارتباط با سرور خطایی رخ داده است، لطفا دوباره تلاش کنید.")
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .show();
                ((TextView)dialog.findViewById(android.R.id.message)).setTypeface(typeface);
                Button btn = dialog.findViewById(android.R.id.button1);
                btn.setTypeface(typeface);
                btn.setTextColor(Color.parseColor("#cc4b4c"));
            }
        }
    }
}
