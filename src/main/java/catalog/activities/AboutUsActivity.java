/*
 * Shows one about-us record read from ContentDbWriter. Its title fills a text view, and its image,
 * when a path is present, is loaded by Glide from AppUtils.siteUrl plus that path. Its HTML
 * content is wrapped in a styled page and rendered in a WebView. A SeekBar zooms that WebView in
 * or out by comparing each new progress value with the previous one kept in zoomLevel.
 * attachBaseContext routes the activity's context through ViewPump before any view is inflated.
 */
package catalog.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import models.AboutUs;

public class AboutUsActivity extends AppCompatActivity {
    /**
     * Holds only the single record added in onCreate; the WebView block reads it back as element
     * 0.
     */
    List<AboutUs> aboutUsList=new ArrayList<>();
    ContentDbWriter dataManager;
    Typeface typeface;
    WebView webView;
    private ImageView sliderImage ;
    /**
     * Last SeekBar progress seen by zoomListener; it starts at 0 to match the bar, which onCreate
     * resets to 0.
     */
    int zoomLevel=0;
    List<String> newsid=new ArrayList<>();
    List<String> newstimes=new ArrayList<>();
    List<String> newsrawLikes=new ArrayList<>();
    List<String> newsdisLike=new ArrayList<>();
    List<String> newscategory=new ArrayList<>();
    private SeekBar zoomBar;





    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate inflates the layout, lets ViewPump
        // intercept view inflation for the whole activity.
        Context context = ViewPumpContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        typeface =Typeface.createFromAsset(getAssets(),"BYekan.ttf");

        // Clearing first guarantees that the record added below is the list's only entry, so index
        // 0 is always this record.
        aboutUsList.clear();
        dataManager=new ContentDbWriter(this);
        // The result is dereferenced immediately (getId, getTitle, getImage), so getAboutUs must
        // not return null here.
        AboutUs oneAbout=dataManager.getAboutUs();
        sliderImage=findViewById(R.id.slider);
        oneAbout.getId();

        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.connectTimeout(1, TimeUnit.MINUTES);
        b.readTimeout(1, TimeUnit.MINUTES);
        b.writeTimeout(1, TimeUnit.MINUTES);
        b.build();
        aboutUsList.add(oneAbout);
        TextView titlem = (TextView) findViewById(R.id.titlem);
        titlem.setTextColor(getResources().getColor(R.color.defaultColor));
        titlem.setText(oneAbout.getTitle());
        TextView titlev = (TextView) findViewById(R.id.titlev);
        titlev.setTextColor(getResources().getColor(R.color.defaultColor));
        // Only titlev gets the asset typeface; titlem keeps the font from its layout.
        titlev.setTypeface(typeface);
        // The image is shown only for a non-null, non-empty path; otherwise sliderImage keeps the
        // visibility set in the layout. app_logo shows while Glide loads.
        if (oneAbout.getImage() != null && !oneAbout.getImage().equals("")) {
            sliderImage.setVisibility(View.VISIBLE);
            Glide.with(sliderImage)
                    .load(AppUtils.siteUrl+oneAbout.getImage()).centerCrop()
                    .placeholder(R.drawable.app_logo)
                    .into(sliderImage);
        }
        // Always true here, because exactly one record was added after the clear above.
        if (aboutUsList.size() > 0) {
            webView = (WebView) findViewById(R.id.webView111);
            zoomBar = (SeekBar)findViewById(R.id.zoombar);
            // Progress is reset before the listener is attached, so the reset fires no zoom call
            // and matches zoomLevel's initial 0.
            zoomBar.setProgress(0);
            zoomBar.setOnSeekBarChangeListener(zoomListener);
            String htmlcontent = "";
            // A null content becomes an empty body instead of being concatenated as text.
            if(aboutUsList.get(0).getContent()!=null){
                htmlcontent = aboutUsList.get(0).getContent();
            }
            webView.setBackgroundColor(Color.TRANSPARENT);
            String sizestyle="";
            // The head declares an asset font, side padding taken directly from
            // AppUtils.getDisplayScale() as the CSS value, double line height, justified text and
            // silver table borders.
            sizestyle = "<head><style>@font-face {font-family: 'arial';" +
                    "src: url('file:///android_asset/BYekan.ttf');" +
                    "}" +
                    "body {" +
                    "font-family: 'verdana';" +
                    "}</style><style>" +
                    "  body{padding-right:" + AppUtils.getDisplayScale() + ";" +
                    "padding-left: " + AppUtils.getDisplayScale() + ";}" +
                    "</style> " +
                    " <style>body {line-height: 2; text-align: justify;} table{border:1px solid silver !important;overflow:auto;} " +
                    "table td {border: 1px solid silver !important} " +
                    "table tr {border:1ps solid silver !important}" +
                    "</style> " +
                    "</head>";


            String text = "<html>" + sizestyle
                    +
                    "<body style=\"font-family: arial\">" +
                    htmlcontent +
                    "</body></html>";
            webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
        }
        ImageView back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back icon behaves the same as the system back action.
                onBackPressed();
            }
        });
    }
    private SeekBar.OnSeekBarChangeListener zoomListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each callback zooms by exactly one step, however far the progress jumped; for
            // example, a jump from 0 to 5 in one callback gives a single zoomIn, not five.
            if(zoomLevel>progress){
                webView.zoomOut();
            }
            else if(zoomLevel<progress){
                webView.zoomIn();
            }
            // Stored so that the next callback compares against this value.
            zoomLevel= progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

}
