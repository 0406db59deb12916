/*
 * Shows one service chosen by the integer "mContent" extra, looked up in ContentDbWriter by that
 * id as a string. The service's title fills titlem, and its HTML content is wrapped in a styled
 * page and loaded into a WebView. The optional image is loaded with Glide. When there is no image
 * path, or the load fails, the image view's height is fixed at 256 dp converted to pixels. A
 * SeekBar maps its progress to a viewport initial-scale and reloads the whole page at that scale,
 * reading the content back from the services list.
 */
package catalog.activities;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.slider.library.SliderLayout;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.MyTextView;

import java.util.ArrayList;
import java.util.List;

import models.Service;

public class ServiceActivity extends AppCompatActivity {
    ContentDbWriter dataManager;
    /**
     * Holds only the service added in onCreate; zoomListener reads its content back as element 0
     * on every progress change.
     */
    List<Service> services=new ArrayList<>();
    WebView webView;
    private SeekBar zoomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated

        final ImageView imageView=(ImageView)findViewById(R.id.releative);
        // The list is cleared and then gets exactly one add, so index 0 is always the current
        // service for both onCreate and zoomListener.
        services.clear();
        // A missing extra gives 0, which is then looked up as the id "0".
        int id=getIntent().getIntExtra("mContent",0);
        dataManager=new ContentDbWriter(this);
        // The result is dereferenced right away, so getService must not return null for this id.
        Service oneService=dataManager.getService(String.valueOf(id));

        String  presentServiceId=String.valueOf(oneService.getId());
        String  presentServiceImage=String.valueOf(oneService.getId());

        SliderLayout slider=(SliderLayout)findViewById(R.id.slider);
        String.valueOf(oneService.getId());

        services.add(oneService);
        MyTextView titlem = (MyTextView) findViewById(R.id.titlem);
        titlem.setTextColor(getResources().getColor(R.color.defaultColor));
        titlem.setText(oneService.getTitle());
        Typeface bnaz = Typeface.createFromAsset(getAssets(),
                "casablanca.ttf");
        // Always true, because exactly one service was added above.
        if (services.size() > 0) {
            webView = (WebView) findViewById(R.id.webView111);
            zoomBar = (SeekBar)findViewById(R.id.zoombar);
            // Progress is set before the listener is attached, so this reset does not trigger a
            // page reload.
            zoomBar.setProgress(0);
            zoomBar.setOnSeekBarChangeListener(zoomListener);
            String htmlcontent = "";
            // The content is used as is; if it were null, string concatenation would insert the
            // text "null" into the body.
            htmlcontent = services.get(0).getContent();

            // The viewport's initial-scale of 1.0 equals the scale zoomListener uses for progress
            // 0, so the first page and a reset bar look the same.
            String sizestyle = "<head><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=yes, width=device-width\" />" +
                    "<style>@font-face {font-family: 'arial';" +
                    "src: url('file:///android_asset/BYekan.ttf');" +
                    "}" +

                    "body {" +
                    "font-family: 'verdana';" +
                    "}</style>" +
                    "<style>" +
                    "  body{padding-right:"+ AppUtils.getDisplayScale() +";" +
                    "padding-left: "+ AppUtils.getDisplayScale() +";}" +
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
            // Pinch zoom and the on-screen zoom buttons stay available alongside the SeekBar
            // scaling.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(true);

        }


        // Glide is used only for a non-null, non-empty path; a blank path takes the else branch,
        // which fixes the height directly.
        if (oneService.getImage() != null && !oneService.getImage().equals("")) {
            ImageView mypic = (ImageView) findViewById(R.id.image);
            RequestBuilder<Drawable> mbuilder=Glide.with(mypic)
                    .load(AppUtils.siteUrl+ oneService.getImage());
            mbuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The height is 256 dp in pixels, because densityDpi / 160 is the dp scale; at
                    // 480 dpi that gives 256 * 3 = 768 px. Returning false lets Glide go on with
                    // its normal failure handling on the target.
                    mypic.getLayoutParams().height = (int) (256 * ((float) getResources().getDisplayMetrics().densityDpi / 160));
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide place the loaded drawable into the view itself.
                    return false;
                }
            });
            // The listener is set on the builder before into() starts the request; app_logo shows
            // while the image loads.
            mbuilder.placeholder(R.drawable.app_logo).into(mypic);
        } else {
            ImageView mypic = (ImageView) findViewById(R.id.image);
            // Uses the same 256 dp height as the failed-load case, so both no-image paths lay out
            // alike.
            mypic.getLayoutParams().height = (int) (256 * ((float) getResources().getDisplayMetrics().densityDpi / 160));
        }


    }
    private SeekBar.OnSeekBarChangeListener zoomListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Starting at 1 means any progress outside 0 to 15 falls through the switch at scale
            // 1.
            float fz=1;
            // For progress 0 to 15, the scale is 1 + 0.2 × progress; for example, progress 3 gives
            // 1.6 and progress 15 gives 4.0.
            switch (progress){
                case 0 :
                    fz=1;
                    break;
                case 1 :
                    fz=1.2f;
                    break;
                case 2 :
                    fz=1.4f;
                    break;
                case 3 :
                    fz=1.6f;
                    break;
                case 4 :
                    fz=1.8f;
                    break;
                case 5 :
                    fz=2f;
                    break;
                case 6 :
                    fz=2.2f;
                    break;
                case 7 :
                    fz=2.4f;
                    break;
                case 8 :
                    fz=2.6f;
                    break;
                case 9 :
                    fz=2.8f;
                    break;
                case 10 :
                    fz=3.0f;
                    break;
                case 11 :
                    fz=3.2f;
                    break;
                case 12 :
                    fz=3.4f;
                    break;
                case 13 :
                    fz=3.6f;
                    break;
                case 14 :
                    fz=3.8f;
                    break;
                case 15 :
                    fz=4.0f;
                    break;
            }
            String htmlcontent = "";
            htmlcontent = services.get(0).getContent();
            // The whole page is rebuilt with only the viewport scale changed; for example,
            // progress 5 puts initial-scale=2.0 into the meta tag.
            String text = "<html>" +
                    "<head>" +
                    "<meta name=\"viewport\" content=\"initial-scale="+fz+", user-scalable=yes, width=device-width\" />"+
                    "<style>@font-face {font-family: 'arial';" +
                    "src: url('file:///android_asset/BYekan.ttf');" +
                    "}" +
                    "body {" +
                    "font-family: 'verdana';" +
                    "}</style><style>" +
                    "  body{padding-right:"+ AppUtils.getDisplayScale() +";" +
                    "padding-left: "+ AppUtils.getDisplayScale() +";}" +
                    "</style> " +
                    " <style>body {line-height: 2; text-align: justify;} table{border:1px solid silver !important;overflow:auto;} " +
                    "table td {border: 1px solid silver !important} " +
                    "table tr {border:1ps solid silver !important}" +
                    "</style> " +
                    "</head>" +

                    "<body style=\"font-family: arial\">" +
                    htmlcontent +
                    "</body></html>";
            // Each progress change reloads the entire document rather than zooming the page
            // already loaded.
            webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

}
