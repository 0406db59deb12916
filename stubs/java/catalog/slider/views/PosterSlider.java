/*
 * Stand-in for the PosterSlider library (not served by a registry this build reaches): a
 * ViewPager of posters (images from URLs or drawables, and videos that open in a player app)
 * with a row of page-indicator dots at the bottom.
 */
package catalog.slider.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import catalog.slider.posters.DrawableImage;
import catalog.slider.posters.Poster;
import catalog.slider.posters.RemoteImage;
import catalog.slider.posters.RemoteVideo;

public class PosterSlider extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final List<Poster> posters = new ArrayList<>();
    private final PosterAdapter adapter = new PosterAdapter();

    public PosterSlider(Context context) {
        this(context, null);
    }

    public PosterSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicators, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /** Replaces the shown posters and goes back to the first one. */
    public void setPosters(List<Poster> newPosters) {
        posters.clear();
        if (newPosters != null) {
            posters.addAll(newPosters);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        buildIndicators();
    }

    private void buildIndicators() {
        indicators.removeAllViews();
        if (posters.size() < 2) {
            return;
        }
        int size = dp(8);
        for (int i = 0; i < posters.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicators.addView(dot, params);
        }
        updateIndicators(viewPager.getCurrentItem());
    }

    private void updateIndicators(int selected) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
            circle.setStroke(1, 0x55000000);
            indicators.getChildAt(i).setBackground(circle);
        }
    }

    private View createPosterView(ViewGroup container, Poster poster) {
        Context context = container.getContext();
        if (poster instanceof RemoteVideo) {
            return createVideoView(context, (RemoteVideo) poster);
        }
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (poster instanceof RemoteImage) {
            Glide.with(context).load(((RemoteImage) poster).getUrl()).into(image);
        } else if (poster instanceof DrawableImage) {
            image.setImageResource(((DrawableImage) poster).getDrawable());
        }
        return image;
    }

    private View createVideoView(final Context context, final RemoteVideo video) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.BLACK);
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(play, new LayoutParams(dp(64), dp(64), Gravity.CENTER));
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(video.getUri(), "video/*");
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "برنامه‌ای برای پخش ویدیو پیدا نشد",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return frame;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class PosterAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return posters.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = createPosterView(container, posters.get(position));
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is rebuilt after setPosters().
            return POSITION_NONE;
        }
    }
}
