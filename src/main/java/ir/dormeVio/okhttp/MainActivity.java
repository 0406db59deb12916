/*
 * Shows the main layout and builds a version-check address on creation; permission results with
 * request code 101 are handled here, and all others go to the superclass.
 */
package ir.dormeVio.okhttp;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.Modles.AppUtils;

public class MainActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("options",MODE_PRIVATE);
        String data="";
      // The address joins AppUtils.baseUrl, "checkVersion/", the version code and a slash, and the
      // version name is appended next, giving base + "checkVersion/" + code + "/" + name.
      data = AppUtils.baseUrl +"checkVersion/" + AppUtils.appVersionCode +"/";
        String versionName=AppUtils.getVersionName(this);
        data+=versionName;
        ContentDbWriter contentDbWriter=new ContentDbWriter(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 101 is handled here; the superclass gets every other code.
        if (requestCode != 101) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            int grantResult = grantResults[0];
        }
    }
}
