/*
 * Opens a grid gallery of the images passed in the "LIST" extra, then closes itself. Each
 * StatusRecord supplies an image path, which is joined to siteUrl, and a caption at the same
 * index. The first record's label becomes the title. The static galleryOpened flag is set by
 * openGallery and cleared in onResume, which finishes this activity whenever it resumes with the
 * flag set.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ir.mzelzoghbi.zgallery.ZGrid;
import ir.mzelzoghbi.zgallery.entities.ZColor;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    List<StatusRecord> items;
    String title;
    private Toolbar toolbar;
    public static boolean galleryOpened = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * URLs here and captions in buildCaptions are built by index from the same list, so the i-th
     * caption belongs to the i-th image.
     */
    private ArrayList<String> buildImageUrls() {
        ArrayList<String> names = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            names.add(i, AppUtils.siteUrl + items.get(i).getValue());
        }
        return names;
    }

    private ArrayList<String> buildCaptions() {
        ArrayList<String> captions = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            captions.add(i, items.get(i).getStatus());
        }
        return captions;
    }

    public void openGallery() {

        ZGrid gallery = ZGrid.with(GalleryActivity.this, buildImageUrls(), buildCaptions());
        gallery.setToolbarColorResId(R.color.defaultColor);
        gallery.setTitle(title);
        gallery.setToolbarTitleColor(ZColor.WHITE);
        // Three columns per row in the grid.
        gallery.setSpanCount(3);
        gallery.setGridImgPlaceHolder(R.color.defaultColor);
        gallery.show();
        galleryOpened = true;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery1);

        // A missing extra gives null here, and an empty list makes items.get(0) throw.
        items = (List<StatusRecord>) getIntent().getSerializableExtra("LIST");

        title = items.get(0).label;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        openGallery();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (galleryOpened) {
            // The flag is cleared before finishing so a later instance does not close itself at
            // once.
            galleryOpened = false;
            finish();
        }
    }
}
