package ir.dormeVio.okhttp;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.Modles.MyTextView;
import ir.dormeVio.okhttp.Modles.AppUtils;

public class MessageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_view);

        // Title and message come from intent extras. A missing extra leaves its text view empty.
        String s=getIntent().getStringExtra("titleViewData");
        MyTextView textView = (MyTextView) findViewById(R.id.textView1);
        textView.setText(s);

        s=getIntent().getStringExtra("messageViewData");
        MyTextView textView5 = (MyTextView) findViewById(R.id.textView5);
        textView5.setText(s);

        ImageView imageView = findViewById(R.id.imageView3);

        // The image URL is the site URL joined with the extra. The app logo is shown while
        // it loads or if it is missing.
        Glide.with(imageView).load(AppUtils.siteUrl +getIntent().getStringExtra("messageViewImage")).centerCrop().placeholder(R.drawable.app_logo).into(imageView);

    }
}
