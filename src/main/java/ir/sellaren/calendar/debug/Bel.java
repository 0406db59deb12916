/*
 * Shows a company info screen whose views are sized and placed as fractions of the display's pixel
 * size, with text sizes picked from the screen's diagonal in inches. onCreate binds the views,
 * fills the info text per configured city, sets layout params, sizes and the bundled font, and
 * wires the site button to a browser. onStart hides every view and, after timed handler posts,
 * starts YoYo animations and reveals the views. onStop cancels those posts and the repeating logo
 * flash through the shared `handler` and `logoFlash` fields.
 */
package ir.sellaren.calendar.debug;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.AppConfig;

import java.util.Locale;

public class Bel extends AppCompatActivity {

    ImageView image;
    ImageView brandLogo;
    CardView infoCard;
    TextView groupView;
    TextView infoText;
    TextView tellName;
    TextView mobileName;
    TextView slogan;
    Button siteButton;
    int screenHeight;
    int screenWidth;
    Display display;
    /**
     * Created with no looper argument, so it posts to the looper of the thread building the
     * activity; onStart posts to it and onStop clears it.
     */
    Handler handler = new Handler();
    /**
     * Null until the first delayed run in onStart fires; kept so onStop can halt the
     * long-repeating flash.
     */
    YoYo.YoYoString logoFlash;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bel);

        // force left-to-right layout direction
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = getResources().getConfiguration();
            config.setLayoutDirection(Locale.ENGLISH);
            // Pushes the edited configuration back into this activity's resources, passing the
            // current display metrics so density values are kept.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        // get the screen width and Height
        display = getWindowManager().getDefaultDisplay();
        // Pixel size of the default display; every margin and size below is a fraction of these
        // two values.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // screen diagonal in inches from pixel size and dpi
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Width and height in inches are pixels divided by dpi, e.g. 1080x1920 at 480 dpi gives
        // 2.25² = 5.06 and 4² = 16.
        double x = Math.pow(width / (double) dm.densityDpi, 2);
        double y = Math.pow(height / (double) dm.densityDpi, 2);

        // Pythagoras on the two sides: sqrt(5.06 + 16) ≈ 4.59 inches for the example above, which
        // later picks the "> 4" text sizes.
        double screenInches = Math.sqrt(x + y);

        // bind parts to Activity
        brandLogo = findViewById(R.id.brand);
        groupView = findViewById(R.id.group);
        infoText = findViewById(R.id.info);

        // The city setting chooses which fixed block of contact text goes into the info card.
        if (AppConfig.city == AppConfig.CityName.ARAK) {
            infoText.setText("شرکت نمونه\n\nSample Company\nwww.sample-company.example\ninfo@sample-company.example\n\nتلفن سفارش: \n000-00000001\n000-00000002\n09000000001\n09000000002\n");
        } else {
            infoText.setText("شرکت دوم\n\nSecond Company\n\nتلفن سفارش: \n000-00000003\n000-00000004\n09000000003" +
                    "\nآدرس: \nخیابان نمونه، پلاک 1\n");
        }
        mobileName = findViewById(R.id.mobile_name);
        tellName = findViewById(R.id.tell_name);
        slogan = findViewById(R.id.solgan);
        infoCard = findViewById(R.id.info_cardview);
        siteButton = findViewById(R.id.site_button);
        image = findViewById(R.id.img);

        // Integer division runs left to right; on a 1080x1920 screen this gives a 720x274 box with
        // a top margin of 1920 / 18 = 106.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((screenWidth / 3) * 2, screenHeight / 7);
        param.topMargin = screenHeight / 18;
        groupView.setLayoutParams(param);
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 8);
        // For 1920 px height: 96 + 240 = 336.
        param1.topMargin = (screenHeight / 20) + screenHeight / 8;
        slogan.setLayoutParams(param1);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // screenHeight / 8 * 2 divides first, then doubles: 96 + 480 = 576 for 1920 px; side
        // margins are 1080 / 25 = 43.
        param2.topMargin = (screenHeight / 20) + (screenHeight / 8 * 2);
        param2.leftMargin = screenWidth / 25;
        param2.rightMargin = screenWidth / 25;
        infoCard.setLayoutParams(param2);
        image.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The params type has to match infoText's parent; FrameLayout params make it fill that
        // parent both ways.
        infoText.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For 1080x1920: top = 720 + 320 + 320 = 1360, left = 1080 - 270 = 810, a quarter of the
        // width from the right edge.
        param5.topMargin = (screenHeight / 8 * 3) + (screenHeight / 6) + (screenHeight / 12 * 2);
        param5.leftMargin = screenWidth - (screenWidth / 4);
        tellName.setLayoutParams(param5);

        RelativeLayout.LayoutParams param6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param6.topMargin = (screenHeight / 8 * 3) + (screenHeight / 20) + (height / 6);
        param6.leftMargin = screenWidth - (screenWidth / 4);

        RelativeLayout.LayoutParams param7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same top as the tell name (1360 on 1920 px); left is 540 - 43 = 497, just left of
        // centre.
        param7.topMargin = (screenHeight / 8 * 3) + (screenHeight / 6) + (screenHeight / 12 * 2);
        param7.leftMargin = screenWidth / 2 - screenWidth / 25;
        mobileName.setLayoutParams(param7);

        RelativeLayout.LayoutParams param8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param8.topMargin = (screenHeight / 8 * 3) + (screenHeight / 20) + (screenHeight / 6);
        param8.leftMargin = screenWidth / 2 - screenWidth / 12;

        RelativeLayout.LayoutParams param9 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same top as the two names, but centred horizontally by rule instead of a left margin.
        param9.topMargin = (screenHeight / 8 * 3) + (screenHeight / 12 * 2) + (screenHeight / 6);
        param9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        siteButton.setLayoutParams(param9);

        RelativeLayout.LayoutParams param10 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param10.topMargin = (screenHeight / 8 * 3) + (screenHeight / 20) + (screenHeight / 6);
        param10.leftMargin = screenWidth / 2 - screenWidth / 12;

        // set size of page items by inches
        if (screenInches > 9) {
            groupView.setTextSize(40);
            infoText.setTextSize(35);
            tellName.setTextSize(40);
            mobileName.setTextSize(40);
            siteButton.setTextSize(40);
            slogan.setTextSize(40);

        } else if (screenInches > 7) {
            groupView.setTextSize(30);
            infoText.setTextSize(25);
            tellName.setTextSize(30);
            mobileName.setTextSize(30);
            siteButton.setTextSize(30);
            slogan.setTextSize(30);

        } else if (screenInches > 6 || screenInches > 5) {
            groupView.setTextSize(25);
            infoText.setTextSize(20);
            tellName.setTextSize(25);
            mobileName.setTextSize(25);
            siteButton.setTextSize(25);
            slogan.setTextSize(25);

        } else if (screenInches > 4) {
            groupView.setTextSize(20);
            infoText.setTextSize(15);
            tellName.setTextSize(20);
            mobileName.setTextSize(20);
            siteButton.setTextSize(20);
            slogan.setTextSize(20);

        } else if (screenInches > 7) {
            groupView.setTextSize(15);
            infoText.setTextSize(10);
            tellName.setTextSize(15);
            mobileName.setTextSize(15);
            siteButton.setTextSize(15);
            slogan.setTextSize(15);

        }


        // createFromAsset throws a RuntimeException if the asset is not bundled.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "BYekan.ttf");
        infoText.setTypeface(typeface);
        groupView.setTypeface(typeface);
        siteButton.setTypeface(typeface);
        tellName.setTypeface(typeface);
        mobileName.setTypeface(typeface);
        slogan.setTypeface(typeface);

        siteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets any handler for the address open it; startActivity throws
                // ActivityNotFoundException if none exists.
                Intent showDetail = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.sample-company.example"));
                startActivity(showDetail);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to the foreground, so views start hidden each time and the entrance
        // plays again; it needs the fields bound in onCreate.
        image.setVisibility(View.GONE);
        brandLogo.setVisibility(View.GONE);
        groupView.setVisibility(View.GONE);
        slogan.setVisibility(View.GONE);
        infoCard.setVisibility(View.GONE);
        tellName.setVisibility(View.GONE);
        mobileName.setVisibility(View.GONE);
        siteButton.setVisibility(View.GONE);

        // Timeline: the outer post runs at 500 ms and queues animations at 550 ms and visibility
        // changes at 1200 ms; the Thread object is only run by the handler on its looper, not
        // started as a thread.
        handler.postDelayed(new Thread() {
            @Override
            public void run() {
                super.run();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A 4-second flash repeated 10000 times, so it is kept in logoFlash for
                        // onStop to stop.
                        logoFlash = YoYo.with(Techniques.Flash).duration(4000).delay(100).repeat(10000).playOn(brandLogo);
                        YoYo.with(Techniques.RotateInDownRight).duration(1000).delay(180).playOn(groupView);
                        YoYo.with(Techniques.FlipInY).duration(1000).delay(250).playOn(slogan);
                        YoYo.with(Techniques.StandUp).duration(1500).delay(700).playOn(infoCard);
                        YoYo.with(Techniques.ZoomInDown).duration(1000).delay(500).playOn(tellName);
                        YoYo.with(Techniques.ZoomInDown).duration(1000).delay(500).playOn(mobileName);
                        YoYo.with(Techniques.ZoomInDown).duration(1000).delay(500).playOn(siteButton);
                    }
                }, 50);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Views become visible after their animations were queued, each with its
                        // own extra delay of 100 to 700 ms.
                        brandLogo.setVisibility(View.VISIBLE);
                        infoCard.setVisibility(View.VISIBLE);
                        groupView.setVisibility(View.VISIBLE);
                        slogan.setVisibility(View.VISIBLE);
                        // Tell and mobile names stay hidden; the site button shows only for ARAK
                        // with the toggle ON, TEHRAN swaps the logo and hides it, and other cities
                        // keep the hidden state from onStart.
                        tellName.setVisibility(View.GONE);
                        mobileName.setVisibility(View.GONE);
                        if (AppConfig.city == AppConfig.CityName.ARAK) {
                            if (AppConfig.toggleState == AppConfig.ToggleState.ON) {
                                siteButton.setVisibility(View.VISIBLE);
                            }
                        } else if (AppConfig.city == AppConfig.CityName.TEHRAN) {
                            brandLogo.setImageResource(R.drawable.logo_tehran);
                            siteButton.setVisibility(View.GONE);
                        }

                    }
                }, 700);
            }
        }, 500);

    }

    @Override
    protected void onStop() {
        // A null token removes every pending post on this handler, so no delayed run touches views
        // after stop; the YoYo repeat is not a handler post and is stopped separately.
        handler.removeCallbacksAndMessages(null);
        if (logoFlash != null) {
            logoFlash.stop();
        }
        super.onStop();
    }
}
