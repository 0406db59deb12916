/*
 * Shows four-option competition questions read from a local store, lets the user pick one option
 * each, and posts the choices with a phone number to a server. onCreate wires the pull-to-load
 * list, whose refresh callback clears the adapter and reloads questions after one second. The
 * submit button requires a checked option on every question, stores each chosen option id on its
 * question, then opens a phone dialog. A valid number starts SubmitTask, which either records the
 * submission and leaves the screen or shows a failure toast. The adapter and the submit handler
 * share the questions list and each question's bound holder.
 */
package ir.dormeVio.testcalendar;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.CompetitionInfo;
import ir.srx.widget.PullToLoadView;
import ir.srx.widget.PullCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import models.RequestResult;

import requests.CompetitionReply;

public class CompetitionActivity extends AppCompatActivity {

    /**
     * Hosts the RecyclerView and drives refreshes through the PullCallback set in onCreate.
     */
    private PullToLoadView pullToLoadView;
    private QuestionAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Holds the list last returned by apiClient for menuId; the adapter copies its items into
     * questions, so clearing this list later does not empty the shown list.
     */
    List<CompetitionInfo> fetchedQuestions;
    /**
     * Assigned by the QuestionAdapter constructor, so it is null until the adapter is built in
     * onCreate; the adapter, the submit handler and showPhoneDialog all read this same list.
     */
    List<CompetitionInfo> questions;
    /**
     * Taken from the "MMenuId" intent extra; used both to load the questions and to record a
     * successful submission.
     */
    String menuId;
    // check if pull is enabled or not
    private boolean pullEnabled = false;
    /**
     * Local store used to read the questions and to mark this menu's competition as submitted.
     */
    ContentDbWriter apiClient;
    OkHttpClient httpClient;
    /**
     * Shared by the phone dialog, which shows it before the request, and SubmitTask, which cancels
     * it on every outcome.
     */
    ProgressDialog progressDialog;
    String phoneNumber;
    /**
     * Rebuilt in showPhoneDialog from each question's link and chosen option id, then serialized
     * by SubmitTask.
     */
    Map<String, String> answers = new HashMap<String, String>();
    String requestUrl = "";
    /**
     * Display size in pixels, read once in onCreate and used to size the phone dialog.
     */
    int screenHeight;
    int screenWidth;

    /*async task that posts the competition answers*/
    public class SubmitTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                Gson gson = new Gson();
                String androidID = AppUtils.getAndroidId(CompetitionActivity.this);

                RequestBody body = RequestBody.create(JSON,
                        gson.toJson(new CompetitionReply(answers, phoneNumber, androidID)));
                Request.Builder builder = new Request.Builder();
                builder.url(urls[0]);
                builder.post(body);
                Request request = builder.build();

                // try-with-resources closes the response once the body has been read into a
                // string.
                try (Response response = httpClient.newCall(request).execute()) {
                    return response.body().string();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null && !response.equals("")) {
                RequestResult result = null;
                try {
                    result = (new Gson()).fromJson(response, RequestResult.class);
                } catch (JsonParseException e) {
                    // A body that is not JSON ends like a status of false.
                }
                if (result != null && result.getStatus()) {
                    // The submission is recorded before the screen is left, so the store knows
                    // this menu's competition has been answered.
                    apiClient.insertCompetitionSubmit(menuId);
                    progressDialog.cancel();
                    onBackPressed();
                    Toast.makeText(CompetitionActivity.this, getString(R.string.success), Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialog.cancel();
                Toast.makeText(CompetitionActivity.this, getString(R.string.no_send), Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog.cancel();
            Toast.makeText(CompetitionActivity.this, getString(R.string.no_send), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called by the submit handler only after every question has a stored choice. It first
     * snapshots the choices into answers, then shows a non-cancelable dialog whose OK button
     * validates the phone and starts SubmitTask.
     */
    public void showPhoneDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String[] questionsArray = new String[questions.size()];
        LayoutInflater inflater = LayoutInflater.from(CompetitionActivity.this);
        View dialogView = inflater.inflate(R.layout.my_dialog1, null);
        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn1);
        final EditText phoneEdt = dialogView.findViewById(R.id.phone_edittext);
        Button okBtn = dialogView.findViewById(R.id.ok_btn1);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A fresh map per dialog keeps choices from an earlier attempt out of the reply; questions
        // that share a link keep only the later one's choice.
        answers = new HashMap<String, String>();
        for (int i = 0; i < questions.size(); i++) {
            answers.put(questions.get(i).getLink(), questions.get(i).getUrl());
        }


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry is ignored with no message; the dialog stays open.
                if (phoneEdt.getText().toString().trim().equals(""))
                    return;

                if (!AppUtils.isValidPhone(phoneEdt.getText().toString().trim())) {
                    Toast.makeText(CompetitionActivity.this, getString(R.string.truePhone), Toast.LENGTH_SHORT).show();

                } else {

                    // Stores the text as typed; only the emptiness and validity checks use the
                    // trimmed form.
                    phoneNumber = phoneEdt.getText().toString();
                    // The progress dialog is made non-cancelable so it stays until onPostExecute
                    // cancels it.
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getString(R.string.progress));
                    progressDialog.show();
                    dialog.dismiss();
                    // The endpoint is the competition submit URL with the app version code
                    // appended as-is.
                    requestUrl = AppUtils.submitAnswerCompetitionUrl + AppUtils.appVersionCode;
                    new SubmitTask().execute(requestUrl);
                }
            }
        });
        // Minimum size is half the screen height and seven eighths of its width; for a width of
        // 1080 that is 1080 - 135 = 945 pixels.
        dialogView.setMinimumHeight(screenHeight / 2);
        dialogView.setMinimumWidth(screenWidth - (screenWidth / 8));

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        fetchedQuestions.clear();
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Created once here and reused for every submission attempt.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);

        setContentView(R.layout.activity_competition);

        pullToLoadView = this.findViewById(R.id.pullToLoadView);
        recyclerView = pullToLoadView.getRecyclerView();
        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Pull-to-load is configured before the callback is set and before the first load is
        // started through pullToLoadView.initLoad().
        pullToLoadView.setLoadMoreEnabled(false);
        fetchedQuestions = new ArrayList<>();
        // The adapter must be built before the submit handler or showPhoneDialog run, because its
        // constructor creates the questions list they read.
        adapter = new QuestionAdapter(this);
        recyclerView.setAdapter(adapter);

        apiClient = new ContentDbWriter(this);
        MediaType.parse("application/json; charset=utf-8");
        menuId = getIntent().getStringExtra("MMenuId");
        //get screen dimensions
        Display display = getWindowManager().getDefaultDisplay();
        // getHeight and getWidth report the display size in pixels.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        /*http client with one-minute timeouts*/
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(1L, TimeUnit.MINUTES);
        builder.readTimeout(1L, TimeUnit.MINUTES);
        builder.writeTimeout(1L, TimeUnit.MINUTES);
        // Connect, read and write timeouts are each one minute; SubmitTask uses this client.
        httpClient = builder.build();

        Button submit = findViewById(R.id.button7);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks questions in order and stops at the first one without a section or a
                // checked option. Questions before it already have their choice stored by then;
                // the phone dialog opens only when the loop reaches the last index, so an empty
                // list does nothing.
                for (int i = 0; i < questions.size(); i++) {
                    // This relies on getSection() holding the holder that onBindViewHolder
                    // attached. A question that has never been bound has no section and counts
                    // as unanswered.
                    if (questions.get(i).getSection() == null || !questions.get(i).getSection().option1.isChecked() && !questions.get(i).getSection().option2.isChecked() &&
                            !questions.get(i).getSection().option3.isChecked() && !questions.get(i).getSection().option4.isChecked()) {
                        Toast.makeText(CompetitionActivity.this, getString(R.string.all_checked), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The stored choice is the option's id string, the same value the adapter
                    // parsed into the radio button's view id.
                    if (questions.get(i).getSection().option1.isChecked()) {
                        questions.get(i).setUrl(questions.get(i).getOptionA());
                    } else if (questions.get(i).getSection().option2.isChecked()) {
                        questions.get(i).setUrl(questions.get(i).getOptionB());
                    } else if (questions.get(i).getSection().option3.isChecked()) {
                        questions.get(i).setUrl(questions.get(i).getOptionC());
                    } else if (questions.get(i).getSection().option4.isChecked()) {
                        questions.get(i).setUrl(questions.get(i).getOptionD());
                    }
                    if (i == questions.size() - 1) {
                        showPhoneDialog();
                    }
                }
            }
        });


        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                // Always reports not loading, so the view never waits on this activity for a load
                // in progress.
                return false;
            }

            @Override
            public void onRefresh() {
                // A refresh empties both lists before reloading, so items are not added twice.
                adapter.clearQuestions();
                reloadQuestions();
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Reads the flag set just after initLoad in this method.
                return pullEnabled;
            }

            @Override
            public void onLoadMore() {

            }
        });


        pullToLoadView.initLoad();
        // Pull is enabled only after the first load has been started, so the callback's
        // hasLoadedAllItems() reports false until then.
        pullEnabled = true;

        ImageView closeFragment = findViewById(R.id.back);
        closeFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only for this calendar type, the header and background take that configuration's color.
        if (AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            findViewById(R.id.tab_header_background).setBackgroundColor(this.getResources().getColor(R.color.default_color_naft));
            ((LinearLayout) findViewById(R.id.background)).setBackgroundColor(this.getResources().getColor(R.color.default_color_naft));
        }
    }

    /**
     * Waits one second on the main thread's handler, then reads this menu's questions from the
     * local store, appends them to the adapter and ends the refresh indicator.
     */
    private void reloadQuestions() {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        fetchedQuestions = apiClient.getCompetitionQuestions(menuId);
                        adapter.addQuestions(fetchedQuestions);
                        // stop refresh loading
                        pullToLoadView.setComplete();
                    }
                }, 1000);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> implements NavigationView.OnNavigationItemSelectedListener {

        // Store the context for easy access
        Context context;
        /**
         * Highest position animated so far; positions at or below it are not animated again, so
         * scrolling back shows no entry animation.
         */
        private int lastAnimatedPosition = -1;

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {

            // Consumes the selection without acting on it.
            return true;
        }

        // Pass in the context into the constructor
        public QuestionAdapter(Context context) {
            questions = new ArrayList<>();
            this.context = context;
        }

        private void animateItem(final View view, int position) {
            // Entry animation runs only for a position beyond any animated before.
            if (position > lastAnimatedPosition) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_inside_from_down);
                // duration grows with the item position
                anim.setDuration(position * 600);
                view.startAnimation(anim);
                lastAnimatedPosition = position;
            }
        }

        public void addQuestions(List<CompetitionInfo> items) {
            // Appends without removing, which is why onRefresh clears first.
            questions.addAll(items);
            notifyDataSetChanged();
        }

        public void clearQuestions() {
            questions.clear();
            // Clears fetchedQuestions too, so both lists are empty until the next reload fills
            // them.
            fetchedQuestions.clear();
            notifyDataSetChanged();
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Inflate the custom layout
            View menuItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.competetionlayout, parent, false);
            // Return a new holder instance
            return new QuestionViewHolder(menuItemView);
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(final QuestionViewHolder holder, final int position) {

            // The image URL is the site URL followed by the question's start-date value; the app
            // logo shows while loading and on error.
            Picasso.with(CompetitionActivity.this)
                    .load(AppUtils.siteUrl + questions.get(position).getStartDate())
                    .error(R.drawable.app_logo)
                    .placeholder(R.drawable.app_logo)
                    .into(holder.questionImage);

            // Numbers are one-based: position 0 is shown as question 1.
            holder.questionNumber.setText(getString(R.string.question) + (position + 1));
            holder.questionText.setText(questions.get(position).getEndDate());

            // The question keeps a reference to the holder bound last, which the submit handler
            // reads to see which option is checked. Holders are not recycled, so a holder never
            // shows another question, and a new holder takes the checked state of the last one.
            holder.setIsRecyclable(false);
            // Copying only happens for a different holder; rebinding the same holder keeps its
            // state as is. The new holder has no listeners yet, so these setChecked calls do not
            // uncheck the other options.
            if (questions.get(position).getSection() != null && questions.get(position).getSection() != holder) {
                holder.option1.setChecked(questions.get(position).getSection().option1.isChecked());
                holder.option2.setChecked(questions.get(position).getSection().option2.isChecked());
                holder.option3.setChecked(questions.get(position).getSection().option3.isChecked());
                holder.option4.setChecked(questions.get(position).getSection().option4.isChecked());
            }
            // From here on the submit handler reads this holder's radio buttons for this question.
            questions.get(position).setSection(holder);
            holder.option1.setText(questions.get(position).getAnswer());
            holder.option2.setText(questions.get(position).getHint());
            holder.option3.setText(questions.get(position).getExplanation());
            holder.option4.setText(questions.get(position).getResult());
            // Each option value is parsed as an integer view id; a value that is not integer text
            // throws NumberFormatException during binding.
            holder.option1.setId(Integer.parseInt(questions.get(position).getOptionA()));
            holder.option2.setId(Integer.parseInt(questions.get(position).getOptionB()));
            holder.option3.setId(Integer.parseInt(questions.get(position).getOptionC()));
            holder.option4.setId(Integer.parseInt(questions.get(position).getOptionD()));
            animateItem(holder.itemView, position);

            // Each listener unchecks the other three when its button becomes checked, so at most
            // one option stays checked; unchecking a button changes nothing else.
            holder.option1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder.option2.setChecked(false);
                        holder.option3.setChecked(false);
                        holder.option4.setChecked(false);
                    }
                }
            });

            holder.option2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder.option1.setChecked(false);
                        holder.option3.setChecked(false);
                        holder.option4.setChecked(false);
                    }
                }
            });

            holder.option3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder.option2.setChecked(false);
                        holder.option1.setChecked(false);
                        holder.option4.setChecked(false);
                    }
                }
            });

            holder.option4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder.option2.setChecked(false);
                        holder.option3.setChecked(false);
                        holder.option1.setChecked(false);
                    }
                }
            });

        }

        // Returns the total count of items in the list
        @Override
        public int getItemCount() {
            // Counts the shared questions list, which is empty until a reload adds items.
            return questions.size();
        }
    }

    /**
     * Holds the card's views; the four option buttons are also read outside the adapter, by the
     * submit handler and when a new holder copies an old one's checked state.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        ImageView questionImage;
        TextView questionText, questionNumber;
        RadioButton option1;
        RadioButton option2;
        RadioButton option3;
        RadioButton option4;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public QuestionViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            questionImage = (ImageView) itemView.findViewById(R.id.questionImage);
            CardView cardView = (CardView) itemView.findViewById(R.id.recLayout);
            questionText = (TextView) itemView.findViewById(R.id.question);
            option1 = (RadioButton) itemView.findViewById(R.id.radioButton1);
            option2 = (RadioButton) itemView.findViewById(R.id.radioButton2);
            option3 = (RadioButton) itemView.findViewById(R.id.radioButton3);
            option4 = (RadioButton) itemView.findViewById(R.id.radioButton4);
            RadioGroup RGroup = (RadioGroup) itemView.findViewById(R.id.RGroup);
            // The question number label is bound to the view with id myname.
            questionNumber = (TextView) itemView.findViewById(R.id.myname);
        }

    }
}
