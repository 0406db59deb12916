/*
 * Shows a developer contact screen: each text view gets the bundled font, and an English language
 * setting prefixes the four phone numbers and gives them a Roboto font. Cards open the dialer, a
 * browser or an email chooser, and each dial handler reads its phone view's text at tap time. The
 * TEHRAN block runs last, so its logo, titles, icons and numbers replace earlier text, and the
 * dial cards then use the new numbers.
 */
package ir.sellaren.calendar.debug;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.AppConfig;

public class SellarenActivity extends AppCompatActivity {
    ////typeface of self font
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellaren);
        // Throws a RuntimeException if the font file is missing from assets.
        typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        //caption
        final TextView developTextView = (TextView) findViewById(R.id.develop);
        developTextView.setTypeface(typeface);


        //Logo
        ImageView logoImageView = (ImageView) findViewById(R.id.sellaren_logo);
        //title
        final TextView titleTextView = (TextView) findViewById(R.id.sellaren_title);
        titleTextView.setTypeface(typeface);
        //company name
        final TextView companyTextView = (TextView) findViewById(R.id.sellaren);
        companyTextView.setTypeface(typeface);
        //email address
        final TextView emailTextView = (TextView) findViewById(R.id.email);
        emailTextView.setTypeface(typeface);
        //phone numbers
        final TextView phone1 = (TextView) findViewById(R.id.number_1);
        phone1.setTypeface(typeface);
        final TextView phone2 = (TextView) findViewById(R.id.number_2);
        phone2.setTypeface(typeface);
        final TextView phone3 = (TextView) findViewById(R.id.number_3);
        phone3.setTypeface(typeface);
        final TextView phone4 = (TextView) findViewById(R.id.number_4);
        phone4.setTypeface(typeface);
        //website
        final TextView webTextView = (TextView) findViewById(R.id.website);
        webTextView.setTypeface(typeface);


        // The prefix is added to whatever number text the layout already holds, e.g. "21-555"
        // becomes "09821-555".
        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            //set for English Users
            developTextView.setText("Design and Development");
            titleTextView.setText("Sample");
            phone1.setText("098" + phone1.getText());
            phone2.setText("098" + phone2.getText());
            phone3.setText("098" + phone3.getText());
            phone4.setText("098" + phone4.getText());
            // Only the four phone views switch to this font; the other views keep the bundled one.
            Typeface robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
            phone1.setTypeface(robotoLight);
            phone2.setTypeface(robotoLight);
            phone3.setTypeface(robotoLight);
            phone4.setTypeface(robotoLight);
        }

        //back button
        ImageView backImage = (ImageView) findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the normal back behaviour, so the arrow acts like the system back
                // key.
                onBackPressed();
            }
        });

        final CardView numberCard1 = (CardView) findViewById(R.id.phone_number_1);
        numberCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dashes are stripped before building the URI, e.g. "0912-345" becomes
                // "tel:0912345"; ACTION_DIAL only fills in the dialer and places no call.
                String mobileNumber1 = "tel:" + phone1.getText().toString().replace("-", "");
                Intent callIntent1 = new Intent(Intent.ACTION_DIAL);
                callIntent1.setData(Uri.parse(mobileNumber1));
                startActivity(callIntent1);
            }
        });

        final CardView numberCard2 = (CardView) findViewById(R.id.phone_number_2);
        numberCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNumber1 = "tel:" + phone2.getText().toString().replace("-", "");
                Intent callIntent1 = new Intent(Intent.ACTION_DIAL);
                callIntent1.setData(Uri.parse(mobileNumber1));
                startActivity(callIntent1);
            }
        });

        // Card-to-number mapping: phone_number_1 → phone1, phone_number_2 → phone2, phone_1 →
        // phone3, phone_2 → phone4.
        final CardView phone1Card = (CardView) findViewById(R.id.phone_1);
        phone1Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNumber1 = "tel:" + phone3.getText().toString().replace("-", "");
                Intent callIntent1 = new Intent(Intent.ACTION_DIAL);
                callIntent1.setData(Uri.parse(mobileNumber1));
                startActivity(callIntent1);
            }
        });

        final CardView phone2Card = (CardView) findViewById(R.id.phone_2);
        phone2Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNumber1 = "tel:" + phone4.getText().toString().replace("-", "");
                Intent callIntent1 = new Intent(Intent.ACTION_DIAL);
                callIntent1.setData(Uri.parse(mobileNumber1));
                startActivity(callIntent1);
            }
        });

        //website card
        final CardView websiteCard = (CardView) findViewById(R.id.website_bel);
        websiteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ARAK opens a web address and TEHRAN composes an email; any other city makes this
                // card do nothing on tap.
                if (AppConfig.city == AppConfig.CityName.ARAK) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://www.calendar-site.example"));
                    startActivity(browserIntent);

                } else if (AppConfig.city == AppConfig.CityName.TEHRAN) {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("plain/text");
                    String[] toArr = {"sample.person@mail.example"};
                    // EXTRA_EMAIL takes a String array of recipients; the chooser lets the user
                    // pick the mail app.
                    email.putExtra(Intent.EXTRA_EMAIL, toArr);
                    email.putExtra(Intent.EXTRA_SUBJECT, "شرکت نمونه");
                    email.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(email, "ارسال ایمیل ..."));
                }
            }
        });


        final CardView emailCard = (CardView) findViewById(R.id.bel_email);
        emailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recipient depends on city; as with the website card, other cities get no action.
                if (AppConfig.city == AppConfig.CityName.ARAK) {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("plain/text");
                    String[] toArr = {"info@sample-company.example"};
                    email.putExtra(Intent.EXTRA_EMAIL, toArr);
                    email.putExtra(Intent.EXTRA_SUBJECT, "شرکت نمونه");
                    email.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(email, "ارسال ایمیل ..."));
                } else if (AppConfig.city == AppConfig.CityName.TEHRAN) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"sample_person@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "شرکت نمونه");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, "ارسال ایمیل ..."));
                }

            }
        });

        // Runs after the English prefixing, so these setText calls replace the numbers whole;
        // phone4 is cleared and its card (phone2Card) hidden, while the other three cards dial the
        // new numbers because they read text on tap.
        if (AppConfig.city == AppConfig.CityName.TEHRAN) {
            logoImageView.setImageResource(R.drawable.seven_logo);
            titleTextView.setText("آژانس نمونه");
            companyTextView.setText("کاربر نمونه");
            ImageView number1Icon = (ImageView) findViewById(R.id.number_icon_1);
            number1Icon.setImageResource(R.drawable.bel_number);
            ImageView number2Icon = (ImageView) findViewById(R.id.number_icon_2);
            number2Icon.setImageResource(R.drawable.bel_whatsapp);
            ImageView number3Icon = (ImageView) findViewById(R.id.number_icon_3);
            number3Icon.setImageResource(R.drawable.bel_telegram);
            emailTextView.setText("E-Mail : sample_person@mail.example");
            // A DIP unit ignores the user's font scale, unlike the default sp, keeping the longer
            // address on fewer lines.
            emailTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            phone1.setText("09000000004");
            phone2.setText("09000000005");
            phone3.setText("09000000006");
            phone4.setText("");
            phone2Card.setVisibility(View.GONE);
            webTextView.setText("G-Mail: sample.person@mail.example");
            webTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }
}
