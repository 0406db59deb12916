/*
 * Stand-in for the ZGallery library's ZGridActivity (not served by a registry this build
 * reaches): a toolbar with a title over a grid of images loaded from URLs with Glide; tapping an
 * image opens ZGalleryActivity at it. Views are built in code, so no resources are needed.
 */
package ir.mzelzoghbi.zgallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ZGridActivity extends AppCompatActivity {

    static final int DEFAULT_TOOLBAR_COLOR = 0xFF212121;

    static final String EXTRA_URLS = "ir.mzelzoghbi.zgallery.URLS";
    static final String EXTRA_CAPTIONS = "ir.mzelzoghbi.zgallery.CAPTIONS";
    static final String EXTRA_TITLE = "ir.mzelzoghbi.zgallery.TITLE";
    static final String EXTRA_TOOLBAR_COLOR = "ir.mzelzoghbi.zgallery.TOOLBAR_COLOR";
    static final String EXTRA_TITLE_COLOR = "ir.mzelzoghbi.zgallery.TITLE_COLOR";
    private static final String EXTRA_SPAN_COUNT = "ir.mzelzoghbi.zgallery.SPAN_COUNT";
    private static final String EXTRA_PLACEHOLDER_COLOR = "ir.mzelzoghbi.zgallery.PLACEHOLDER_COLOR";

    private ArrayList<String> urls;
    private ArrayList<String> captions;
    private String title;
    private int toolbarColor;
    private int titleColor;
    private int placeholderColor;

    static Intent intent(Context context, ArrayList<String> urls, ArrayList<String> captions,
            String title, int toolbarColor, int titleColor, int spanCount, int placeholderColor) {
        return new Intent(context, ZGridActivity.class)
                .putStringArrayListExtra(EXTRA_URLS, urls)
                .putStringArrayListExtra(EXTRA_CAPTIONS, captions)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor)
                .putExtra(EXTRA_TITLE_COLOR, titleColor)
                .putExtra(EXTRA_SPAN_COUNT, spanCount)
                .putExtra(EXTRA_PLACEHOLDER_COLOR, placeholderColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar below replaces any action bar of the theme.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        urls = intent.getStringArrayListExtra(EXTRA_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        captions = intent.getStringArrayListExtra(EXTRA_CAPTIONS);
        if (captions == null) {
            captions = new ArrayList<>();
        }
        title = intent.getStringExtra(EXTRA_TITLE);
        toolbarColor = intent.getIntExtra(EXTRA_TOOLBAR_COLOR, DEFAULT_TOOLBAR_COLOR);
        titleColor = intent.getIntExtra(EXTRA_TITLE_COLOR, 0xFFFFFFFF);
        placeholderColor = intent.getIntExtra(EXTRA_PLACEHOLDER_COLOR, 0xFFCCCCCC);
        int spanCount = Math.max(1, intent.getIntExtra(EXTRA_SPAN_COUNT, 2));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = addToolbar(this, root, title, toolbarColor, titleColor);

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, spanCount));
        grid.setAdapter(new GridAdapter());
        root.addView(grid, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        showUpButton(this, toolbar, titleColor);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** Adds a toolbar with the given title and colours at the top of {@code root}. */
    static Toolbar addToolbar(AppCompatActivity activity, LinearLayout root, String title,
            int toolbarColor, int titleColor) {
        Toolbar toolbar = new Toolbar(activity);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(titleColor);
        toolbar.setSubtitleTextColor(titleColor);
        TypedValue value = new TypedValue();
        int height;
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            height = TypedValue.complexToDimensionPixelSize(value.data,
                    activity.getResources().getDisplayMetrics());
        } else {
            height = Math.round(56 * activity.getResources().getDisplayMetrics().density);
        }
        root.addView(toolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
        return toolbar;
    }

    /** Makes {@code toolbar} the action bar, with a back arrow in the title colour. */
    static void showUpButton(AppCompatActivity activity, Toolbar toolbar, int titleColor) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Drawable up = toolbar.getNavigationIcon();
        if (up != null) {
            up = up.mutate();
            up.setTint(titleColor);
            toolbar.setNavigationIcon(up);
        }
    }

    private final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // square cells
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int margin = Math.round(parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            image.setLayoutParams(params);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            Glide.with(ZGridActivity.this)
                    .load(urls.get(position))
                    .placeholder(new ColorDrawable(placeholderColor))
                    .into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = holder.getBindingAdapterPosition();
                    if (clicked == RecyclerView.NO_POSITION) {
                        return;
                    }
                    startActivity(ZGalleryActivity.intent(ZGridActivity.this, urls, captions,
                            title, toolbarColor, titleColor, clicked));
                }
            });
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
