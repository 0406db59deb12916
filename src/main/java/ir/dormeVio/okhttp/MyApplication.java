/*
 * Sets up process-wide services before any activity runs: MultiDex support in attachBaseContext,
 * then Flurry analytics with logging and a default Calligraphy font in onCreate.
 */
package ir.dormeVio.okhttp;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.flurry.android.FlurryAgent;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import ir.sellaren.calendar.ayandehsazfund.R;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.withLogEnabled(true);
        builder.build(this, "YOUR_API_KEY");

        // Views inflated through ViewPump get Roboto-Thin by default; a view can name another font
        // with the fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Roboto-Thin.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

}
