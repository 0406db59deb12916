/*
 * Shows one stored content item, picked by the "mContent" intent extra, by reading its parts from
 * the local database and sorting them by multimedia type id. Text is rendered as HTML in a WebView
 * with a zoom bar, images and videos go to a slider, audio parts to a list that opens a player
 * dialog, and document files become tappable attachment rows. A touch on the rating bar sends a
 * star count through SubmitRankTask, and the server's reply updates the stored average. The
 * floating button opens a comment form posted by SubmitCommentTask, and stored comments are listed
 * in a RecyclerView that pages from the database five rows at a time. The form fields and
 * userRating are written on the UI thread and read by the tasks' background work, and both tasks
 * share httpClient.
 */
package ir.dormeVio.testcalendar;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import catalog.slider.views.PosterSlider;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import catalog.slider.posters.RemoteImage;
import catalog.slider.posters.RemoteVideo;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.testcalendar.adapter.CommentAdapter;
import ir.dormeVio.testcalendar.recycler.pagination.EndPositionSource;
import ir.dormeVio.testcalendar.recycler.pagination.LoadCallbacks;
import ir.dormeVio.testcalendar.recycler.pagination.LoadRequest;
import ir.dormeVio.testcalendar.recycler.pagination.Pagination;
import ir.dormeVio.testcalendar.recycler.pagination.StartPositionSource;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jsoup.Jsoup;

import models.RequestFrameRank;
import models.RequestResult;

import requests.Comment;
import requests.FrameRank;

public class MyContentActivity extends AppCompatActivity {
    private PosterSlider posterSlider;
    /**
     * Incremented once for each comment page the pagination callback appends; that callback
     * compares it with five when finishing a request.
     */
    int pageLoadCount;
    RatingBar ratingBar;
    TextView rankCountView;
    /**
     * contentRepository reads the content's parts and receives rank updates, attachRepository
     * reads the same parts again for the attachment pass, and pageRepository serves comment pages;
     * contentRepository is replaced by a fresh instance later in onCreate.
     */
    ContentDbWriter pageRepository, attachRepository, contentRepository;
    OkHttpClient httpClient;
    /**
     * contentId and contentName both take the first part's getMyId value: contentId completes the
     * rank URL, and contentName keys the stored rank update. commentStatus is replaced by the
     * intent extra in onCreate.
     */
    String contentId, contentName, commentStatus = "0";
    /**
     * Copied from the comment form just before SubmitCommentTask starts; its background step reads
     * them to build the request body.
     */
    String commentName, commentFamily, commentText, commentEmail;
    /**
     * Row offset of the last comment page read. Because it is static it is shared by every
     * instance of the activity, so onCreate resets it to zero before the first load.
     */
    public static int pageOffset = 0;
    /**
     * Filled in onCreate by multimedia type id: "1" goes to textItems, "2" and "4" go to
     * posterItems, and "3" goes to listItems.
     */
    List<ContentItem> textItems = new ArrayList<ContentItem>();
    List<ContentItem> posterItems = new ArrayList<ContentItem>();
    List<ContentItem> otherItems = new ArrayList<ContentItem>();
    List<ContentItem> listItems = new ArrayList<ContentItem>();
    /**
     * Holds the comment page last read from pageRepository.
     */
    List<CommentItem> pageItems = new ArrayList<CommentItem>();
    /**
     * Parts of type "5" or "4" from the second database read; a row is drawn only for those whose
     * URL ends in a document extension.
     */
    List<ContentItem> attachments = new ArrayList<ContentItem>();
    Typeface typeface;
    /**
     * Display size in pixels, read in onCreate and used to size the music and comment dialogs.
     */
    int screenWidth, screenHeight;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CommentAdapter commentAdapter;
    /**
     * Star count from 1 to 5, derived from the last touch release on the rating bar and sent by
     * SubmitRankTask.
     */
    int userRating;
    private SeekBar zoomBar;
    WebView contentWebView;
    /**
     * Replaced every time the music dialog opens and handed to that dialog's MusicPlayer.
     */
    SeekBar musicSeekBar;

    public MyContentActivity() {
        pageLoadCount = 0;
    }

    // Maps the zoom bar position to the page's initial scale and reloads the content
    private SeekBar.OnSeekBarChangeListener zoomListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
            // For progress 0 to 15 the scale is 1.0 plus 0.2 per step, so progress 7 gives 2.4 and
            // progress 15 gives 4.0. Any other progress keeps the default of 1.0.
            float scale = 1F;
            switch (progressValue) {
                case 0:
                    scale = 1.0F;
                    break;
                case 1:
                    scale = 1.2F;
                    break;
                case 2:
                    scale = 1.4F;
                    break;
                case 3:
                    scale = 1.6F;
                    break;
                case 4:
                    scale = 1.8F;
                    break;
                case 5:
                    scale = 2.0F;
                    break;
                case 6:
                    scale = 2.2F;
                    break;
                case 7:
                    scale = 2.4F;
                    break;
                case 8:
                    scale = 2.6F;
                    break;
                case 9:
                    scale = 2.8F;
                    break;
                case 10:
                    scale = 3.0F;
                    break;
                case 11:
                    scale = 3.2F;
                    break;
                case 12:
                    scale = 3.4F;
                    break;
                case 13:
                    scale = 3.6F;
                    break;
                case 14:
                    scale = 3.8F;
                    break;
                case 15:
                    scale = 4.0F;
                    break;

            }
            // This listener is attached only when textItems is non-empty, so the first text part
            // exists here.
            String webviewcontent = textItems.get(0).getTextually();
            // Only initial-scale differs from the page built in onCreate. The asset font is
            // declared under the family name arial, and the body's inline style selects arial,
            // which overrides the stylesheet's verdana rule. Both side paddings use
            // AppUtils.getDisplayScale().
            String mystyle = "<head><meta name=\"viewport\" content=\"initial-scale=" + scale + ", user-scalable=yes, width=device-width\" /><style>@font-face {font-family: 'arial';" + "src: url('file:///android_asset/BYekan.ttf');" + "}" + "body {" + "font-family: 'verdana';" +
                    "}</style><style>  body{" + "padding-right:" + AppUtils.getDisplayScale() + ";" + "padding-left: " + AppUtils.getDisplayScale() + ";" + "}</style> " + " <style>body {line-height: 2; text-align: justify;} table{border:1px solid silver !important;overflow:auto;} table td {border: 1px solid silver !important} table tr {border:1ps solid silver !important}</style> <style>a:hover, a:visited, a:link, a:active {text-decoration: none;}</style></head>";
            String mimetype = "text/html";
            String encoding = "utf-8";
            String htmlText = "<html>" + mystyle + "<body style=" + "\"" + "font-family: " + "arial" + "\">" + webviewcontent + "</body></html>";
            // Reloading the whole document is how the new scale takes effect. The HTML is passed
            // as UTF-8 text with an empty base URL and an empty history URL.
            contentWebView.loadDataWithBaseURL("", htmlText, mimetype, encoding, "");


        }
    };

    /**
     * Builds a player dialog anchored to the bottom of the screen for the given audio URL.
     * Playback starts only when play is tapped. The stop and close buttons both end playback and
     * dismiss the dialog once its exit animation has run. The dialog cannot be cancelled, so those
     * two buttons are the only way out.
     */
    public void showMusicDialog(String url) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(this);
        final View customLayout = inflater.inflate(R.layout.music_dialog, null);

        final ImageView playButton = (ImageView) customLayout.findViewById(R.id.music_play);
        final ImageView stopButton = (ImageView) customLayout.findViewById(R.id.music_stop);
        final ImageView pauseButton = (ImageView) customLayout.findViewById(R.id.music_pause);
        final ImageView exitButton = (ImageView) customLayout.findViewById(R.id.close_btn);

        // The seek bar and title view are handed to MusicPlayer, which updates them during
        // playback.
        musicSeekBar = (SeekBar) customLayout.findViewById(R.id.seekBar);
        TextView titleView = (TextView) customLayout.findViewById(R.id.tttt);

        Handler handler = new Handler();

        // One player per dialog, captured by every button listener below, so pause and stop act on
        // the same instance that play loaded.
        final MusicPlayer player = new MusicPlayer(this, titleView, musicSeekBar);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Wobble)
                        .duration(1000)
                        .playOn(playButton);
                try {
                    // A failure while loading is only printed; the dialog stays open and play can
                    // be tapped again.
                    player.loadFromUrl(url, 5208, 216);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The minimum height is an eighth of the screen and the minimum width is the full screen;
        // on a 1080 by 1920 display that is 240 by 1080 pixels.
        customLayout.setMinimumHeight(screenHeight / 8);
        customLayout.setMinimumWidth(screenWidth);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(customLayout);
        dialog.setCancelable(false);


        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Wobble)
                        .duration(1000)
                        .playOn(pauseButton);
                // Pause only forwards to the player; unlike stop and close, it leaves the dialog
                // open.
                player.pauseIfPlaying();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops at once while the two-second Hinge animation runs. Dismissal is
                // posted two seconds later so the animation finishes before the window goes away.
                player.stopPlayback();
                YoYo.with(Techniques.Hinge)
                        .duration(2000)
                        .playOn(customLayout);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shutdown sequence as the stop button: stop playback, animate, then dismiss
                // after two seconds.
                player.stopPlayback();
                YoYo.with(Techniques.Hinge)
                        .duration(2000)
                        .playOn(customLayout);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);
            }
        });

        // The entrance animation is started on the layout before show, so it plays as the dialog
        // appears.
        YoYo.with(Techniques.StandUp)
                .duration(2000)
                .playOn(customLayout);

        dialog.show();


    }

    /**
     * Opens the comment form. Submission needs all four fields non-blank and an email accepted by
     * AppUtils.isValidEmail. Only then are the values copied into the activity fields,
     * SubmitCommentTask started and the dialog closed. If either check fails, a toast is shown and
     * the form stays open for correction.
     */
    public void showCommentDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View customLayout = inflater.inflate(R.layout.my_dialog, null);
        final EditText nameText = (EditText) customLayout.findViewById(R.id.edit_text_name);
        final EditText familyText = (EditText) customLayout.findViewById(R.id.edit_text_family);
        final EditText emailText = (EditText) customLayout.findViewById(R.id.edit_text_email);
        final EditText commentText = (EditText) customLayout.findViewById(R.id.edit_text_comment);


        ImageButton okBtn = (ImageButton) customLayout.findViewById(R.id.ok_btn);
        ImageButton cancelBtn = (ImageButton) customLayout.findViewById(R.id.cancel_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blankness is tested on trimmed text, so a field holding only spaces is rejected.
                // The values stored below keep their original spacing.
                if (nameText.getText().toString().trim().equals("") || familyText.getText().toString().trim().equals("") || emailText.getText().toString().trim().equals("") || commentText.getText().toString().trim().equals("")) {
                    Toast.makeText(MyContentActivity.this, R.string.needString, Toast.LENGTH_SHORT).show();
                } else {
                    commentName = nameText.getText().toString();
                    commentFamily = familyText.getText().toString();
                    // The qualified name is needed because the local EditText named commentText
                    // hides the field of the same name.
                    MyContentActivity.this.commentText = commentText.getText().toString();
                    commentEmail = emailText.getText().toString();
                    if (AppUtils.isValidEmail(commentEmail)) {
                        String commentURL = AppUtils.baseUrl + AppUtils.commentEndpoint;
                        // The fields above must be assigned before execute, because doInBackground
                        // reads them on the worker thread.
                        new SubmitCommentTask().execute(commentURL);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(MyContentActivity.this, R.string.invalidEmail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        customLayout.setMinimumHeight(screenHeight / 2);
        // The form is at least half the screen tall and seven eighths of it wide; on a screen 1080
        // pixels wide that is 1080 - 135 = 945 pixels.
        customLayout.setMinimumWidth(screenWidth - screenWidth / 8);
        dialog.setContentView(customLayout);
        // Not cancelable, so only the cancel and ok buttons close it.
        dialog.setCancelable(false);

        dialog.show();


    }

    /**
     * Posts the current userRating with the device's Android id as JSON to the URL given to
     * execute, then applies the server's answer on the UI thread.
     */
    public class SubmitRankTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String reponseBody = null;
            FrameRank frameRank = new FrameRank(userRating, AppUtils.getAndroidId(MyContentActivity.this));
            // try-with-resources closes the response after its body is read. Any exception,
            // whether from the network or from reading the body, is swallowed and leaves the
            // result null, which onPostExecute treats as failure.
            try (Response response = httpClient.newCall(new Request.Builder().url(strings[0]).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(frameRank))).build()).execute()) {
                reponseBody = response.body().string();
            } catch (Exception e) {
            }
            return reponseBody;
        }

        @Override
        protected void onPostExecute(String s) {
            RequestFrameRank requestFrameRank = null;
            // The failure toast is prepared first and replaced only on a successful reply, so
            // exactly one toast is shown.
            Toast toast = Toast.makeText(MyContentActivity.this, "متاسفانه به ثبت نرسید", Toast.LENGTH_SHORT);

            // A null result means the request failed; an empty body is handled the same way.
            if (s != null && !s.equals("")) {
                Gson gson = new Gson();
                try {
                    requestFrameRank = gson.fromJson(s, RequestFrameRank.class);
                } catch (JsonParseException e) {
                    // a body that is not JSON ends with the failure toast
                }
                // Success needs a parsed body whose status is true. The new average and count are
                // then written to the database row keyed by contentName, and the count label is
                // refreshed.
                if (requestFrameRank != null && requestFrameRank.getStatus()) {
                    contentRepository.updateFrameRank(requestFrameRank.getRankAvg(), contentName, requestFrameRank.getCount());
                    rankCountView.setText(requestFrameRank.getCount());
                    toast = Toast.makeText(MyContentActivity.this, R.string.sendrank, Toast.LENGTH_SHORT);
                }
            }
            toast.show();

        }
    }

    /**
     * Posts the comment form values as JSON, tagged with the static
     * ContentDbWriter.currentFrameId, and reports the outcome with a toast.
     */
    public class SubmitCommentTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String reponseBody = null;
            // These fields were set by the ok button handler on the UI thread before execute was
            // called.
            Comment comment = new Comment(commentName, commentFamily, 0, commentEmail, ContentDbWriter.currentFrameId, commentText);
            // As in SubmitRankTask, errors are swallowed and give a null body.
            try (Response response = httpClient.newCall(new Request.Builder().url(strings[0]).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(comment))).build()).execute()) {
                reponseBody = response.body().string();
            } catch (Exception e) {
            }
            return reponseBody;
        }

        @Override
        protected void onPostExecute(String s) {
            RequestResult requestResult = null;
            Toast toast = Toast.makeText(MyContentActivity.this, "متاسفانه پیام با به ثبت نرسید", Toast.LENGTH_SHORT);

            if (s != null && !s.equals("")) {
                Gson gson = new Gson();
                try {
                    requestResult = gson.fromJson(s, RequestResult.class);
                } catch (JsonParseException e) {
                    // a body that is not JSON ends with the failure toast
                }
                // Only a parsed result with a true status switches to the success toast. Nothing
                // else changes, so the comment list is not refreshed here.
                if (requestResult != null && requestResult.getStatus()) {
                    toast = Toast.makeText(MyContentActivity.this, "پیام با موفقیت به ثبت رسید", Toast.LENGTH_SHORT);
                }
            }
            toast.show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump makes view inflation in this activity pass
        // through ViewPump's interceptors.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds the whole screen from the database parts of the content named by the "mContent"
     * extra. The parts are sorted into the type lists before the slider, the audio list and the
     * WebView read them. httpClient is assigned before any rank or comment task can start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raw pixel size of the default display, kept for sizing the dialogs.
        Display mDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = mDisplay.getWidth();
        screenHeight = mDisplay.getHeight();
        setContentView(R.layout.activity_my_content);

        // Two calendar types recolour the header view and the scroll area. The first also adds a
        // bordered background with 6 dp padding and 2 dp margins.
        if (AppConfig.calendarType == AppConfig.CalendarType.REFAH_BANK_CALENDAR) {
            View view = findViewById(R.id.view);
            view.setBackgroundColor(Color.parseColor("#01619b"));
            ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
            scrollView.setBackgroundResource(R.drawable.menu_border_bottom_custom);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
            relativeLayout.setBackgroundResource(R.drawable.scroll_border);
            // applyDimension converts dp to pixels; at density 3, 6 dp becomes 18 px and 2 dp
            // becomes 6 px.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            relativeLayout.setPadding(px, px, px, px);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            marginLayoutParams.setMargins(px, px, px, px);
        } else if (AppConfig.calendarType == AppConfig.CalendarType.SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR) {
            View view = findViewById(R.id.view);
            view.setBackgroundColor(getResources().getColor(R.color.default_color_naft));
            ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
            scrollView.setBackgroundColor(getResources().getColor(R.color.default_color_naft));
        }
        typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        String id = getIntent().getStringExtra("mContent");
        // commentStatus comes from the intent, while the visibility of the rating and comment
        // sections further down is decided by the first part's own comment status.
        commentStatus = getIntent().getStringExtra("commentStatus");
        List<ContentItem> mItems = new ArrayList<ContentItem>();
        textItems.clear();
        posterItems.clear();
        otherItems.clear();
        listItems.clear();
        mItems.clear();

        id = getIntent().getStringExtra("mContent");
        contentRepository = new ContentDbWriter(this);
        // loadContents must return at least one part. Index 0 is read right away and supplies the
        // id, rank count, rank average, title and comment status; an empty result throws
        // IndexOutOfBoundsException.
        mItems = contentRepository.loadContents(id);
        contentId = mItems.get(0).getMyId();
        posterSlider = (PosterSlider) findViewById(R.id.slider);
        rankCountView = (TextView) findViewById(R.id.rankCount);
        rankCountView.setText(mItems.get(0).getRankCount());
        contentName = mItems.get(0).getMyId();
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // The bar animates from its current rating to the stored average over three seconds.
        // getRankAvg must hold a parseable float, or parseFloat throws NumberFormatException.
        float rank = ratingBar.getRating();
        float targetRank = Float.parseFloat(mItems.get(0).getRankAvg());
        ObjectAnimator animation = ObjectAnimator.ofFloat(ratingBar, "rating", rank, targetRank);
        animation.setDuration(3000);
        animation.start();
        // This client is replaced by the one built further down before onCreate returns; the tasks
        // read the field when they run.
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.connectTimeout(1, TimeUnit.MINUTES);
        builder1.readTimeout(1, TimeUnit.MINUTES);
        builder1.writeTimeout(1, TimeUnit.MINUTES);
        httpClient = builder1.build();

        // The chosen star count is derived from where the touch was released
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the release ends a rating gesture. Returning true for every event keeps
                    // the RatingBar's own touch handling from changing the rating, so it changes
                    // only through setRating here.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float touchPositionX = event.getX();
                        float width = ratingBar.getWidth();
                        // The touch position is mapped to a star count: fraction of the bar width
                        // times five, truncated, plus one. On a 500 px wide bar, releasing at x =
                        // 230 gives 2.3 stars, truncated to 2, so userRating is 3. A touch within
                        // the first fifth gives 1 star, and one at or past the right edge gives 5.
                        float starsf = (touchPositionX / width) * 5.0f;
                        userRating = Math.min((int)starsf + 1, 5);
                        ratingBar.setRating(userRating);
                        v.setPressed(false);
                        String rankURL = AppUtils.rankUrl + contentId;
                        // Every release starts its own SubmitRankTask against the rank URL for
                        // this content id.
                        new SubmitRankTask().execute(rankURL);
                    }
                    return true;
                }
            });

        // Type ids other than the four cases here, such as "5", are left for the attachment pass
        // below.
        for (int i = 0; i < mItems.size(); i++) {
            switch (mItems.get(i).getMultimediaTypeId()) {
                case "1":
                    textItems.add(mItems.get(i));
                    break;
                case "4":
                    posterItems.add(mItems.get(i));
                    break;
                case "2":
                    posterItems.add(mItems.get(i));
                    break;
                case "3":
                    listItems.add(mItems.get(i));
                    break;
            }
        }
        TextView titleMText = (TextView) findViewById(R.id.titlem);
        titleMText.setTextColor(getResources().getColor(R.color.defaultColor));
        titleMText.setText(mItems.get(0).getTitle());

        TextView titleVText = (TextView) findViewById(R.id.titlev);
        titleVText.setTextColor(getResources().getColor(R.color.defaultColor));
        titleVText.setTypeface(typeface);

        LinearLayout rankContent = (LinearLayout) findViewById(R.id.rankContent);
        CardView comment = (CardView) findViewById(R.id.comment);
        // A comment status of "0" on the first part hides both the rating row and the comment
        // card.
        if (mItems.get(0).getCommentStatus().equals("0")){
            rankContent.setVisibility(View.GONE);
            comment.setVisibility(View.GONE);
        }

        // Type "4" parts become remote images and the remaining poster parts, of type "2", become
        // remote videos; each URL is the part's URL appended to AppUtils.siteUrl.
        if (posterItems.size() > 0) {
            posterSlider.setVisibility(View.VISIBLE);
            List s = new ArrayList<>();
            for (int i = 0; i < posterItems.size(); i++) {
                RemoteImage myPoster;
                if (posterItems.get(i).getMultimediaTypeId().equals("4")) {
                     myPoster= new RemoteImage(AppUtils.siteUrl + posterItems.get(i).getUrl());
                    s.add(myPoster);
                } else {
                    Uri uri = Uri.parse(AppUtils.siteUrl + posterItems.get(i).getUrl());
                    RemoteVideo myuri = new RemoteVideo(uri);
                    s.add(myuri);
                }


            }
            posterSlider.setPosters(s);
        }

        // Audio parts are listed through ContactAdapter. Tapping row n opens the music dialog for
        // the URL of listItems entry n under AppUtils.siteUrl.
        if (listItems.size() > 0) {
            ListView listView = (ListView) findViewById(R.id.listView2);
            ProgressDialog progress = new ProgressDialog(this);
            ContactAdapter adapter = new ContactAdapter(this, listItems);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, final int position, long id) {
                    showMusicDialog(AppUtils.siteUrl + listItems.get(position).getUrl());
                }
            });

        }

        // Only the first text part is shown. The zoom bar starts at 0, which matches the
        // initial-scale of 1.0 used in this first render, and its listener rebuilds the page from
        // the same part.
        if (textItems.size() > 0) {
            contentWebView = (WebView) findViewById(R.id.webView111);
            zoomBar = (SeekBar) findViewById(R.id.zoombar);
            zoomBar.setProgress(0);
            zoomBar.setOnSeekBarChangeListener(zoomListener);
            String s = textItems.get(0).getTextually();
            contentWebView.setBackgroundColor(Color.TRANSPARENT);

            String mystyle = "<head><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=yes, width=device-width\" /><style>@font-face {font-family: 'arial';" + "src: url('file:///android_asset/BYekan.ttf');" + "}" + "body {" + "font-family: 'verdana';" +
                    "}</style><style>  body{" + "padding-right:" + AppUtils.getDisplayScale() + ";" + "padding-left: " + AppUtils.getDisplayScale() + ";" + "}</style> " + " <style>body {line-height: 2; text-align: justify;} table{border:1px solid silver !important;overflow:auto;} table td {border: 1px solid silver !important} table tr {border:1ps solid silver !important}</style> <style>a:hover, a:visited, a:link, a:active {text-decoration: none;}</style></head>";
            String mimetype = "text/html";
            String encoding = "utf-8";
            String htmlText = "<html>" + mystyle + "<body style=" + "\"" + "font-family: " + "arial" + "\">" + s + "</body></html>";
            contentWebView.loadDataWithBaseURL("", htmlText, mimetype, encoding, "");

            // These settings enable JavaScript, DOM storage and built-in pinch zoom with visible
            // controls, alongside the zoom bar.
            contentWebView.getSettings().setLoadWithOverviewMode(true);
            contentWebView.getSettings().setJavaScriptEnabled(true);
            contentWebView.getSettings().setDomStorageEnabled(true);
            contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
            contentWebView.getSettings().setBuiltInZoomControls(true);
            contentWebView.getSettings().setDisplayZoomControls(true);
        }

        mItems.clear();
        // The same content id is read again through a second helper to collect attachment parts.
        // The attachment list is emptied first, so no earlier rows are carried over.
        attachRepository = new ContentDbWriter(this);
        id = getIntent().getStringExtra("mContent");
        mItems = attachRepository.loadContents(id);
        if (this.attachments.size() > 0) {
            this.attachments.clear();
        }

        LinearLayout attachll = (LinearLayout) findViewById(R.id.attachlinearLayout);
        // Types "5" and "4" become attachments, so a type "4" part can appear both in the slider
        // and here if its URL has a document extension.
        for (int i = 0; i < mItems.size(); i++) {
            switch (mItems.get(i).getMultimediaTypeId()) {
                case "5":
                    this.attachments.add(mItems.get(i));
                    break;
                case "4":
                    this.attachments.add(mItems.get(i));

                    break;
            }

        }
        if (this.attachments.size() > 0) {
            for (int j = 0; j < this.attachments.size(); ++j) {
                String myUrl = attachments.get(j).getUrl();
                // The extension runs from the URL's last dot, so "docs/report.pdf" gives ".pdf".
                // Only the six listed document extensions get a row, and the comparison is
                // case-sensitive.
                String extension = myUrl.substring(myUrl.lastIndexOf("."));
                if (extension.equals(".pdf") || extension.equals(".xlsx") || extension.equals(".xls") || extension.equals(".docx") || extension.equals(".doc") || extension.equals(".txt")) {
                    // Sizes are converted from dp with +0.5 rounding. At density 1.5 the 42 dp
                    // icon width is 63.5, truncated to 63 px, and a 5 dp margin is 8 px.
                    float scale = getResources().getDisplayMetrics().density;

                    LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams((int) ((42 * scale) + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // New parameter objects are made for each row, so rows do not share margins or
                    // weights.
                    LinearLayout.LayoutParams tp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);

                    LinearLayout imgll = new LinearLayout(this);
                    imgll.setOrientation(LinearLayout.HORIZONTAL);
                    tp.weight = 1;
                    tp.gravity = Gravity.CENTER_HORIZONTAL;
                    tp.topMargin = (int) ((5 * scale) + 0.5f);
                    tp.bottomMargin = (int) ((5 * scale) + 0.5f);
                    imgll.setLayoutParams(tp);
                    imgll.setGravity(Gravity.CENTER_HORIZONTAL);
                    imgll.setBackgroundResource(R.drawable.rounded_background_files);
                    imgll.setPadding((int) ((5 * scale) + 0.5f), (int) ((5 * scale) + 0.5f), (int) ((5 * scale) + 0.5f), (int) ((5 * scale) + 0.5f));
                    attachll.addView(imgll);
                    ImageView imageview = new ImageView(this);
                    // PDF files get their own icon; the other five extensions share the generic
                    // file icon.
                    if (extension.equals(".pdf")) {
                        imageview.setImageResource(R.drawable.pdf);
                    } else {
                        imageview.setImageResource(R.drawable.file);
                    }

                    imageview.setLayoutParams(bp);
                    imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageview.setAdjustViewBounds(true);
                    TextView textView = new TextView(this);
                    textView.setGravity(Gravity.CENTER);
                    // A label that is empty or the literal text "null" leaves the text view blank.
                    if (!attachments.get(j).getLabel().equals("") && !attachments.get(j).getLabel().equals("null")) {
                        textView.setText(attachments.get(j).getLabel());
                    }
                    tp2.gravity = Gravity.CENTER_HORIZONTAL;
                    tp2.leftMargin = ((int) ((5 * scale) + 0.5f));
                    tp2.rightMargin = ((int) ((15 * scale) + 0.5f));
                    textView.setLayoutParams(tp2);
                    // The label is added before the icon, so it comes first in the horizontal row.
                    imgll.addView(textView);
                    imgll.addView(imageview);

                    // A final copy of the loop index lets each click listener look up its own
                    // attachment.
                    final int index2 = j;
                    imgll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Type "5" opens the full URL with ACTION_VIEW. A PDF goes through a
                            // chooser and a missing viewer is ignored, while other documents start
                            // the view intent directly. Type "4" also opens directly.
                            switch (attachments.get(index2).getMultimediaTypeId()) {
                                case "5":
                                    String myUrl = AppUtils.siteUrl + attachments.get(index2).getUrl();
                                    String extension = myUrl.substring(myUrl.lastIndexOf("."));
                                    if (extension.equals(".pdf")) {
                                        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)), "مشاهده فایل");
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                        }
                                    } else {
                                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
                                        startActivity(myIntent);
                                    }
                                    break;
                                case "4":
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.siteUrl + attachments.get(index2).getUrl()));
                                    startActivity(myIntent);

                                    break;
                            }
                        }
                    });

                }

            }

        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TextView titleView = (TextView) findViewById(R.id.title);
        layoutManager = new LinearLayoutManager(this);
        ImageButton floatingButton = (ImageButton) findViewById(R.id.floatingActionButton);
        contentRepository = new ContentDbWriter(this);
        recyclerView.setLayoutManager(layoutManager);
        pageRepository = new ContentDbWriter(this);
        // The static offset is reset so each new screen starts comment paging from the first row.
        pageOffset = 0;
        // This client replaces the one built above and is the one both tasks use.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        httpClient = builder.build();
        // The first page is read at offset 0; later pages come from the pagination callback in
        // steps of five rows.
        pageItems = pageRepository.loadComments(pageOffset);
        pageItems.size();
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The adapter starts with the first page, and addComments appends each later page to it.
        commentAdapter = new CommentAdapter(this, pageItems);
        recyclerView.setAdapter(commentAdapter);
        // Pagination follows the RecyclerView through layoutManager's first and last visible
        // positions, with a loading threshold of 5, and calls onLoadRequested when more rows are
        // wanted.
        Pagination.Builder paginationBuilder = new Pagination.Builder();

        paginationBuilder.setRecyclerView(recyclerView);
        paginationBuilder.setLoadingThreshold(5);
        paginationBuilder.setMode(1);
        paginationBuilder.setEndPositionSource(new EndPositionSource() {
            @Override
            public int getPosition() {
                return layoutManager.findLastVisibleItemPosition();
            }
        });
        paginationBuilder.setStartPositionSource(new StartPositionSource() {
            @Override
            public int getPosition() {
                return layoutManager.findFirstVisibleItemPosition();
            }
        });
        paginationBuilder.setLayoutType(2);
        paginationBuilder.setCallbacks(new LoadCallbacks() {
            @Override
            public void onLoadRequested(final LoadRequest request) {
                // The worker thread only posts back to the main thread, so the database read, the
                // offset update and the adapter change all run on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The offset advances before reading, so the first request reads
                                // offset 5 and the second offset 10; pages follow the initial
                                // offset-0 page in five-row steps.
                                pageOffset += 5;
                                pageItems = pageRepository.loadComments(pageOffset);
                                commentAdapter.addComments(pageItems);
                                pageLoadCount++;
                                // Loading stops after five further pages
                                request.finish(pageLoadCount >= 5);
                            }
                        });
                    }
                }).start();
            }
        });

        // build applies the configured settings, and the returned object is not kept.
        paginationBuilder.build();

        ImageView backim = (ImageView) findViewById(R.id.back);
        backim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView shareim = (ImageView) findViewById(R.id.share);
        // Sharing converts the first text part's HTML to plain text with Jsoup and offers it
        // through a chooser. It needs at least one text part, because textItems.get(0) throws on
        // an empty list.
        shareim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String html = textItems.get(0).getTextually();
                String plainText = Jsoup.parse(html).text();
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                shareIntent.putExtra(Intent.EXTRA_TEXT, plainText);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
            }
        });
    }
}
